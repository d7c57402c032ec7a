/*
 * Holds the settings of one coloured cone light as an immutable record. Building it scales the
 * direction to unit length and clamps every other number except origin into a fixed range, so
 * later code can read the values without checks. Its methods derive the tangent and cosine of the
 * main and spill half-angles, and the spill range.
 */
package com.renratro.flashlight.client.redfolderlights;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public record RedFolderConeLight(
        Vec3 origin,
        Vec3 direction,
        double range,
        double halfAngleDegrees,
        float red,
        float green,
        float blue,
        float intensity,
        double spillRadius,
        float spillIntensity,
        double falloffPower,
        double beamPathSpillHalfAngleDegrees,
        double beamPathSpillRangeScale,
        float beamPathSpillIntensity,
        double beamPathSpillFalloffPower,
        double groundFillBias
) {
    public RedFolderConeLight {
        // Scaled to unit length so only the direction of the vector counts, not its length.
        direction = direction.normalize();
        range = Math.max(0.1, range);
        // Kept within 1 to 89 degrees so coneTan stays finite and positive. This must run before
        // the spill clamp below, which uses this clamped value as its lower bound.
        halfAngleDegrees = Mth.clamp(halfAngleDegrees, 1.0, 89.0);
        red = Mth.clamp(red, 0.0f, 1.0f);
        green = Mth.clamp(green, 0.0f, 1.0f);
        blue = Mth.clamp(blue, 0.0f, 1.0f);
        intensity = Mth.clamp(intensity, 0.0f, 2.0f);
        spillRadius = Math.max(0.0, spillRadius);
        spillIntensity = Mth.clamp(spillIntensity, 0.0f, 1.0f);
        falloffPower = Math.max(0.1, falloffPower);
        // The beam path spill cone is never narrower than the main cone.
        beamPathSpillHalfAngleDegrees = Mth.clamp(
                beamPathSpillHalfAngleDegrees,
                halfAngleDegrees,
                89.0
        );
        // Capped at 1, so the spill never reaches past the main range.
        beamPathSpillRangeScale = Mth.clamp(beamPathSpillRangeScale, 0.05, 1.0);
        beamPathSpillIntensity = Mth.clamp(beamPathSpillIntensity, 0.0f, 1.0f);
        beamPathSpillFalloffPower = Math.max(0.1, beamPathSpillFalloffPower);
        groundFillBias = Math.max(0.0, groundFillBias);
    }

    double coneTan() {
        // For example, a 45-degree half-angle gives 1.0: the cone's radius grows by one unit for
        // each unit along its axis.
        return Math.tan(Math.toRadians(this.halfAngleDegrees));
    }

    double coneCos() {
        return Math.cos(Math.toRadians(this.halfAngleDegrees));
    }

    double beamPathSpillTan() {
        return Math.tan(Math.toRadians(this.beamPathSpillHalfAngleDegrees));
    }

    double beamPathSpillCos() {
        return Math.cos(Math.toRadians(this.beamPathSpillHalfAngleDegrees));
    }

    double beamPathSpillRange() {
        // For example, a range of 20 and a scale of 0.5 give 10.
        return this.range * this.beamPathSpillRangeScale;
    }
}
