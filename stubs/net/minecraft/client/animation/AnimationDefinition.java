// Stand-in for Minecraft's net.minecraft.client.animation.AnimationDefinition.
package net.minecraft.client.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries no looping flag, unlike Minecraft's AnimationDefinition, which Builder.looping() can
 * set.
 */
public record AnimationDefinition(float lengthInSeconds, Map<String, List<AnimationChannel>> boneAnimations) {
	public static final class Builder {
		private final float length;
		private final Map<String, List<AnimationChannel>> animations = new LinkedHashMap<>();

		private Builder(float length) {
			this.length = length;
		}

		public static Builder withLength(float lengthInSeconds) {
			return new Builder(lengthInSeconds);
		}

		public Builder addAnimation(String bone, AnimationChannel channel) {
			animations.computeIfAbsent(bone, key -> new ArrayList<>()).add(channel);
			return this;
		}

		public AnimationDefinition build() {
			return new AnimationDefinition(length, animations);
		}
	}
}
