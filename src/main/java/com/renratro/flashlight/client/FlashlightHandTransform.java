/*
 * Called while the first-person hand is posed, to hold the flashlight steady on screen. It applies
 * the inverse of the vanilla hand sway and, when the player's view-bobbing option is on, the
 * inverse of the walking view bob. It then moves the hand to a fixed position mirrored for the
 * left arm. applyStableFirstPerson always returns true.
 */
package com.renratro.flashlight.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

public final class FlashlightHandTransform {
    /**
     * Constant switch; with it true, the walk bob is cancelled whenever the player's view-bobbing
     * option is on.
     */
    private static final boolean REMOVE_VIEW_BOB_SWAY = true;
    private static final float STABLE_HAND_X = 0.56F;
    private static final float STABLE_HAND_Y = -0.52F;
    private static final float STABLE_HAND_Z = -0.72F;

    private FlashlightHandTransform() {
    }

    public static boolean applyStableFirstPerson(
            PoseStack poseStack,
            LocalPlayer player,
            HumanoidArm arm,
            ItemStack stack,
            float partialTick) {
        removeVanillaFirstPersonHandBob(poseStack, player, partialTick);
        // The walk-bob inverse is applied only when view bobbing is enabled, since there is no bob
        // to cancel otherwise.
        if (REMOVE_VIEW_BOB_SWAY && Minecraft.getInstance().options.bobView().get()) {
            removeVanillaWalkViewBob(poseStack, player, partialTick);
        }

        // Mirrors the X offset, so the hand sits at 0.56 for the right arm and -0.56 for the left.
        float handMirror = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
        // Offsets are in view space: right or left, down by 0.52, and forward along negative Z by
        // 0.72.
        poseStack.translate(STABLE_HAND_X * handMirror, STABLE_HAND_Y, STABLE_HAND_Z);
        return true;
    }

    // Applies the inverse of the vanilla hand sway rotation.
    private static void removeVanillaFirstPersonHandBob(PoseStack poseStack, LocalPlayer player, float partialTick) {
        // The sway angle is a tenth of how far the view leads its lagging bob value; if pitch
        // leads xBob by 20°, this rotates 2° about the negative X axis.
        float xBob = Mth.lerp(partialTick, player.xBobO, player.xBob);
        float yBob = Mth.lerp(partialTick, player.yBobO, player.yBob);
        float handPitchBob = (player.getViewXRot(partialTick) - xBob) * 0.1F;
        float handYawBob = (player.getViewYRot(partialTick) - yBob) * 0.1F;
        poseStack.mulPose(Axis.YN.rotationDegrees(handYawBob));
        poseStack.mulPose(Axis.XN.rotationDegrees(handPitchBob));
    }

    // Applies the inverse of the vanilla walking view bob.
    private static void removeVanillaWalkViewBob(PoseStack poseStack, LocalPlayer player, float partialTick) {
        // The walk phase and bob amount are interpolated from the player's walk distance and bob
        // fields. With bob 0 while standing, every offset and angle is 0 and the pose is
        // unchanged.
        float walkDelta = player.walkDist - player.walkDistO;
        float walkPhase = -(player.walkDist + walkDelta * partialTick);
        float bob = Mth.lerp(partialTick, player.oBob, player.bob);

        float translateX = Mth.sin(walkPhase * (float) Math.PI) * bob * 0.5F;
        float translateY = -Math.abs(Mth.cos(walkPhase * (float) Math.PI) * bob);
        float zRotation = Mth.sin(walkPhase * (float) Math.PI) * bob * 3.0F;
        float xRotation = Math.abs(Mth.cos(walkPhase * (float) Math.PI - 0.2F) * bob) * 5.0F;
        // The rotations and translation are applied about negative axes and with negated offsets,
        // in order X rotation, Z rotation, then translation.
        poseStack.mulPose(Axis.XN.rotationDegrees(xRotation));
        poseStack.mulPose(Axis.ZN.rotationDegrees(zRotation));
        poseStack.translate(-translateX, -translateY, 0.0F);
    }
}
