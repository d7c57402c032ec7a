// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexFormat.
package com.mojang.blaze3d.vertex;

public final class VertexFormat {
	VertexFormat() {
	}

	public enum Mode {
		TRIANGLES,
		QUADS
	}
}
