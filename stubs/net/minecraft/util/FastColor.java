// Stand-in for Minecraft's net.minecraft.util.FastColor.
package net.minecraft.util;

public final class FastColor {
	private FastColor() {
	}

	public static final class ARGB32 {
		private ARGB32() {
		}

		public static int colorFromFloat(float alpha, float red, float green, float blue) {
			return Mth.floor(alpha * 255.0F) << 24 | Mth.floor(red * 255.0F) << 16 | Mth.floor(green * 255.0F) << 8 | Mth.floor(blue * 255.0F);
		}
	}
}
