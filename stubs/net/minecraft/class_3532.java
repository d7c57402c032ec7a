// Stand-in for Minecraft's MathHelper (intermediary net.minecraft.class_3532).
package net.minecraft;

public final class class_3532 {
	private class_3532() {
	}

	public static int method_15340(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	public static int method_15369(float hue, float saturation, float value) {
		int sector = (int) (hue * 6.0F) % 6;
		float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
		float p = value * (1.0F - saturation);
		float q = value * (1.0F - f * saturation);
		float t = value * (1.0F - (1.0F - f) * saturation);
		float[] rgb = switch (sector) {
			case 0 -> new float[] {value, t, p};
			case 1 -> new float[] {q, value, p};
			case 2 -> new float[] {p, value, t};
			case 3 -> new float[] {p, q, value};
			case 4 -> new float[] {t, p, value};
			// Sectors outside 0 to 4, negative ones too, land here; Minecraft throws for any
			// outside 0 to 5.
			default -> new float[] {value, p, q};
		};
		return ((int) (rgb[0] * 255.0F) & 255) << 16 | ((int) (rgb[1] * 255.0F) & 255) << 8 | (int) (rgb[2] * 255.0F) & 255;
	}
}
