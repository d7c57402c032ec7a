// Stand-in for Minecraft's Blocks (intermediary net.minecraft.class_2246).
package net.minecraft;

public final class class_2246 {
	/**
	 * Unlike Minecraft's air, this stub's air is not set to drop nothing.
	 */
	public static final class_2248 field_10124 = new class_2248(class_4970.class_2251.method_9637().method_63500(key("air")).method_9634().method_51371());
	public static final class_2248 field_10340 = new class_2248(class_4970.class_2251.method_9637().method_63500(key("stone")));

	private class_2246() {
	}

	private static class_5321<class_2248> key(String path) {
		return class_5321.method_29179(class_7924.field_41254, class_2960.method_60655("minecraft", path));
	}
}
