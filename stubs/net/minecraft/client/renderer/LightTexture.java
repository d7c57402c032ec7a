// Stand-in for Minecraft's net.minecraft.client.renderer.LightTexture.
package net.minecraft.client.renderer;

public final class LightTexture {
	public static final int FULL_BRIGHT = 0x00F000F0;

	private LightTexture() {
	}
}
