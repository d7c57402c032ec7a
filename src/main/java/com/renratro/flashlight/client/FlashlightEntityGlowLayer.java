/*
 * Render layer for a living-entity renderer that redraws the entity's own model twice, slightly
 * enlarged, full-bright and tinted in the flashlight colour, with alpha derived from the beam's
 * strength at that entity. render uses the aura renderer's skip rules: first person only, never
 * the local player, invisible or spectator entities. It builds a FlashlightLightState from the
 * main camera and returns when there is none, when strength is below 0.01, or when
 * entityGlowMaxAlpha is zero or less. The first copy uses a translucent emissive render type; the
 * second is larger, uses the eyes render type, and gets 72% of the alpha to form a rim.
 */
package com.renratro.flashlight.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.slf4j.Logger;

public class FlashlightEntityGlowLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Strength below this draws nothing, matching the aura renderer's cutoff.
     */
    private static final float MIN_VISIBLE_STRENGTH = 0.01F;
    /**
     * A 2.5% enlargement for the surface tint and 5.5% for the rim, so both copies lie just
     * outside the base model instead of coinciding with it.
     */
    private static final float SURFACE_LIFT_SCALE = 1.025F;
    private static final float RIM_LIFT_SCALE = 1.055F;
    /**
     * Static, so the first-glow log fires once for the whole run.
     */
    private static boolean loggedFirstGlow;

    public FlashlightEntityGlowLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void render(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int packedLight,
            T entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null
                || minecraft.level == null
                || entity == player
                || entity.isInvisible()
                || entity.isSpectator()
                || !minecraft.options.getCameraType().isFirstPerson()) {
            return;
        }

        // A light state is built for every rendered entity, each time from the main camera rather
        // than from a value passed in.
        FlashlightLightState lightState = FlashlightLightState.create(
                minecraft,
                minecraft.gameRenderer.getMainCamera(),
                partialTick);
        if (lightState == null) {
            return;
        }

        float strength = lightState.visibleEntityGlowStrength(minecraft, entity, partialTick);
        if (strength < MIN_VISIBLE_STRENGTH) {
            return;
        }

        float maxAlpha = FlashlightLightState.entityGlowMaxAlpha();
        if (maxAlpha <= 0.0F) {
            return;
        }

        // Strength only sets the share of maxAlpha, from 45% upward. Example: maxAlpha 0.5 and
        // strength 0.25 give 0.5 × (0.45 + 0.55 × 0.5) = 0.3625.
        float alpha = Mth.clamp(maxAlpha * (0.45F + 0.55F * Mth.sqrt(strength)), 0.0F, maxAlpha);
        if (!loggedFirstGlow) {
            loggedFirstGlow = true;
            LOGGER.info(
                    "Flashlight entity glow layer drew {} with strength {}, alpha {}, entityGlowMaxAlpha {}.",
                    BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()),
                    strength,
                    alpha,
                    maxAlpha);
        }

        // Slightly enlarged emissive copy of the model as a lit surface tint.
        poseStack.pushPose();
        // Scaling happens inside a pushed pose, so only this copy is enlarged and the base model
        // and later layers keep the original pose.
        poseStack.scale(SURFACE_LIFT_SCALE, SURFACE_LIFT_SCALE, SURFACE_LIFT_SCALE);
        VertexConsumer consumer = bufferSource.getBuffer(
                RenderType.entityTranslucentEmissive(getTextureLocation(entity)));
        // FULL_BRIGHT keeps the tint from being dimmed by world lighting at the entity's position.
        this.getParentModel().renderToBuffer(
                poseStack,
                consumer,
                LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY,
                FastColor.ARGB32.colorFromFloat(alpha, FlashlightLightState.RED, FlashlightLightState.GREEN, FlashlightLightState.BLUE));
        poseStack.popPose();

        // Larger, fainter copy for the rim.
        poseStack.pushPose();
        poseStack.scale(RIM_LIFT_SCALE, RIM_LIFT_SCALE, RIM_LIFT_SCALE);
        // The eyes render type, used by vanilla for glowing eyes, draws the texture full-bright
        // with additive blending.
        VertexConsumer rimConsumer = bufferSource.getBuffer(RenderType.eyes(getTextureLocation(entity)));
        // The rim uses 72% of the surface alpha, for example 0.3625 × 0.72 ≈ 0.261, still capped
        // at maxAlpha.
        this.getParentModel().renderToBuffer(
                poseStack,
                rimConsumer,
                LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY,
                FastColor.ARGB32.colorFromFloat(Mth.clamp(alpha * 0.72F, 0.0F, maxAlpha), FlashlightLightState.RED, FlashlightLightState.GREEN, FlashlightLightState.BLUE));
        poseStack.popPose();
    }
}
