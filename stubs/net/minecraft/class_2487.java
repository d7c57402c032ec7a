// Stand-in for Minecraft's NbtCompound (intermediary net.minecraft.class_2487).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2487 {
	/**
	 * Holds numbers only, whereas Minecraft's compound also holds strings, lists and nested
	 * compounds.
	 */
	private final Map<String, Number> values = new LinkedHashMap<>();

	public boolean method_10545(String key) {
		return values.containsKey(key);
	}

	public void method_10569(String key, int value) {
		values.put(key, value);
	}

	public void method_10556(String key, boolean value) {
		values.put(key, (byte) (value ? 1 : 0));
	}

	public int method_68083(String key, int fallback) {
		Number value = values.get(key);
		return value == null ? fallback : value.intValue();
	}

	public boolean method_68566(String key, boolean fallback) {
		Number value = values.get(key);
		return value == null ? fallback : value.byteValue() != 0;
	}

	public class_2487 method_10553() {
		class_2487 copy = new class_2487();
		copy.values.putAll(values);
		return copy;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof class_2487 tag && tag.values.equals(values);
	}

	@Override
	public int hashCode() {
		return values.hashCode();
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
