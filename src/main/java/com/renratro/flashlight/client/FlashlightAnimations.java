package com.renratro.flashlight.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Keyframes for FlashlightModel's parts, by the names it builds them under. FLIP_ON and FLIP_OFF
 * last the 10-tick toggle (0.5 s) and turn the lever; INSERT_BATTERY lasts the 56-tick reload
 * (2.8 s) and slides the battery from behind the handle into its back port while it is shown
 * (875 to 2650 ms).
 */
public final class FlashlightAnimations {
    public static final AnimationDefinition FLIP_ON = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation("Lever", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(-35.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    public static final AnimationDefinition FLIP_OFF = AnimationDefinition.Builder.withLength(0.5F)
            .addAnimation("Lever", new AnimationChannel(AnimationChannel.Targets.ROTATION,
                    new Keyframe(0.0F, KeyframeAnimations.degreeVec(-35.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.5F, KeyframeAnimations.degreeVec(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    // The battery is built 8 units to the side of the handle and 10 behind its port; it starts
    // lined up 4 behind the port, then slides in.
    public static final AnimationDefinition INSERT_BATTERY = AnimationDefinition.Builder.withLength(2.8F)
            .addAnimation("battery", new AnimationChannel(AnimationChannel.Targets.POSITION,
                    new Keyframe(0.0F, KeyframeAnimations.posVec(8.0F, 0.0F, -6.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(0.875F, KeyframeAnimations.posVec(8.0F, 0.0F, -6.0F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(2.0F, KeyframeAnimations.posVec(8.0F, 0.0F, -11.5F), AnimationChannel.Interpolations.LINEAR),
                    new Keyframe(2.8F, KeyframeAnimations.posVec(8.0F, 0.0F, -11.5F), AnimationChannel.Interpolations.LINEAR)))
            .build();

    private FlashlightAnimations() {
    }
}
