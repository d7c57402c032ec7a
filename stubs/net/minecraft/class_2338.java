// Stand-in for Minecraft's BlockPos (intermediary net.minecraft.class_2338).
package net.minecraft;

public record class_2338(int x, int y, int z) {
	public static class_2338 method_49638(class_243 position) {
		return new class_2338((int) Math.floor(position.field_1352), (int) Math.floor(position.field_1351), (int) Math.floor(position.field_1350));
	}

	@Override
	public String toString() {
		// Prints (x, y, z) here, unlike Minecraft's BlockPos{x=…, y=…, z=…} form.
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
