// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: GL state calls change nothing; draws are recorded with the projection in force.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public final class RenderSystem {
	private static final List<Draw> DRAWS = new ArrayList<>();
	private static Matrix4f projectionMatrix = new Matrix4f();

	private RenderSystem() {
	}

	public static void enableBlend() {
	}

	public static void disableBlend() {
	}

	public static void defaultBlendFunc() {
	}

	public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor destination) {
	}

	public static void enableCull() {
	}

	public static void disableCull() {
	}

	public static void depthMask(boolean write) {
	}

	/**
	 * Ignored here; the real RenderSystem stores the shader and the shader colour for later draws.
	 */
	public static void setShader(Supplier<ShaderInstance> shader) {
	}

	public static void setShaderColor(float red, float green, float blue, float alpha) {
	}

	public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
		projectionMatrix = new Matrix4f(matrix);
	}

	public static Matrix4f getProjectionMatrix() {
		return projectionMatrix;
	}

	public static void draw(MeshData mesh) {
		DRAWS.add(new Draw(mesh, new Matrix4f(projectionMatrix)));
	}

	public static List<Draw> draws() {
		return DRAWS;
	}

	public record Draw(MeshData mesh, Matrix4f projection) {
	}
}
