// Stand-in for Minecraft's ItemStack (intermediary net.minecraft.class_1799).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1799 {
	public static class_1799 field_8037;
	private final class_1792 item;
	private int count;
	private final Map<class_9331<?>, Object> components = new HashMap<>();

	static {
		net.minecraft.item.ItemStack.bootstrap();
	}

	protected class_1799(class_1792 item, int count) {
		this.item = item;
		this.count = count;
	}

	public static class_1799 of(class_1792 item, int count) {
		return new net.minecraft.item.ItemStack(item, count);
	}

	public class_1792 method_7909() {
		// Null when the stack is empty, where Minecraft returns the air item.
		return method_7960() ? null : item;
	}

	public boolean method_7960() {
		return item == null || count <= 0;
	}

	public boolean method_31574(class_1792 other) {
		return !method_7960() && item == other;
	}

	public int method_7947() {
		return method_7960() ? 0 : count;
	}

	public void method_7934(int amount) {
		count -= amount;
	}

	@SuppressWarnings("unchecked")
	public <T> T method_58695(class_9331<? extends T> type, T fallback) {
		// Ignores the item's default components, which Minecraft also consults.
		return components.containsKey(type) ? (T) components.get(type) : fallback;
	}

	@SuppressWarnings("unchecked")
	public <T> T method_57379(class_9331<? super T> type, T value) {
		return (T) components.put(type, value);
	}

	@Override
	public String toString() {
		return method_7960() ? "empty" : method_7947() + " " + class_7923.field_41178.method_10221(item) + (components.isEmpty() ? "" : " " + components.values());
	}
}
