// Stand-in for Mojang's com.mojang.blaze3d.vertex.MeshData.
package com.mojang.blaze3d.vertex;

import java.util.List;

public record MeshData(VertexFormat.Mode mode, List<BufferBuilder.Vertex> vertices) {
}
