// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance.
package net.minecraft.client.renderer;

public final class ShaderInstance {
	static final ShaderInstance POSITION_COLOR = new ShaderInstance();

	private ShaderInstance() {
	}
}
