/*
 * Draws the flashlight item with its own baked model instead of a standard item model. One shared
 * renderer is created on first request, and it bakes the model on its first render and keeps it.
 * Each render readies the stack, lets the model prepare from the stack and the frame's partial
 * tick, and applies a pose for the display context followed by a fixed correction for the exported
 * model. A lit flashlight is drawn at full brightness instead of the light it would otherwise
 * receive.
 */
package com.renratro.flashlight.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.renratro.flashlight.item.FlashlightItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FastColor;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Every render call goes through the single instance returned by getInstance.
 */
public class FlashlightItemRenderer extends BlockEntityWithoutLevelRenderer {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("flashlight", "textures/entity/flashlight.png");
    /**
     * First-person pose offsets in block units, rotations in degrees; the X offset and the Y and Z
     * rotations are negated for the left hand, and the scale is also used for the GUI pose.
     */
    private static final float FIRST_PERSON_X = 0.24F;
    private static final float FIRST_PERSON_Y = 0.22F;
    private static final float FIRST_PERSON_Z = -0.14F;
    private static final float FIRST_PERSON_X_ROT = 12.0F;
    private static final float FIRST_PERSON_Y_ROT = 16.0F;
    private static final float FIRST_PERSON_Z_ROT = 4.0F;
    private static final float FIRST_PERSON_SCALE = 1.18F;
    /**
     * Third-person pose, applied the same way for both hands; the X rotation is also reused by the
     * FIXED context.
     */
    private static final float THIRD_PERSON_X = 0.06F;
    private static final float THIRD_PERSON_Y = 0.02F;
    private static final float THIRD_PERSON_Z = -0.04F;
    private static final float THIRD_PERSON_X_ROT = 18.0F;
    private static final float THIRD_PERSON_Y_ROT = 8.0F;
    private static final float THIRD_PERSON_Z_ROT = 6.0F;
    private static final float THIRD_PERSON_SCALE = 0.95F;
    /**
     * Applied after every context pose to turn the exported model upright and bring it onto the
     * item pivot.
     */
    private static final float MODEL_EXPORT_Y_ROT = 180.0F;
    private static final double MODEL_EXPORT_X = 0.60D;
    private static final double MODEL_EXPORT_Y = -0.98D;
    private static final double MODEL_EXPORT_Z = -0.41D;

    /**
     * Created by the first getInstance call and returned on every later call.
     */
    private static FlashlightItemRenderer instance;
    /**
     * Baked on the first getModel call rather than in the constructor, then reused for every later
     * render.
     */
    private FlashlightModel model;

    private FlashlightItemRenderer() {
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
    }

    public static FlashlightItemRenderer getInstance() {
        if (instance == null) {
            instance = new FlashlightItemRenderer();
        }
        return instance;
    }

    @Override
    public void renderByItem(
            ItemStack stack,
            ItemDisplayContext context,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int combinedLight,
            int combinedOverlay
    ) {
        // The stack is initialized before the model reads it and before isOn is checked below.
        FlashlightModel flashlightModel = getModel();
        FlashlightItem.ensureInitialized(stack);
        flashlightModel.prepareForItem(stack, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false));

        // Push and pop keep this method's pose changes off the caller's stack.
        poseStack.pushPose();
        applyItemPose(poseStack, context);
        // The cutout-no-cull type keeps back faces drawn and discards transparent texels.
        VertexConsumer modelBuffer = bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // Full block light and full sky light, so a lit flashlight renders fullbright whatever the
        // light around it.
        int modelLight = FlashlightItem.isOn(stack) ? LightTexture.FULL_BRIGHT : combinedLight;
        // Opaque white, so the texture is drawn untinted.
        flashlightModel.renderToBuffer(poseStack, modelBuffer, modelLight, combinedOverlay, FastColor.ARGB32.colorFromFloat(1.0F, 1.0F, 1.0F, 1.0F));
        poseStack.popPose();
    }

    private FlashlightModel getModel() {
        if (model == null) {
            model = new FlashlightModel(Minecraft.getInstance().getEntityModels().bakeLayer(FlashlightModel.LAYER_LOCATION));
        }
        return model;
    }

    /**
     * Moves the origin to the item's center and applies the per-context pose. Contexts that none
     * of the branches match get only this centering and the export correction.
     */
    private static void applyItemPose(PoseStack poseStack, ItemDisplayContext context) {
        poseStack.translate(0.5D, 0.5D, 0.5D);
        if (context == ItemDisplayContext.GUI) {
            poseStack.translate(0.0D, 0.02D, 0.0D);
            poseStack.mulPose(Axis.XP.rotationDegrees(25.0F));
            poseStack.mulPose(Axis.YP.rotationDegrees(-38.0F));
            poseStack.scale(FIRST_PERSON_SCALE, FIRST_PERSON_SCALE, FIRST_PERSON_SCALE);
        } else if (context == ItemDisplayContext.GROUND) {
            poseStack.translate(0.0D, 0.22D, 0.0D);
            poseStack.mulPose(Axis.ZP.rotationDegrees(90.0F));
            poseStack.scale(0.68F, 0.68F, 0.68F);
        } else if (context == ItemDisplayContext.FIXED) {
            poseStack.mulPose(Axis.XP.rotationDegrees(THIRD_PERSON_X_ROT));
            poseStack.mulPose(Axis.YP.rotationDegrees(-25.0F));
            poseStack.scale(0.92F, 0.92F, 0.92F);
        } else if (context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND || context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND) {
            poseStack.translate(THIRD_PERSON_X, THIRD_PERSON_Y, THIRD_PERSON_Z);
            poseStack.mulPose(Axis.XP.rotationDegrees(THIRD_PERSON_X_ROT));
            poseStack.mulPose(Axis.YP.rotationDegrees(THIRD_PERSON_Y_ROT));
            poseStack.mulPose(Axis.ZP.rotationDegrees(THIRD_PERSON_Z_ROT));
            poseStack.scale(THIRD_PERSON_SCALE, THIRD_PERSON_SCALE, THIRD_PERSON_SCALE);
        } else if (context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND) {
            // -1 for the left hand mirrors the pose: the left hand translates X by -0.24 and yaws
            // -16 degrees, where the right hand uses +0.24 and +16.
            int handMirror = context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND ? -1 : 1;
            poseStack.translate(handMirror * FIRST_PERSON_X, FIRST_PERSON_Y, FIRST_PERSON_Z);
            poseStack.mulPose(Axis.XP.rotationDegrees(FIRST_PERSON_X_ROT));
            poseStack.mulPose(Axis.YP.rotationDegrees(handMirror * FIRST_PERSON_Y_ROT));
            poseStack.mulPose(Axis.ZP.rotationDegrees(handMirror * FIRST_PERSON_Z_ROT));
            poseStack.scale(FIRST_PERSON_SCALE, FIRST_PERSON_SCALE, FIRST_PERSON_SCALE);
        }

        // Flip the exported model upright, then re-center it on the item pivot.
        poseStack.mulPose(Axis.YP.rotationDegrees(MODEL_EXPORT_Y_ROT));
        // Flipping two axes keeps the determinant positive, so face winding is unchanged. Combined
        // with the 180 degree yaw, the translation that follows lands at (-0.60, +0.98, -0.41) in
        // item space.
        poseStack.scale(1.0F, -1.0F, -1.0F);
        poseStack.translate(MODEL_EXPORT_X, MODEL_EXPORT_Y, MODEL_EXPORT_Z);
    }
}
