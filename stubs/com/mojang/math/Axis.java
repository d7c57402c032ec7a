// Stand-in for Mojang's com.mojang.math.Axis.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
	Axis XN = degrees -> new Quaternionf().rotationAxis(degrees, new Vector3f(-1.0F, 0.0F, 0.0F));
	Axis XP = degrees -> new Quaternionf().rotationAxis(degrees, new Vector3f(1.0F, 0.0F, 0.0F));
	Axis YN = degrees -> new Quaternionf().rotationAxis(degrees, new Vector3f(0.0F, -1.0F, 0.0F));
	Axis YP = degrees -> new Quaternionf().rotationAxis(degrees, new Vector3f(0.0F, 1.0F, 0.0F));
	Axis ZN = degrees -> new Quaternionf().rotationAxis(degrees, new Vector3f(0.0F, 0.0F, -1.0F));
	Axis ZP = degrees -> new Quaternionf().rotationAxis(degrees, new Vector3f(0.0F, 0.0F, 1.0F));

	Quaternionf rotation(float radians);

	default Quaternionf rotationDegrees(float degrees) {
		return rotation((float) Math.toRadians(degrees));
	}
}
