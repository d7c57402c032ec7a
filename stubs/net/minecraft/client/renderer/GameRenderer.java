// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
	private final Camera mainCamera = new Camera();

	public static ShaderInstance getPositionColorShader() {
		return ShaderInstance.POSITION_COLOR;
	}

	public Camera getMainCamera() {
		return mainCamera;
	}
}
