// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder; it records the vertices given to it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
	private final VertexFormat.Mode mode;
	private final List<Vertex> vertices = new ArrayList<>();

	public BufferBuilder(VertexFormat.Mode mode) {
		this.mode = mode;
	}

	@Override
	public VertexConsumer addVertex(float x, float y, float z) {
		// Every vertex stores a colour (default -1) and a light (default 0) whatever the mode. The
		// real builder writes only its format's elements.
		vertices.add(new Vertex(x, y, z, -1, 0));
		return this;
	}

	@Override
	public VertexConsumer setColor(int argb) {
		Vertex last = vertices.remove(vertices.size() - 1);
		vertices.add(new Vertex(last.x(), last.y(), last.z(), argb, last.light()));
		return this;
	}

	@Override
	public VertexConsumer setLight(int packedLight) {
		Vertex last = vertices.remove(vertices.size() - 1);
		vertices.add(new Vertex(last.x(), last.y(), last.z(), last.color(), packedLight));
		return this;
	}

	public List<Vertex> vertices() {
		return vertices;
	}

	public MeshData buildOrThrow() {
		if (vertices.isEmpty()) {
			throw new IllegalStateException("BufferBuilder was empty");
		}
		return new MeshData(mode, List.copyOf(vertices));
	}

	public record Vertex(float x, float y, float z, int color, int light) {
		public int alpha() {
			return color >>> 24;
		}
	}
}
