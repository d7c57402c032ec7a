// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferUploader.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

/**
 * Holds no vertex elements here, unlike Minecraft's position-and-color format.
 */
public final class BufferUploader {
	private BufferUploader() {
	}

	public static void drawWithShader(MeshData mesh) {
		RenderSystem.draw(mesh);
	}
}
