/*
 * Draws flashlight beams on the client once per frame, after translucent blocks. Each beam is a
 * projected light handed to RedFolderProjectedLightRenderer plus a translucent three-layer cone
 * that ends at the first block collider. The local player's first-person beam comes from a
 * camera-based light state. When view bobbing is on, its cone is drawn under a projection with the
 * bob undone, and the original projection is restored afterwards. Other players, and the local
 * player outside first person, get per-player states, limited by distance and count. A separate
 * FOV handler pins the local first-person FOV modifier while a flashlight is enabled.
 */
package com.renratro.flashlight.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.renratro.flashlight.client.redfolderlights.RedFolderProjectedLightRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Registered on the game bus for the client side only, so both static handlers are called without
 * any instance.
 */
@EventBusSubscriber(modid = "flashlight", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class FlashlightVisualRenderer {
    // Cone tuning.
    private static final int CONE_SEGMENTS = 32;
    /**
     * Radii in blocks at the beam origin and far end. The end radius is scaled down for shortened
     * beams but kept at 0.42 or more.
     */
    private static final float CONE_START_RADIUS = 0.045F;
    private static final float CONE_END_RADIUS = 2.45F;
    /**
     * Base alpha values on the 0-255 scale, scaled by charge strength in alpha(). Every layer
     * fades to alpha 0 at its far end.
     */
    private static final int CONE_OUTER_ALPHA = 10;
    private static final int CONE_INNER_ALPHA = 20;
    private static final int CONE_HOT_CORE_ALPHA = 12;
    private static final boolean STABILIZE_VISIBLE_BEAM_VIEW_BOB = true;

    // Per-frame limits on how many player beams are drawn and how far away they may be.
    private static final int MAX_VISIBLE_PLAYER_BEAMS = 12;
    /**
     * Squared distance, so it can be compared with distanceToSqr without a square root; 96 blocks.
     */
    private static final double MAX_VISIBLE_PLAYER_BEAM_DISTANCE_SQR = 96.0D * 96.0D;

    /**
     * Only static members; never instantiated.
     */
    private FlashlightVisualRenderer() {
    }

    @SubscribeEvent
    public static void keepFlashlightFovStable(ComputeFovModifierEvent event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Events for other players, or for the local player in a third-person view, pass through
        // with their modifier unchanged.
        if (minecraft.player == null
                || event.getPlayer() != minecraft.player
                || !minecraft.options.getCameraType().isFirstPerson()) {
            return;
        }

        // An enabled flashlight resets the FOV modifier (e.g. the sprint FOV change) for the
        // local first-person camera. Other players are never affected.
        if (FlashlightLightState.hasEnabledFlashlight(event.getPlayer())) {
            event.setNewFovModifier(1.0F);
        }
    }

    @SubscribeEvent
    public static void renderFlashlightVisuals(RenderLevelStageEvent event) {
        // Every other stage returns at once, so beams are drawn exactly once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null || minecraft.level == null) {
            return;
        }

        // Draws the projected light and cone for the local player and nearby players.
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 cameraPosition = event.getCamera().getPosition();
        if (minecraft.options.getCameraType().isFirstPerson()) {
            renderLocalFirstPersonBeam(event, minecraft, player, cameraPosition, partialTick);
        }

        // Counts only beams actually drawn; players skipped for distance or a null state do not
        // use up the cap of 12.
        int renderedPlayerBeams = 0;
        for (Player otherPlayer : minecraft.level.players()) {
            // In first person the local beam was already drawn above with the camera state. In
            // third person the local player is drawn here like everyone else.
            if (otherPlayer == player && minecraft.options.getCameraType().isFirstPerson()) {
                continue;
            }
            if (otherPlayer.distanceToSqr(cameraPosition) > MAX_VISIBLE_PLAYER_BEAM_DISTANCE_SQR) {
                continue;
            }

            // A null state means this player has no beam to show.
            FlashlightLightState beamLightState = FlashlightLightState.createForVisiblePlayer(otherPlayer, partialTick);
            if (beamLightState == null) {
                continue;
            }
            renderBeam(minecraft, event.getPoseStack(), cameraPosition, otherPlayer, beamLightState);
            renderedPlayerBeams++;
            if (renderedPlayerBeams >= MAX_VISIBLE_PLAYER_BEAMS) {
                break;
            }
        }
    }

    private static void renderLocalFirstPersonBeam(
            RenderLevelStageEvent event,
            Minecraft minecraft,
            Player player,
            Vec3 cameraPosition,
            float partialTick
    ) {
        // Built from the camera rather than the player, and null when there is no local beam; then
        // neither the light nor the cone is drawn.
        FlashlightLightState beamLightState = FlashlightLightState.create(minecraft, event.getCamera(), partialTick);
        if (beamLightState == null) {
            return;
        }

        // The projected light uses the normal camera; only the cone is drawn with view bobbing
        // removed from the projection matrix.
        RedFolderProjectedLightRenderer.render(minecraft, event.getPoseStack(), cameraPosition, beamLightState.projectedLight());

        // Kept so the finally block can restore it even if cone drawing throws. Without that,
        // later rendering this frame would use the altered projection.
        Matrix4f originalProjectionMatrix = event.getProjectionMatrix();
        boolean stabilizeBeam = minecraft.options.bobView().get();
        if (stabilizeBeam) {
            RenderSystem.setProjectionMatrix(stabilizedProjection(originalProjectionMatrix, player, partialTick), VertexSorting.DISTANCE_TO_ORIGIN);
        }

        try {
            renderBeamCone(minecraft, event.getPoseStack(), cameraPosition, player, beamLightState);
        } finally {
            if (stabilizeBeam) {
                RenderSystem.setProjectionMatrix(originalProjectionMatrix, VertexSorting.DISTANCE_TO_ORIGIN);
            }
        }
    }

    private static void renderBeam(
            Minecraft minecraft,
            PoseStack poseStack,
            Vec3 cameraPosition,
            Player sourcePlayer,
            FlashlightLightState beamLightState
    ) {
        RedFolderProjectedLightRenderer.render(minecraft, poseStack, cameraPosition, beamLightState.projectedLight());
        renderBeamCone(minecraft, poseStack, cameraPosition, sourcePlayer, beamLightState);
    }

    private static void renderBeamCone(
            Minecraft minecraft,
            PoseStack poseStack,
            Vec3 cameraPosition,
            Player sourcePlayer,
            FlashlightLightState beamLightState
    ) {
        double range = FlashlightLightState.range();
        // The beam stops at block colliders; entities do not shorten it.
        BlockHitResult hit = trace(
                minecraft,
                sourcePlayer,
                beamLightState.visualOrigin(),
                beamLightState.visualDirection(),
                range
        );
        // A block hit closer than 0.8 still gives a 0.8-block cone, so a beam into a wall stays
        // visible. For example, a hit at 0.3 blocks gives length 0.8. A miss gives the full range.
        double length = hit.getType() == HitResult.Type.BLOCK
                ? Mth.clamp(hit.getLocation().distanceTo(beamLightState.visualOrigin()), 0.8, range)
                : range;

        renderCone(
                poseStack,
                cameraPosition,
                beamLightState.visualOrigin(),
                beamLightState.visualDirection(),
                beamLightState.cameraRight(),
                beamLightState.cameraUp(),
                length,
                range,
                beamLightState.chargeStrength()
        );
    }

    private static BlockHitResult trace(Minecraft minecraft, Player player, Vec3 origin, Vec3 direction, double range) {
        Vec3 end = origin.add(direction.scale(range));
        // Fluids are ignored, so water does not cut the beam; the source player is passed as the
        // context entity.
        return minecraft.level.clip(new ClipContext(
                origin,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));
    }

    /**
     * Builds a new matrix, leaving the event's matrix untouched. It appends X rotation, Z
     * rotation, then translation, with negated values. That is the reverse of a translate,
     * rotate-Z, rotate-X bob, so the bob cancels.
     */
    private static Matrix4f stabilizedProjection(Matrix4f projectionMatrix, Player player, float partialTick) {
        // Applies the inverse of the vanilla view-bobbing translation and rotations.
        float walkDelta = player.walkDist - player.walkDistO;
        // Walk distance is interpolated by partialTick and negated, giving the same phase the bob
        // is computed from.
        float walkPhase = -(player.walkDist + walkDelta * partialTick);
        float bob = Mth.lerp(partialTick, player.oBob, player.bob);
        float translateX = Mth.sin(walkPhase * (float) Math.PI) * bob * 0.5F;
        float translateY = -Math.abs(Mth.cos(walkPhase * (float) Math.PI) * bob);
        float zRotation = Mth.sin(walkPhase * (float) Math.PI) * bob * 3.0F;
        float xRotation = Math.abs(Mth.cos(walkPhase * (float) Math.PI - 0.2F) * bob) * 5.0F;

        return new Matrix4f(projectionMatrix)
                .rotateX((float) Math.toRadians(-xRotation))
                .rotateZ((float) Math.toRadians(-zRotation))
                .translate(-translateX, -translateY, 0.0F);
    }

    private static void renderCone(
            PoseStack poseStack,
            Vec3 cameraPosition,
            Vec3 origin,
            Vec3 direction,
            Vec3 cameraRight,
            Vec3 cameraUp,
            double length,
            double range,
            float chargeStrength
    ) {
        Vec3 renderOrigin = origin.subtract(cameraPosition);
        // Removes the beam-direction component from the camera right vector so the tangent is
        // perpendicular to the beam. If the beam is nearly parallel to camera right, almost
        // nothing remains and a fallback axis is built.
        Vec3 tangent = cameraRight.subtract(direction.scale(cameraRight.dot(direction)));
        if (tangent.lengthSqr() < 1.0E-5D) {
            tangent = makeTangent(direction);
        } else {
            tangent = tangent.normalize();
        }
        Vec3 bitangent = direction.cross(tangent).normalize();
        // Flipped to point roughly along camera up, so the ring orientation does not mirror as the
        // view turns.
        if (bitangent.dot(cameraUp) < 0.0D) {
            bitangent = bitangent.scale(-1.0D);
        }

        // The end radius shrinks when the beam is cut short by a block.
        float beamRatio = (float) Mth.clamp(length / range, 0.08D, 1.0D);
        // For example, with range 20 and length 5 the ratio is 0.25 and the end radius is 0.6125.
        // Length 1 gives a ratio of 0.08, so 0.196, which is raised to 0.42.
        float endRadius = Mth.clamp(CONE_END_RADIUS * beamRatio, 0.42F, CONE_END_RADIUS);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is off so both faces of each quad show. Depth writes are off so the overlapping
        // translucent layers do not hide each other. Both are reset after the draw.
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.pushPose();
        Matrix4f pose = poseStack.last().pose();
        // All three cones share this one quad buffer and a single draw call below.
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);

        // Outer layer over the full length. The inner layer covers 70% and the hot core 34%, each
        // narrower, whiter and with its own base alpha.
        addCone(builder, pose, renderOrigin, direction, tangent, bitangent, length, CONE_START_RADIUS, endRadius,
                alpha(CONE_OUTER_ALPHA, chargeStrength), 255, 236, 150);
        addCone(builder, pose, renderOrigin, direction, tangent, bitangent, length * 0.70D, 0.0315F, endRadius * 0.42F,
                alpha(CONE_INNER_ALPHA, chargeStrength), 255, 246, 190);
        addCone(builder, pose, renderOrigin, direction, tangent, bitangent, length * 0.34D, 0.02025F, endRadius * 0.14F,
                alpha(CONE_HOT_CORE_ALPHA, chargeStrength), 255, 255, 225);

        BufferUploader.drawWithShader(builder.buildOrThrow());
        poseStack.popPose();

        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void addCone(
            BufferBuilder builder,
            Matrix4f pose,
            Vec3 origin,
            Vec3 direction,
            Vec3 tangent,
            Vec3 bitangent,
            double length,
            float startRadius,
            float endRadius,
            int alpha,
            int red,
            int green,
            int blue
    ) {
        Vec3 end = origin.add(direction.scale(length));
        // Each of the 32 segments adds one quad from the start ring to the end ring. Start corners
        // carry the layer alpha and end corners alpha 0, so the quad fades along the beam.
        for (int i = 0; i < CONE_SEGMENTS; i++) {
            double angle0 = (Math.PI * 2.0D) * i / CONE_SEGMENTS;
            double angle1 = (Math.PI * 2.0D) * (i + 1) / CONE_SEGMENTS;

            Vec3 start0 = ringPoint(origin, tangent, bitangent, startRadius, angle0);
            Vec3 start1 = ringPoint(origin, tangent, bitangent, startRadius, angle1);
            Vec3 end1 = ringPoint(end, tangent, bitangent, endRadius, angle1);
            Vec3 end0 = ringPoint(end, tangent, bitangent, endRadius, angle0);

            colorVertex(builder, pose, start0, red, green, blue, alpha);
            colorVertex(builder, pose, start1, red, green, blue, alpha);
            // Far-end colour is warmer, floored at 0. The outer layer's 255, 236, 150 becomes 255,
            // 222, 90 there.
            colorVertex(builder, pose, end1, red, Math.max(0, green - 14), Math.max(0, blue - 60), 0);
            colorVertex(builder, pose, end0, red, Math.max(0, green - 14), Math.max(0, blue - 60), 0);
        }
    }

    private static Vec3 ringPoint(Vec3 center, Vec3 tangent, Vec3 bitangent, float radius, double angle) {
        return center.add(tangent.scale(Math.cos(angle) * radius)).add(bitangent.scale(Math.sin(angle) * radius));
    }

    private static Vec3 makeTangent(Vec3 direction) {
        // Picks a reference axis that is not near-parallel to the beam, so the cross product does
        // not vanish. Beams with |y| above 0.85 use the X axis.
        Vec3 reference = Math.abs(direction.y) > 0.85D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        return reference.cross(direction).normalize();
    }

    private static Vec3 rotateAroundAxis(Vec3 vector, Vec3 axis, double angleRadians) {
        Vec3 normalizedAxis = axis.normalize();
        double cos = Math.cos(angleRadians);
        double sin = Math.sin(angleRadians);
        return vector.scale(cos)
                .add(normalizedAxis.cross(vector).scale(sin))
                .add(normalizedAxis.scale(normalizedAxis.dot(vector) * (1.0D - cos)));
    }

    private static int alpha(int baseAlpha, float chargeStrength) {
        // Scales the base alpha by charge and clamps it to between 4 and the base. For example,
        // base 20 at charge 0.5 gives 10, while charge 0.1 gives 2, raised to 4. Charge above 1
        // cannot exceed the base.
        return Mth.clamp(Math.round(baseAlpha * chargeStrength), 4, baseAlpha);
    }

    private static void colorVertex(BufferBuilder builder, Matrix4f pose, Vec3 point, int red, int green, int blue, int alpha) {
        // Points are camera-relative and transformed by the current pose matrix as they are added.
        builder.addVertex(pose, (float) point.x, (float) point.y, (float) point.z).setColor(red, green, blue, alpha);
    }
}
