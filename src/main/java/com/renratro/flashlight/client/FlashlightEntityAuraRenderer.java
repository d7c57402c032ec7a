/*
 * Draws a soft, warm, additive glow over living entities that the flashlight lights, as
 * camera-facing ovals, in first person only. The handler acts only at the AFTER_PARTICLES stage.
 * It builds a FlashlightLightState for the frame and returns early when there is none or when
 * entityGlowMaxAlpha is zero or less. For each visible living entity whose glow strength reaches
 * 0.01, it appends two triangle-fan ovals to one shared buffer. GL state is changed only when the
 * first aura is added, and the whole batch is drawn and the state restored once at the end. Two
 * static flags make each info log fire once per run.
 */
package com.renratro.flashlight.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.slf4j.Logger;

@EventBusSubscriber(modid = "flashlight", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class FlashlightEntityAuraRenderer {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Triangles per oval; each entity adds 2 ovals × 28 triangles × 3 vertices = 168 vertices.
     */
    private static final int AURA_SEGMENTS = 28;
    /**
     * Distance in blocks that the oval is moved from the entity's centre toward the camera, so it
     * sits in front of the model.
     */
    private static final double CAMERA_FACE_OFFSET = 0.08D;
    /**
     * Added to the scaled width and height radii, so even a small body gets a halo extending past
     * it.
     */
    private static final double WIDTH_PADDING = 0.34D;
    private static final double HEIGHT_PADDING = 0.18D;
    private static final float MIN_AURA_STRENGTH = 0.01F;
    /**
     * Highest centre alpha (140 of 255); the rim uses EDGE_ALPHA 0, so each oval fades out toward
     * its edge.
     */
    private static final int CENTER_ALPHA = 0x8C;
    private static final int EDGE_ALPHA = 0x00;
    /**
     * Static, so each of these one-time logs is printed once for the whole run, not once per
     * world.
     */
    private static boolean loggedActiveConfig;
    private static boolean loggedFirstAura;

    private FlashlightEntityAuraRenderer() {
    }

    @SubscribeEvent
    public static void renderEntityAuras(RenderLevelStageEvent event) {
        // The event fires once per render stage; drawing at any other stage would repeat the
        // auras.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // In third-person views no auras are drawn.
        if (player == null || minecraft.level == null || !minecraft.options.getCameraType().isFirstPerson()) {
            return;
        }

        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        FlashlightLightState lightState = FlashlightLightState.create(minecraft, event.getCamera(), partialTick);
        if (lightState == null) {
            return;
        }

        float maxAlpha = FlashlightLightState.entityGlowMaxAlpha();
        if (!loggedActiveConfig) {
            loggedActiveConfig = true;
            LOGGER.info("Flashlight entity aura active. entityGlowMaxAlpha is {}.", maxAlpha);
        }
        // Checked after the config log so that the log still reports a value that turns the aura
        // off.
        if (maxAlpha <= 0.0F) {
            return;
        }

        Vec3 cameraPosition = event.getCamera().getPosition();
        // Negating the camera's left vector gives its right; with up, these span the screen plane,
        // so every oval faces the camera.
        Vec3 cameraRight = fromVector(event.getCamera().getLeftVector()).scale(-1.0D).normalize();
        Vec3 cameraUp = fromVector(event.getCamera().getUpVector()).normalize();
        // The pose matrix is applied to camera-relative points, which addAura produces by
        // subtracting the camera position.
        Matrix4f matrix = event.getPoseStack().last().pose();
        BufferBuilder buffer = null;
        boolean started = false;

        for (Entity entity : minecraft.level.entitiesForRendering()) {
            if (!(entity instanceof LivingEntity livingEntity) || !canRenderAura(player, livingEntity)) {
                continue;
            }

            // The box is grown by 0.65 blocks because the oval extends past the bounding box
            // through padding; a null frustum skips culling entirely.
            AABB cullingBox = livingEntity.getBoundingBox().inflate(0.65D);
            if (event.getFrustum() != null && !event.getFrustum().isVisible(cullingBox)) {
                continue;
            }

            float strength = lightState.visibleEntityGlowStrength(minecraft, livingEntity, partialTick);
            // Too faint to matter, so no vertices are added and, if nothing passes, GL state is
            // never touched.
            if (strength < MIN_AURA_STRENGTH) {
                continue;
            }

            // Set up additive blending lazily, only once an aura is actually drawn.
            if (!started) {
                started = true;
                // SRC_ALPHA with ONE adds alpha-weighted colour to what is already drawn. Depth
                // writes are off so auras don't hide each other or later geometry, and culling is
                // off so triangle winding doesn't matter.
                RenderSystem.enableBlend();
                RenderSystem.blendFunc(
                        GlStateManager.SourceFactor.SRC_ALPHA,
                        GlStateManager.DestFactor.ONE);
                RenderSystem.disableCull();
                RenderSystem.depthMask(false);
                RenderSystem.setShader(GameRenderer::getPositionColorShader);
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                // One buffer is begun for the whole frame; its TRIANGLES mode and POSITION_COLOR
                // format match the position-colour shader set above.
                buffer = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
            }

            addAura(buffer, matrix, livingEntity, cameraPosition, cameraRight, cameraUp, partialTick, strength, maxAlpha);
            if (!loggedFirstAura) {
                loggedFirstAura = true;
                LOGGER.info(
                        "Flashlight entity aura drew {} with strength {}, entityGlowMaxAlpha {}.",
                        BuiltInRegistries.ENTITY_TYPE.getKey(livingEntity.getType()),
                        strength,
                        maxAlpha);
            }
        }

        // Drawing and state restoration run only when the buffer was begun, so a frame with no
        // auras leaves GL state untouched.
        if (started) {
            BufferUploader.drawWithShader(buffer.buildOrThrow());
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Excludes the local player as well as removed, invisible and spectator entities.
     */
    private static boolean canRenderAura(Player player, LivingEntity entity) {
        return entity != player
                && !entity.isRemoved()
                && !entity.isInvisible()
                && !entity.isSpectator();
    }

    /**
     * The centre sits at 55% of the interpolated height, moved toward the camera, and the radii
     * come from the box size. Example: width 0.6 and height 1.95 give radiusX 0.6 × 0.86 + 0.34 =
     * 0.856 and radiusY 1.95 × 0.58 + 0.18 = 1.311.
     */
    private static void addAura(
            BufferBuilder buffer,
            Matrix4f matrix,
            LivingEntity entity,
            Vec3 cameraPosition,
            Vec3 cameraRight,
            Vec3 cameraUp,
            float partialTick,
            float strength,
            float maxAlpha) {
        double x = Mth.lerp(partialTick, entity.xOld, entity.getX());
        double y = Mth.lerp(partialTick, entity.yOld, entity.getY());
        double z = Mth.lerp(partialTick, entity.zOld, entity.getZ());
        // Minimum sizes keep a very small entity's aura large enough to see.
        double height = Math.max(0.45D, entity.getBbHeight());
        double width = Math.max(0.35D, entity.getBbWidth());
        Vec3 worldCenter = new Vec3(x, y + height * 0.55D, z);
        Vec3 towardCamera = cameraPosition.subtract(worldCenter);
        // Skips the offset when the camera is at the centre, where normalizing a near-zero vector
        // would not give a usable direction.
        if (towardCamera.lengthSqr() > 1.0E-5D) {
            worldCenter = worldCenter.add(towardCamera.normalize().scale(CAMERA_FACE_OFFSET));
        }
        Vec3 localCenter = worldCenter.subtract(cameraPosition);
        double radiusX = width * 0.86D + WIDTH_PADDING;
        double radiusY = height * 0.58D + HEIGHT_PADDING;

        // Example: maxAlpha 0.5 and strength 0.25 give sqrt 0.5, so 0.5 × (0.25 + 0.375) = 0.3125,
        // and round(140 × 0.3125) = 44. The floor of 5 keeps faint auras from vanishing entirely.
        float alphaStrength = Mth.clamp(maxAlpha * (0.25F + 0.75F * Mth.sqrt(strength)), 0.0F, 0.75F);
        int centerAlpha = Mth.clamp(Math.round(CENTER_ALPHA * alphaStrength), 5, CENTER_ALPHA);
        addFilledOval(buffer, matrix, localCenter, cameraRight, cameraUp, radiusX, radiusY, centerAlpha, 0xFF, 0xE2, 0x87);
        // The second oval is 72% as wide and 48% as tall, shifted down by 22% of radiusY, paler,
        // and at 62% of the centre alpha (44 becomes 27).
        addFilledOval(
                buffer,
                matrix,
                localCenter.subtract(cameraUp.scale(radiusY * 0.22D)),
                cameraRight,
                cameraUp,
                radiusX * 0.72D,
                radiusY * 0.48D,
                Math.round(centerAlpha * 0.62F),
                0xFF,
                0xF0,
                0xB9);
    }

    // Triangle fan: opaque-ish center fading to transparent at the rim.
    private static void addFilledOval(
            BufferBuilder buffer,
            Matrix4f matrix,
            Vec3 center,
            Vec3 right,
            Vec3 up,
            double radiusX,
            double radiusY,
            int centerAlpha,
            int red,
            int green,
            int blue) {
        // Segment i spans angles i and i + 1 of 28 around the circle, so the last triangle ends at
        // 2π and closes the ring; per-vertex alpha blends from the centre alpha to 0 at the rim.
        for (int i = 0; i < AURA_SEGMENTS; i++) {
            double angle0 = Math.PI * 2.0D * i / AURA_SEGMENTS;
            double angle1 = Math.PI * 2.0D * (i + 1) / AURA_SEGMENTS;
            Vec3 outer0 = ovalPoint(center, right, up, radiusX, radiusY, angle0);
            Vec3 outer1 = ovalPoint(center, right, up, radiusX, radiusY, angle1);
            colorVertex(buffer, matrix, center, red, green, blue, centerAlpha);
            colorVertex(buffer, matrix, outer0, red, green, blue, EDGE_ALPHA);
            colorVertex(buffer, matrix, outer1, red, green, blue, EDGE_ALPHA);
        }
    }

    /**
     * Point on an ellipse in the right/up plane, with radiusX along right and radiusY along up.
     */
    private static Vec3 ovalPoint(Vec3 center, Vec3 right, Vec3 up, double radiusX, double radiusY, double angle) {
        return center.add(right.scale(Math.cos(angle) * radiusX))
                .add(up.scale(Math.sin(angle) * radiusY));
    }

    private static Vec3 fromVector(Vector3f vector) {
        return new Vec3(vector.x(), vector.y(), vector.z());
    }

    /**
     * Coordinates are camera-relative, and the pose matrix is applied as each vertex is written.
     */
    private static void colorVertex(BufferBuilder buffer, Matrix4f matrix, Vec3 point, int red, int green, int blue, int alpha) {
        buffer.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
                .setColor(red, green, blue, alpha);
    }
}
