// Stand-in for Minecraft's net.minecraft.client.animation.AnimationChannel.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;
import org.joml.Vector3f;

public record AnimationChannel(Target target, Keyframe... keyframes) {
	@FunctionalInterface
	public interface Target {
		void apply(ModelPart part, Vector3f value);
	}

	public static final class Targets {
		public static final Target POSITION = ModelPart::offsetPos;
		public static final Target ROTATION = ModelPart::offsetRotation;

		private Targets() {
		}
	}

	@FunctionalInterface
	public interface Interpolation {
		Vector3f apply(Vector3f destination, float progress, Keyframe[] keyframes, int from, int to, float scale);
	}

	public static final class Interpolations {
		public static final Interpolation LINEAR = (destination, progress, keyframes, from, to, scale) ->
			keyframes[from].target().lerp(keyframes[to].target(), progress, destination).mul(scale);

		private Interpolations() {
		}
	}
}
