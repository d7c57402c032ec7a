// Stand-in for Minecraft's SoundEvents (intermediary net.minecraft.class_3417).
package net.minecraft;

public final class class_3417 {
	/**
	 * Both ids use the field name as their path, unlike Minecraft's sound events, whose ids are
	 * real sound names.
	 */
	public static final class_3414 field_14962 = new class_3414(class_2960.method_60655("minecraft", "field_14962"));
	public static final class_3414 field_15082 = new class_3414(class_2960.method_60655("minecraft", "field_15082"));

	private class_3417() {
	}
}
