// Stand-in for Minecraft 1.12's net.minecraft.client.renderer.vertex.DefaultVertexFormats.
package net.minecraft.client.renderer.vertex;

public final class DefaultVertexFormats {
	/**
	 * This format lists no vertex elements, unlike the game's formats, which describe each element
	 * of a vertex.
	 */
	public static final VertexFormat field_181706_f = new VertexFormat();

	private DefaultVertexFormats() {
	}
}
