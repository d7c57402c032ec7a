// Stand-in for Minecraft's net.minecraft.client.animation.KeyframeAnimations.
package net.minecraft.client.animation;

import net.minecraft.client.model.HierarchicalModel;
import org.joml.Vector3f;

public final class KeyframeAnimations {
	private KeyframeAnimations() {
	}

	/** Offsets each named part by its channels' values at the elapsed time, between the keyframes either side. */
	public static void animate(HierarchicalModel<?> model, AnimationDefinition animation, long elapsedMillis, float scale, Vector3f cache) {
		// Elapsed time is never wrapped to the animation's length; Minecraft wraps it for looping
		// animations.
		float seconds = elapsedMillis / 1000.0F;
		animation.boneAnimations().forEach((bone, channels) -> model.getAnyDescendantWithName(bone).ifPresent(part -> {
			for (AnimationChannel channel : channels) {
				Keyframe[] keyframes = channel.keyframes();
				int from = 0;
				while (from + 1 < keyframes.length && keyframes[from + 1].timestamp() <= seconds) {
					from++;
				}
				int to = Math.min(keyframes.length - 1, from + 1);
				float span = keyframes[to].timestamp() - keyframes[from].timestamp();
				float progress = span > 0.0F ? Math.min(1.0F, Math.max(0.0F, (seconds - keyframes[from].timestamp()) / span)) : 0.0F;
				keyframes[to].interpolation().apply(cache, progress, keyframes, from, to, scale);
				channel.target().apply(part, cache);
			}
		}));
	}

	public static Vector3f posVec(float x, float y, float z) {
		return new Vector3f(x, -y, z);
	}

	public static Vector3f degreeVec(float x, float y, float z) {
		return new Vector3f((float) Math.toRadians(x), (float) Math.toRadians(y), (float) Math.toRadians(z));
	}
}
