// Stand-in for Mojang's com.mojang.blaze3d.vertex.DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
	/**
	 * Holds no vertex elements in this stub, unlike Minecraft's format with position and color.
	 */
	public static final VertexFormat POSITION_COLOR = new VertexFormat();

	private DefaultVertexFormat() {
	}
}
