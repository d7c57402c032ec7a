// Stand-in for Minecraft 1.12's net.minecraft.client.renderer.BufferBuilder; it counts the vertices ended since begin.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
	private int vertices;

	public void func_181668_a(int mode, VertexFormat format) {
		vertices = 0;
	}

	public BufferBuilder func_181662_b(double x, double y, double z) {
		return this;
	}

	public BufferBuilder func_181669_b(int red, int green, int blue, int alpha) {
		return this;
	}

	public void func_181675_d() {
		vertices++;
	}

	public int vertices() {
		return vertices;
	}
}
