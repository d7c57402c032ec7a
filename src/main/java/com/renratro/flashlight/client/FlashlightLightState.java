/*
 * Captures one frame's flashlight beam for rendering and entity highlighting. It holds a stable
 * light origin and direction taken from the camera and a visual origin and direction placed near
 * the hand, plus camera right and up vectors and a strength derived from charge. create builds
 * this for the local first-person player, and createForVisiblePlayer builds it from another
 * player's eye and view, using the same pair for both. projectedLight turns the stable pair and
 * the client config into a cone light. visibleEntityGlowStrength scores an entity by sampling
 * three heights against both beams, with a block raycast for occlusion.
 */
package com.renratro.flashlight.client;

import com.renratro.flashlight.FlashlightConfig;
import com.renratro.flashlight.client.redfolderlights.RedFolderConeLight;
import com.renratro.flashlight.item.FlashlightItem;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public record FlashlightLightState(
        ItemStack stack,
        InteractionHand hand,
        Vec3 lightOrigin,
        Vec3 lightDirection,
        Vec3 visualOrigin,
        Vec3 visualDirection,
        Vec3 cameraRight,
        Vec3 cameraUp,
        float chargeStrength
) {
    /**
     * Warm beam tint passed as the cone light's colour channels.
     */
    public static final float RED = 1.0F;
    public static final float GREEN = 0.89F;
    public static final float BLUE = 0.58F;

    /**
     * Moves the stable light slightly ahead of the camera along its forward vector.
     */
    private static final double STABLE_LIGHT_FORWARD_OFFSET = 0.080D;
    /**
     * Hand-relative placement of the visual origin in camera space. The right offset is negated
     * for the off hand.
     */
    private static final double HAND_RIGHT_OFFSET = 0.340D;
    private static final double HAND_DOWN_OFFSET = 0.120D;
    private static final double HAND_FORWARD_OFFSET = 0.400D;
    private static final double BEAM_YAW_OFFSET_DEGREES = 0.0D;
    private static final double BEAM_PITCH_OFFSET_DEGREES = 0.0D;
    private static final boolean BEAM_FOLLOWS_HAND_SWAY = false;
    private static final double HAND_SWAY_RIGHT_STRENGTH = 0.055D;
    private static final double HAND_SWAY_DOWN_STRENGTH = 0.045D;
    private static final double HAND_SWAY_FORWARD_STRENGTH = 0.020D;
    private static final double HAND_SWAY_MAX_OFFSET = 0.085D;
    /**
     * A raycast that hits a block within this distance of the sample point still counts as
     * reaching it.
     */
    private static final double LINE_OF_SIGHT_CLEARANCE = 0.35D;
    /**
     * Used to derive a right vector when no camera basis is available.
     */
    private static final Vec3 WORLD_UP = new Vec3(0.0D, 1.0D, 0.0D);

    /**
     * An empty stack from findEnabledFlashlight means no held flashlight is switched on.
     */
    public static boolean hasEnabledFlashlight(Player player) {
        return !findEnabledFlashlight(player).stack().isEmpty();
    }

    @Nullable
    public static FlashlightLightState create(Minecraft minecraft, Camera camera, float partialTick) {
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null || !minecraft.options.getCameraType().isFirstPerson()) {
            return null;
        }

        HeldFlashlight flashlight = findEnabledFlashlight(player);
        if (flashlight.stack().isEmpty()) {
            return null;
        }

        CameraBasis basis = CameraBasis.from(camera);
        Vec3 cameraPosition = camera.getPosition();
        // 1 for the main hand and -1 for the off hand, which flips the sideways offset.
        int handMirror = flashlight.hand() == InteractionHand.MAIN_HAND ? 1 : -1;

        Vec3 lightDirection = basis.forward;
        Vec3 visualDirection = tunedBeamDirection(basis, handMirror);
        // Camera at (0, 64, 0) looking along +Z gives an origin of (0, 64, 0.08). This origin
        // follows only the camera and not the hand pose.
        Vec3 lightOrigin = cameraPosition.add(lightDirection.scale(STABLE_LIGHT_FORWARD_OFFSET));
        // For the main hand this is camera + 0.34 right - 0.12 up + 0.40 along the visual
        // direction, plus the sway offset.
        Vec3 visualOrigin = cameraPosition
                .add(basis.right.scale(handMirror * HAND_RIGHT_OFFSET))
                .subtract(basis.up.scale(HAND_DOWN_OFFSET))
                .add(visualDirection.scale(HAND_FORWARD_OFFSET))
                .add(handSwayOffset(player, partialTick, basis, handMirror));

        return new FlashlightLightState(
                flashlight.stack(),
                flashlight.hand(),
                lightOrigin,
                lightDirection,
                visualOrigin,
                visualDirection,
                basis.right,
                basis.up,
                chargeStrength(flashlight.stack())
        );
    }

    @Nullable
    public static FlashlightLightState createForVisiblePlayer(Player player, float partialTick) {
        HeldFlashlight flashlight = findEnabledFlashlight(player);
        if (flashlight.stack().isEmpty()) {
            return null;
        }

        Vec3 direction = player.getViewVector(partialTick).normalize();
        Vec3 eye = player.getEyePosition(partialTick);
        Vec3 right = direction.cross(WORLD_UP).normalize();
        // When the view is nearly straight up or down, the cross product with world up collapses
        // toward zero, so +X is used as right.
        if (right.lengthSqr() < 0.00001D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        // Perpendicular to both right and direction, giving an orthonormal basis.
        Vec3 up = right.cross(direction).normalize();

        int handMirror = flashlight.hand() == InteractionHand.MAIN_HAND ? 1 : -1;
        // Places the beam 0.42 ahead of the eye, 0.32 to the holding side and 0.30 down.
        Vec3 origin = eye
                .add(direction.scale(0.420D))
                .add(right.scale(handMirror * 0.320D))
                .subtract(up.scale(0.300D));

        return new FlashlightLightState(
                flashlight.stack(),
                flashlight.hand(),
                origin,
                direction,
                origin,
                direction,
                right,
                up,
                chargeStrength(flashlight.stack())
        );
    }

    /**
     * Uses only the stable pair. The configured intensity is multiplied by charge strength, and
     * the arguments follow the cone light constructor's positional order.
     */
    public RedFolderConeLight projectedLight() {
        return new RedFolderConeLight(
                lightOrigin,
                lightDirection,
                range(),
                halfAngleDegrees(),
                RED,
                GREEN,
                BLUE,
                intensity() * chargeStrength,
                spillRadius(),
                spillIntensity(),
                falloffPower(),
                spillHalfAngleDegrees(),
                spillRangeScale(),
                beamPathSpillIntensity(),
                beamPathSpillFalloffPower(),
                groundFillBias()
        );
    }

    /**
     * Samples the body at 25%, 55% and eye height and keeps the brightest. A 1.8-tall entity with
     * eyes at 1.62 samples the eye at 0.9 of its height, capped at 0.95, and the height divisor is
     * at least 0.1.
     */
    public float visibleEntityGlowStrength(Minecraft minecraft, LivingEntity entity, float partialTick) {
        Vec3 lowerBody = entitySample(entity, partialTick, 0.25D);
        Vec3 center = entitySample(entity, partialTick, 0.55D);
        Vec3 eye = entitySample(entity, partialTick, Math.min(0.95D, entity.getEyeHeight() / Math.max(0.1D, entity.getBbHeight())));

        return Math.max(
                visibleStrengthAt(minecraft, entity, lowerBody),
                Math.max(
                        visibleStrengthAt(minecraft, entity, center),
                        visibleStrengthAt(minecraft, entity, eye)
                )
        );
    }

    /**
     * Returns full charge strength at the origin and zero for points behind the light or beyond
     * range. Otherwise it takes the larger of the main cone and the beam-path spill, times charge,
     * clamped to 0..1. With range 20 and falloff power 1, a point on the axis 10 ahead scores 0.22
     * + 0.5 * 0.78 = 0.61 before charge.
     */
    private float lightStrengthAt(Vec3 point, Vec3 origin, Vec3 direction) {
        Vec3 fromLight = point.subtract(origin);
        double distanceSquared = fromLight.lengthSqr();
        if (distanceSquared < 0.00001D) {
            return chargeStrength;
        }

        double distance = Math.sqrt(distanceSquared);
        double forwardDistance = fromLight.dot(direction);
        double rangeLimit = range();
        if (forwardDistance <= 0.0D || forwardDistance > rangeLimit) {
            return 0.0F;
        }

        // Cosine of the angle between the point and the beam axis. Being at least the half angle's
        // cosine means the point is inside the cone.
        double angleCos = forwardDistance / distance;
        double coneCos = Math.cos(Math.toRadians(halfAngleDegrees()));
        double cone = 0.0D;
        if (angleCos >= coneCos) {
            double radialDistance = Math.sqrt(Math.max(0.0D, distanceSquared - forwardDistance * forwardDistance));
            // The 0.42 minimum radius stops points close to the origin from being cut off by a
            // near-zero cone width.
            double coneRadius = Math.max(0.42D, Math.tan(Math.toRadians(halfAngleDegrees())) * forwardDistance);
            double edge = smooth(Mth.clamp(1.0D - radialDistance / coneRadius, 0.0D, 1.0D));
            double rangeFalloff = Math.pow(Mth.clamp(1.0D - forwardDistance / rangeLimit, 0.0D, 1.0D), falloffPower());
            // Inside the cone, brightness never drops below 0.22 of the edge factor, even near the
            // range limit.
            cone = edge * (0.22D + rangeFalloff * 0.78D);
        }

        double spillCone = 0.0D;
        double spillRange = rangeLimit * spillRangeScale();
        if (forwardDistance <= spillRange && angleCos >= Math.cos(Math.toRadians(spillHalfAngleDegrees()))) {
            double radialDistance = Math.sqrt(Math.max(0.0D, distanceSquared - forwardDistance * forwardDistance));
            double spillRadius = Math.max(0.42D, Math.tan(Math.toRadians(spillHalfAngleDegrees())) * forwardDistance);
            double edge = smooth(Mth.clamp(1.0D - radialDistance / spillRadius, 0.0D, 1.0D));
            double rangeFalloff = Math.pow(Mth.clamp(1.0D - forwardDistance / spillRange, 0.0D, 1.0D), beamPathSpillFalloffPower());
            // Spill is further scaled by 0.65 so it stays dimmer than the main cone.
            spillCone = edge * rangeFalloff * beamPathSpillIntensity() * 0.65D;
        }

        return (float) Mth.clamp(Math.max(cone, spillCone) * chargeStrength, 0.0D, 1.0D);
    }

    /**
     * Returns false with no level. The ray tests collision shapes only, ignores fluids, and passes
     * the entity as the clip context.
     */
    private boolean hasLineOfSight(Minecraft minecraft, LivingEntity entity, Vec3 target, Vec3 origin) {
        if (minecraft.level == null) {
            return false;
        }

        BlockHitResult hit = minecraft.level.clip(new ClipContext(
                origin,
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                entity
        ));

        return hit.getType() != HitResult.Type.BLOCK || hit.getLocation().distanceTo(target) <= LINE_OF_SIGHT_CLEARANCE;
    }

    /**
     * Raycasts only when a beam would light the point. The visual beam counts at 0.92 of its
     * strength.
     */
    private float visibleStrengthAt(Minecraft minecraft, LivingEntity entity, Vec3 target) {
        float stableStrength = lightStrengthAt(target, lightOrigin, lightDirection);
        if (stableStrength > 0.0F && !hasLineOfSight(minecraft, entity, target, lightOrigin)) {
            stableStrength = 0.0F;
        }

        float visualStrength = lightStrengthAt(target, visualOrigin, visualDirection) * 0.92F;
        if (visualStrength > 0.0F && !hasLineOfSight(minecraft, entity, target, visualOrigin)) {
            visualStrength = 0.0F;
        }

        return Math.max(stableStrength, visualStrength);
    }

    /**
     * Interpolates between the previous tick's and current position, then lifts Y by a fraction of
     * the bounding-box height.
     */
    private static Vec3 entitySample(LivingEntity entity, float partialTick, double heightScale) {
        double x = Mth.lerp(partialTick, entity.xOld, entity.getX());
        double y = Mth.lerp(partialTick, entity.yOld, entity.getY()) + entity.getBbHeight() * heightScale;
        double z = Mth.lerp(partialTick, entity.zOld, entity.getZ());
        return new Vec3(x, y, z);
    }

    /**
     * The main hand wins when both hands hold a lit flashlight. The empty-stack result carries
     * MAIN_HAND only as a filler.
     */
    private static HeldFlashlight findEnabledFlashlight(Player player) {
        ItemStack mainHand = player.getMainHandItem();
        if (mainHand.getItem() instanceof FlashlightItem && FlashlightItem.isOn(mainHand)) {
            return new HeldFlashlight(mainHand, InteractionHand.MAIN_HAND);
        }

        ItemStack offHand = player.getOffhandItem();
        if (offHand.getItem() instanceof FlashlightItem && FlashlightItem.isOn(offHand)) {
            return new HeldFlashlight(offHand, InteractionHand.OFF_HAND);
        }

        return new HeldFlashlight(ItemStack.EMPTY, InteractionHand.MAIN_HAND);
    }

    /**
     * Maps charge from 0..max onto 0.38..1, so half charge gives 0.38 + 0.5 * 0.62 = 0.69. Values
     * above max clamp to 1.
     */
    private static float chargeStrength(ItemStack flashlight) {
        float charge = FlashlightItem.getCharge(flashlight) / (float) FlashlightItem.maxCharge();
        return Mth.clamp(0.38F + charge * 0.62F, 0.38F, 1.0F);
    }

    /**
     * These getters read the client config on every call, so changed values take effect on the
     * next frame.
     */
    public static double range() {
        return FlashlightConfig.CLIENT.lightRange.get();
    }

    public static double halfAngleDegrees() {
        return FlashlightConfig.CLIENT.lightHalfAngle.get();
    }

    public static float intensity() {
        return FlashlightConfig.CLIENT.lightIntensity.get().floatValue();
    }

    public static double spillRadius() {
        return FlashlightConfig.CLIENT.closeSpillRadius.get();
    }

    public static float spillIntensity() {
        return FlashlightConfig.CLIENT.closeSpillIntensity.get().floatValue();
    }

    public static double falloffPower() {
        return FlashlightConfig.CLIENT.falloffPower.get();
    }

    public static double spillHalfAngleDegrees() {
        return FlashlightConfig.CLIENT.beamPathSpillHalfAngle.get();
    }

    public static double spillRangeScale() {
        return FlashlightConfig.CLIENT.beamPathSpillRangeScale.get();
    }

    public static float beamPathSpillIntensity() {
        return FlashlightConfig.CLIENT.beamPathSpillIntensity.get().floatValue();
    }

    public static double beamPathSpillFalloffPower() {
        return FlashlightConfig.CLIENT.beamPathSpillFalloffPower.get();
    }

    public static double groundFillBias() {
        return FlashlightConfig.CLIENT.groundFillBias.get();
    }

    public static float entityGlowMaxAlpha() {
        return FlashlightConfig.CLIENT.entityGlowMaxAlpha.get().floatValue();
    }

    private static Vec3 tunedBeamDirection(CameraBasis basis, int handMirror) {
        return basis.forward.normalize();
    }

    private static Vec3 handSwayOffset(Player player, float partialTick, CameraBasis basis, int handMirror) {
        return Vec3.ZERO;
    }

    private static double clampSway(double value) {
        return Mth.clamp(value, -HAND_SWAY_MAX_OFFSET, HAND_SWAY_MAX_OFFSET);
    }

    /**
     * Rotates a vector about an axis using Rodrigues' rotation formula. The axis is normalized
     * first.
     */
    private static Vec3 rotateAroundAxis(Vec3 vector, Vec3 axis, double radians) {
        Vec3 unitAxis = axis.normalize();
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        return vector.scale(cos)
                .add(unitAxis.cross(vector).scale(sin))
                .add(unitAxis.scale(unitAxis.dot(vector) * (1.0D - cos)));
    }

    /**
     * Smoothstep 3t^2 - 2t^3 on the clamped input: 0.25 maps to 0.15625, and 0.5 stays 0.5.
     */
    private static double smooth(double value) {
        double clamped = Mth.clamp(value, 0.0D, 1.0D);
        return clamped * clamped * (3.0D - 2.0D * clamped);
    }

    private record HeldFlashlight(ItemStack stack, InteractionHand hand) {
    }

    /**
     * Right is the camera's left vector negated. All three axes are normalized.
     */
    private record CameraBasis(Vec3 forward, Vec3 right, Vec3 up) {
        static CameraBasis from(Camera camera) {
            Vector3f look = camera.getLookVector();
            Vector3f left = camera.getLeftVector();
            Vector3f up = camera.getUpVector();

            return new CameraBasis(
                    new Vec3(look.x(), look.y(), look.z()).normalize(),
                    new Vec3(-left.x(), -left.y(), -left.z()).normalize(),
                    new Vec3(up.x(), up.y(), up.z()).normalize()
            );
        }
    }
}
