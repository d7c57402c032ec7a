// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType type);

	/** One buffer per render type, kept so what was drawn can be read back. */
	final class BufferSource implements MultiBufferSource {
		private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

		@Override
		public BufferBuilder getBuffer(RenderType type) {
			return buffers.computeIfAbsent(type, key -> new BufferBuilder(VertexFormat.Mode.QUADS));
		}

		public Map<RenderType, BufferBuilder> buffers() {
			return buffers;
		}
	}
}
