// Stand-in for Minecraft's FluidState (intermediary net.minecraft.class_3610).
package net.minecraft;

public record class_3610(String fluid) {
	public static final class_3610 EMPTY = new class_3610("empty");

	public boolean method_15769() {
		return this.equals(EMPTY);
	}
}
