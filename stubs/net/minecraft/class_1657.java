// Stand-in for Minecraft's PlayerEntity (intermediary net.minecraft.class_1657).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1297 {
	private final class_1661 inventory;
	private final class_1656 abilities = new class_1656();
	private final List<String> messages = new ArrayList<>();

	public class_1657(class_1937 world) {
		super(world);
		this.inventory = new class_1661(this);
	}

	@Override
	public float method_5751() {
		// A fixed eye height that sneaking does not change, unlike Minecraft's player.
		return 1.62F;
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1656 method_31549() {
		return abilities;
	}

	public class_1799 method_5998(class_1268 hand) {
		return inventory.method_5438(hand == class_1268.field_5808 ? 0 : class_1661.OFF_HAND_SLOT);
	}

	public void method_6122(class_1268 hand, class_1799 stack) {
		inventory.method_5447(hand == class_1268.field_5808 ? 0 : class_1661.OFF_HAND_SLOT, stack);
	}

	public void method_7353(class_2561 message, boolean overlay) {
		messages.add(message.method_10851());
	}

	public List<String> messages() {
		return messages;
	}
}
