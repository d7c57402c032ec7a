// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexConsumer.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);

	VertexConsumer setColor(int argb);

	VertexConsumer setLight(int packedLight);

	default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
		Vector3f point = pose.transformPosition(x, y, z, new Vector3f());
		return addVertex(point.x, point.y, point.z);
	}

	default VertexConsumer setColor(int red, int green, int blue, int alpha) {
		return setColor(alpha << 24 | red << 16 | green << 8 | blue);
	}
}
