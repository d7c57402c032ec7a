/*
 * Draws a translucent light cone and an additive glow on nearby block faces each frame while the
 * player holds a switched-on flashlight in either hand. renderWorldLast picks the hand, builds a
 * right/up/forward basis from the look vector and places the beam origin beside the eye. It then
 * traces a ray to shorten the beam at the first block and passes origin, basis, length and a
 * charge-derived strength to renderCone and renderProjectedBlockGlow. The glow path scans a box
 * around the beam for exposed faces, scores them with glowStrengthAt, ray-tests some for line of
 * sight, sorts strongest first and draws a capped number. Range, half angle and intensity are read
 * from FlashlightConfig.CLIENT on every call, so config changes take effect on the next frame.
 */
package com.renratro.flashlight.client;

import com.renratro.flashlight.FlashlightConfig;
import com.renratro.flashlight.item.FlashlightItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

/**
 * Keeps no per-instance state: every helper is static and every frame recomputes everything from
 * the player, the held stack and the world.
 */
public class FlashlightBeamRenderer {
    /**
     * Quads around each cone layer, so each segment spans 2π/32 radians, about 11.25 degrees.
     */
    private static final int CONE_SEGMENTS = 32;
    private static final double CONE_START_RADIUS = 0.08;
    /**
     * Far radius for a beam at full range; renderCone scales it down by beamLength / range.
     */
    private static final double CONE_END_RADIUS = 2.8;
    /**
     * Base alphas (0–255) for the three cone layers before alpha() scales them by charge and
     * intensity and clamps them to 10..180.
     */
    private static final int CONE_OUTER_ALPHA = 58;
    private static final int CONE_INNER_ALPHA = 92;
    private static final int CONE_HOT_CORE_ALPHA = 64;

    /**
     * Offsets in blocks from the eye along the right, down and forward axes; the right offset is
     * multiplied by handMirror so the beam starts on the side of the holding hand.
     */
    private static final double HAND_RIGHT_OFFSET = 0.34;
    private static final double HAND_DOWN_OFFSET = 0.18;
    private static final double HAND_FORWARD_OFFSET = 0.48;

    /**
     * Distance that glow quads and sample points are lifted off a block surface along its face
     * normal, so the overlay sits just in front of the face it lights.
     */
    private static final double GLOW_SURFACE_OFFSET = 0.012;
    /**
     * Padding added to the cone radius when sizing the scan box, so faces near the cone edge are
     * still inside the box.
     */
    private static final double GLOW_BOUND_EXTRA_RADIUS = 1.25;
    /**
     * Caps the scan depth whatever the configured range, which bounds the volume of the block box
     * scanned per frame.
     */
    private static final double GLOW_MAX_SCAN_RANGE = 18.0;
    /**
     * Candidates gathered before the scan stops early; only the strongest MAX_GLOW_FACES of them
     * are drawn.
     */
    private static final int MAX_GLOW_CANDIDATES = 720;
    private static final int MAX_GLOW_FACES = 260;
    private static final int MAX_GLOW_OCCLUSION_CHECKS = 120;
    private static final int MAX_GLOW_ALPHA = 118;
    private static final double MIN_GLOW_STRENGTH = 0.025;

    /**
     * Cached because values() on a Java enum returns a new array on every call, and the face loop
     * runs once per scanned block.
     */
    private static final EnumFacing[] FACINGS = EnumFacing.values();

    @SubscribeEvent
    public void renderWorldLast(RenderWorldLastEvent event) {
        final Minecraft minecraft = Minecraft.func_71410_x();
        final EntityPlayerSP player = minecraft.field_71439_g;

        // Nothing is drawn without a player or a world, or when that view setting is non-zero.
        if (player == null
                || minecraft.field_71441_e == null
                || minecraft.field_71474_y.field_74320_O != 0) {
            return;
        }

        final HeldFlashlight heldFlashlight = findEnabledFlashlight(player);
        // findEnabledFlashlight signals "no lit flashlight" with an empty stack rather than null.
        if (heldFlashlight.stack.func_190926_b()) {
            return;
        }

        final float partialTicks = event.getPartialTicks();
        final Vec3d forward = player.func_70676_i(partialTicks).func_72432_b();
        final Vec3d right = rightVector(forward, player.field_70177_z);
        // right × forward gives an axis perpendicular to both; with right and forward it forms the
        // basis used for the hand offset and the cone rings.
        final Vec3d up = right.func_72431_c(forward).func_72432_b();
        final int handMirror = handMirror(player, heldFlashlight.hand);

        final Vec3d eyePosition = player.func_174824_e(partialTicks);
        // For a right-handed player holding in the main hand, handMirror is 1, so the origin is
        // 0.34 right, 0.18 down and 0.48 forward of the eye; in the other hand the right offset
        // becomes -0.34.
        final Vec3d origin = eyePosition
                .func_178787_e(right.func_186678_a(HAND_RIGHT_OFFSET * handMirror))
                .func_178788_d(up.func_186678_a(HAND_DOWN_OFFSET))
                .func_178787_e(forward.func_186678_a(HAND_FORWARD_OFFSET));

        final double range = FlashlightConfig.CLIENT.lightRange.get();
        // The trace runs from the beam origin, not the eye, along forward for the full configured
        // range.
        final RayTraceResult heldItemTrace = minecraft.field_71441_e.func_147447_a(
                origin,
                origin.func_178787_e(forward.func_186678_a(range)),
                false,
                true,
                false
        );

        final double beamLength;
        // A block hit shortens the beam to the hit distance, but never below 0.8: with range 20, a
        // hit at 0.5 gives 0.8 and a hit at 12 gives 12. A miss or a non-block result keeps the
        // full range.
        if (heldItemTrace != null && heldItemTrace.field_72313_a == RayTraceResult.Type.BLOCK) {
            beamLength = clamp(heldItemTrace.field_72307_f.func_72438_d(origin), 0.8, range);
        } else {
            beamLength = range;
        }

        renderCone(minecraft, origin, forward, right, up, beamLength, range,
                chargeStrength(heldFlashlight.stack));
        renderProjectedBlockGlow(minecraft, origin, forward, beamLength,
                chargeStrength(heldFlashlight.stack));
    }

    /**
     * The main hand is checked first, so when both hands hold lit flashlights the main-hand one is
     * used.
     */
    private static HeldFlashlight findEnabledFlashlight(EntityPlayerSP player) {
        final ItemStack mainHand = player.func_184614_ca();
        if (mainHand.func_77973_b() instanceof FlashlightItem
                && FlashlightItem.isOn(mainHand)) {
            return new HeldFlashlight(mainHand, EnumHand.MAIN_HAND);
        }

        final ItemStack offHand = player.func_184592_cb();
        if (offHand.func_77973_b() instanceof FlashlightItem
                && FlashlightItem.isOn(offHand)) {
            return new HeldFlashlight(offHand, EnumHand.OFF_HAND);
        }

        // The empty stack is the "none" result the caller tests; the hand value is then unused.
        return new HeldFlashlight(ItemStack.field_190927_a, EnumHand.MAIN_HAND);
    }

    /**
     * Draws three nested cones (outer, inner, hot core) from one origin into a single quad buffer
     * with standard alpha blending.
     */
    private static void renderCone(Minecraft minecraft, Vec3d origin, Vec3d forward,
                                   Vec3d right, Vec3d up, double beamLength, double maxRange,
                                   float charge) {
        // The far radius grows with how much of the range the beam covers: with range 20 and
        // beamLength 5, the ratio is 0.25 and outerRadius is 0.7. With beamLength 1 the ratio
        // clamps up to 0.08, giving 0.224, which then clamps up to the 0.42 floor.
        final double lengthRatio = clamp(beamLength / maxRange, 0.08, 1.0);
        final double outerRadius = clamp(CONE_END_RADIUS * lengthRatio, 0.42, CONE_END_RADIUS);
        // forward × right points opposite to up; the dot test flips it back so the ring basis
        // passed to addCone has the same orientation as up.
        final Vec3d beamUp = forward.func_72431_c(right).func_72432_b();
        final Vec3d oriented = beamUp.func_72430_b(up) < 0.0D
                ? beamUp.func_186678_a(-1.0D)
                : beamUp;

        GlStateManager.func_179094_E();
        try {
            // Vertices are built in world coordinates, so the matrix is shifted by the negated
            // view position to place them relative to the camera.
            GlStateManager.func_179137_b(
                    -minecraft.func_175598_ae().field_78730_l,
                    -minecraft.func_175598_ae().field_78731_m,
                    -minecraft.func_175598_ae().field_78728_n
            );

            // Untextured, unlit, no alpha test, blended, no culling so the cone's inner side shows
            // from inside it, and no depth writes so the translucent layers do not hide one
            // another or later translucent geometry.
            GlStateManager.func_179090_x();
            GlStateManager.func_179140_f();
            GlStateManager.func_179118_c();
            GlStateManager.func_179147_l();
            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GlStateManager.func_179129_p();
            GlStateManager.func_179132_a(false);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glShadeModel(GL11.GL_SMOOTH);

            final Tessellator tessellator = Tessellator.func_178181_a();
            final BufferBuilder buffer = tessellator.func_178180_c();
            // One QUADS draw with position-and-colour vertices holds all three layers; addCone
            // emits exactly four vertices per segment to keep the quad grouping intact.
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);
            addCone(buffer, origin, forward, right, oriented, beamLength,
                    CONE_START_RADIUS, outerRadius,
                    alpha(CONE_OUTER_ALPHA, charge), 255, 236, 150);
            // Inner layer covers 72% of the length and 42% of the outer radius; the hot core below
            // covers 36% and 14%, so brightness builds toward the axis and the origin.
            addCone(buffer, origin, forward, right, oriented, beamLength * 0.72,
                    0.06, outerRadius * 0.42,
                    alpha(CONE_INNER_ALPHA, charge), 255, 246, 190);
            addCone(buffer, origin, forward, right, oriented, beamLength * 0.36,
                    0.04, outerRadius * 0.14,
                    alpha(CONE_HOT_CORE_ALPHA, charge), 255, 255, 225);
            tessellator.func_78381_a();
        } finally {
            // Each state set above is undone here and the matrix popped, so an exception while
            // filling the buffer does not leave the global render state changed for the rest of
            // the frame.
            GL11.glShadeModel(GL11.GL_FLAT);
            GlStateManager.func_179132_a(true);
            GlStateManager.func_179089_o();
            GlStateManager.func_179084_k();
            GlStateManager.func_179141_d();
            GlStateManager.func_179145_e();
            GlStateManager.func_179098_w();
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Does nothing when no face qualifies, so the GL state is only touched when there is something
     * to draw.
     */
    private static void renderProjectedBlockGlow(Minecraft minecraft, Vec3d origin,
                                                 Vec3d forward, double beamLength, float charge) {
        final List<GlowFace> faces = collectGlowFaces(minecraft, origin, forward, beamLength, charge);
        if (faces.isEmpty()) {
            return;
        }

        GlStateManager.func_179094_E();
        try {
            GlStateManager.func_179137_b(
                    -minecraft.func_175598_ae().field_78730_l,
                    -minecraft.func_175598_ae().field_78731_m,
                    -minecraft.func_175598_ae().field_78728_n
            );

            GlStateManager.func_179090_x();
            GlStateManager.func_179140_f();
            GlStateManager.func_179118_c();
            // Glow quads add light onto what is already drawn, so overlapping faces brighten
            // instead of covering each other.
            GlStateManager.func_179147_l();
            // Additive.
            GlStateManager.func_179112_b(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
            GlStateManager.func_179129_p();
            GlStateManager.func_179132_a(false);
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GL11.glShadeModel(GL11.GL_SMOOTH);

            final Tessellator tessellator = Tessellator.func_178181_a();
            final BufferBuilder buffer = tessellator.func_178180_c();
            buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181706_f);

            // faces is sorted strongest first, so this cap drops the weakest candidates.
            final int renderedFaces = Math.min(MAX_GLOW_FACES, faces.size());
            for (int i = 0; i < renderedFaces; ++i) {
                renderGlowFace(buffer, faces.get(i), origin, forward, beamLength, charge);
            }

            tessellator.func_78381_a();
        } finally {
            GL11.glShadeModel(GL11.GL_FLAT);
            GlStateManager.func_179132_a(true);
            GlStateManager.func_179089_o();
            GlStateManager.func_179084_k();
            GlStateManager.func_179141_d();
            GlStateManager.func_179145_e();
            GlStateManager.func_179098_w();
            GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Scans every block position in an axis-aligned box around the beam and returns exposed faces
     * whose glow passes the threshold, sorted by descending strength.
     */
    private static List<GlowFace> collectGlowFaces(Minecraft minecraft, Vec3d origin,
                                                   Vec3d forward, double beamLength, float charge) {
        // The scan depth is the smallest of beam length, configured range and 18: a beam of 25
        // with range 30 scans 18, a beam stopped at 6 scans 6.
        final double effectiveRange = Math.min(
                Math.min(beamLength, FlashlightConfig.CLIENT.lightRange.get()),
                GLOW_MAX_SCAN_RANGE
        );
        if (effectiveRange <= 0.0) {
            return new ArrayList<>();
        }

        final Vec3d farPoint = origin.func_178787_e(forward.func_186678_a(effectiveRange));
        // Radius of the cone at its far end plus padding: with a 30-degree half angle and
        // effectiveRange 12, tan(30°) × 12 ≈ 6.93, plus 1.25 gives about 8.18.
        final double coneRadius = Math.tan(Math.toRadians(FlashlightConfig.CLIENT.lightHalfAngle.get())) * effectiveRange
                + GLOW_BOUND_EXTRA_RADIUS;
        // The box spans both beam ends padded by the cone radius on every axis, and floor turns
        // the bounds into inclusive block coordinates for the loops below.
        final BlockPos min = new BlockPos(
                Math.floor(Math.min(origin.field_72450_a, farPoint.field_72450_a) - coneRadius),
                Math.floor(Math.min(origin.field_72448_b, farPoint.field_72448_b) - coneRadius),
                Math.floor(Math.min(origin.field_72449_c, farPoint.field_72449_c) - coneRadius)
        );
        final BlockPos max = new BlockPos(
                Math.floor(Math.max(origin.field_72450_a, farPoint.field_72450_a) + coneRadius),
                Math.floor(Math.max(origin.field_72448_b, farPoint.field_72448_b) + coneRadius),
                Math.floor(Math.max(origin.field_72449_c, farPoint.field_72449_c) + coneRadius)
        );

        final List<GlowFace> faces = new ArrayList<>(MAX_GLOW_CANDIDATES);
        // Counts ray tests performed so far, whether or not they pass, so the cost of tracing
        // stays bounded per frame.
        int occlusionChecks = 0;
        for (int x = min.func_177958_n(); x <= max.func_177958_n(); ++x) {
            for (int y = min.func_177956_o(); y <= max.func_177956_o(); ++y) {
                for (int z = min.func_177952_p(); z <= max.func_177952_p(); ++z) {
                    final BlockPos pos = new BlockPos(x, y, z);
                    // Positions the world does not report as loaded are skipped before their state
                    // is read.
                    if (!minecraft.field_71441_e.func_175667_e(pos)) {
                        continue;
                    }

                    final IBlockState state = minecraft.field_71441_e.func_180495_p(pos);
                    if (state.func_185901_i() == EnumBlockRenderType.INVISIBLE) {
                        continue;
                    }

                    // The box is relative to the block position; a missing or zero-thickness box
                    // on any axis gives no face to draw and is skipped.
                    final AxisAlignedBB localBox = state.func_185900_c(minecraft.field_71441_e, pos);
                    if (localBox == null
                            || localBox.field_72336_d <= localBox.field_72340_a
                            || localBox.field_72337_e <= localBox.field_72338_b
                            || localBox.field_72334_f <= localBox.field_72339_c) {
                        continue;
                    }

                    for (EnumFacing facing : FACINGS) {
                        // Only faces the block state reports as renderable against their
                        // neighbours are considered, which drops faces hidden between solid
                        // blocks.
                        if (!state.func_185894_c(minecraft.field_71441_e, pos, facing)) {
                            continue;
                        }

                        final Vec3d faceNormal = normal(facing);
                        final Vec3d samplePoint = faceCenter(pos, localBox, facing)
                                .func_178787_e(faceNormal.func_186678_a(GLOW_SURFACE_OFFSET));
                        final float strength = glowStrengthAt(samplePoint, faceNormal, origin,
                                forward, effectiveRange, charge);
                        // Faces below 0.025 strength are dropped before the ray test, so weak
                        // faces do not use up the limited occlusion checks.
                        if (strength < MIN_GLOW_STRENGTH) {
                            continue;
                        }

                        // Only the first few candidates get a ray-traced occlusion test; the rest are accepted as-is
                        if (occlusionChecks < MAX_GLOW_OCCLUSION_CHECKS) {
                            // Scan order runs x, then y, then z, so the faces tested are those
                            // first reached in that order, not necessarily the strongest.
                            ++occlusionChecks;
                            if (!hasLineOfSight(minecraft, origin, samplePoint, pos)) {
                                continue;
                            }
                        }

                        faces.add(new GlowFace(pos, localBox, facing, strength));
                        // On reaching the candidate cap the list is sorted and returned at once;
                        // the rest of the box is not scanned, so positions late in the x/y/z order
                        // can be missed.
                        if (faces.size() >= MAX_GLOW_CANDIDATES) {
                            faces.sort(Comparator.comparingDouble(GlowFace::strength).reversed());
                            return faces;
                        }
                    }
                }
            }
        }

        faces.sort(Comparator.comparingDouble(GlowFace::strength).reversed());
        return faces;
    }

    /**
     * Emits one quad for a face, with each corner's alpha from its own glow strength, so light
     * fades across a face instead of filling it evenly.
     */
    private static void renderGlowFace(BufferBuilder buffer, GlowFace face, Vec3d origin,
                                       Vec3d forward, double beamLength, float charge) {
        final Vec3d faceNormal = normal(face.facing);
        final Vec3d[] vertices = faceVertices(face.pos, face.box, face.facing);
        final int[] alphas = new int[4];
        boolean visible = false;

        // Same scan depth as collectGlowFaces computes, so corner strengths use the same falloff
        // as the face score.
        final double effectiveRange = Math.min(
                Math.min(beamLength, FlashlightConfig.CLIENT.lightRange.get()),
                GLOW_MAX_SCAN_RANGE
        );
        for (int i = 0; i < vertices.length; ++i) {
            // Each corner keeps at least 45% of the face-centre strength, so a face whose centre
            // is lit does not fade to nothing at corners outside the cone.
            final float strength = Math.max(
                    face.strength * 0.45F,
                    glowStrengthAt(vertices[i], faceNormal, origin, forward, effectiveRange, charge)
            );
            // With strength 0.435 and intensity 1, the alpha is round(118 × 0.435) = 51; the
            // result is capped at 118.
            alphas[i] = (int) clamp(
                    Math.round(MAX_GLOW_ALPHA * strength * FlashlightConfig.CLIENT.lightIntensity.get()),
                    0.0,
                    MAX_GLOW_ALPHA
            );
            // A quad is skipped only when all four corner alphas are 4 or less, keeping the vertex
            // count a multiple of four.
            if (alphas[i] > 4) {
                visible = true;
            }
        }

        if (!visible) {
            return;
        }

        for (int i = 0; i < vertices.length; ++i) {
            colorVertex(buffer, vertices[i], 255, 228, 128, alphas[i]);
        }
    }

    /**
     * Scores a point from 0 to 1 as radial falloff × (0.30 + 0.70 × range falloff) × incidence ×
     * charge. Example: half angle 30°, projected distance 6, perpendicular distance 1.5,
     * effectiveRange 12, face facing straight back, charge 1. Cone radius ≈ 3.46, radial ≈ 0.433,
     * smoothed ≈ 0.600; range falloff 0.5^0.72 ≈ 0.607, giving 0.725; incidence clamps to 1;
     * result ≈ 0.435.
     */
    private static float glowStrengthAt(Vec3d point, Vec3d faceNormal, Vec3d origin,
                                        Vec3d forward, double effectiveRange, float charge) {
        final Vec3d toPoint = point.func_178788_d(origin);
        final double distanceSq = toPoint.func_189985_c();
        // A point at the origin has no direction to score, so it takes the full charge.
        if (distanceSq < 0.00001D) {
            return charge;
        }

        final double projectedDistance = toPoint.func_72430_b(forward);
        // Points behind the origin or beyond the scan depth along the axis get no light.
        if (projectedDistance <= 0.0 || projectedDistance > effectiveRange) {
            return 0.0F;
        }

        // Squared distance from the beam axis by Pythagoras; the max guards against a small
        // negative result from rounding.
        final double perpendicularDistanceSq = Math.max(0.0,
                distanceSq - projectedDistance * projectedDistance);
        // The 0.42 floor keeps the radius from reaching zero near the origin, where dividing by it
        // would push every point outside the cone.
        final double coneRadius = Math.max(0.42,
                Math.tan(Math.toRadians(FlashlightConfig.CLIENT.lightHalfAngle.get())) * projectedDistance);
        final double radial = Math.sqrt(perpendicularDistanceSq) / coneRadius;
        final double radialFalloff = smooth(clamp(1.0 - radial, 0.0, 1.0));
        final double rangeFalloff = Math.pow(clamp(1.0 - projectedDistance / effectiveRange, 0.0, 1.0), 0.72);
        // Faces turned fully toward the beam get 0.88 + 0.18, clamped to 1; a face parallel to the
        // beam gets 0.18; faces turned away clamp to 0.
        final double incidence = clamp((-faceNormal.func_72430_b(forward) * 0.88) + 0.18, 0.0, 1.0);
        return (float) clamp(radialFalloff * (0.30 + rangeFalloff * 0.70) * incidence * charge,
                0.0, 1.0);
    }

    /**
     * Counts the face as visible when the ray misses, hits the target block itself, or stops on
     * another block within 0.18 of the sample point, which tolerates hits on adjoining blocks at
     * edges.
     */
    private static boolean hasLineOfSight(Minecraft minecraft, Vec3d origin,
                                          Vec3d samplePoint, BlockPos targetPos) {
        final RayTraceResult trace = minecraft.field_71441_e.func_147447_a(
                origin,
                samplePoint,
                false,
                true,
                false
        );
        return trace == null
                || trace.field_72313_a != RayTraceResult.Type.BLOCK
                || targetPos.equals(trace.func_178782_a())
                || trace.field_72307_f.func_72438_d(samplePoint) <= 0.18;
    }

    private static Vec3d normal(EnumFacing facing) {
        return new Vec3d(facing.func_82601_c(), facing.func_96559_d(), facing.func_82599_e());
    }

    /**
     * Starts at the centre of the block-space box and moves the one axis along the face normal
     * onto that face's plane.
     */
    private static Vec3d faceCenter(BlockPos pos, AxisAlignedBB box, EnumFacing facing) {
        final double minX = pos.func_177958_n() + box.field_72340_a;
        final double minY = pos.func_177956_o() + box.field_72338_b;
        final double minZ = pos.func_177952_p() + box.field_72339_c;
        final double maxX = pos.func_177958_n() + box.field_72336_d;
        final double maxY = pos.func_177956_o() + box.field_72337_e;
        final double maxZ = pos.func_177952_p() + box.field_72334_f;
        double x = (minX + maxX) * 0.5;
        double y = (minY + maxY) * 0.5;
        double z = (minZ + maxZ) * 0.5;

        switch (facing) {
            case DOWN:
                y = minY;
                break;
            case UP:
                y = maxY;
                break;
            case NORTH:
                z = minZ;
                break;
            case SOUTH:
                z = maxZ;
                break;
            case WEST:
                x = minX;
                break;
            case EAST:
                x = maxX;
                break;
        }

        return new Vec3d(x, y, z);
    }

    /**
     * Returns the four corners of one face of the block-space box, each lifted by
     * GLOW_SURFACE_OFFSET along the face normal, in the order renderGlowFace passes them to the
     * quad buffer.
     */
    private static Vec3d[] faceVertices(BlockPos pos, AxisAlignedBB box, EnumFacing facing) {
        final double minX = pos.func_177958_n() + box.field_72340_a;
        final double minY = pos.func_177956_o() + box.field_72338_b;
        final double minZ = pos.func_177952_p() + box.field_72339_c;
        final double maxX = pos.func_177958_n() + box.field_72336_d;
        final double maxY = pos.func_177956_o() + box.field_72337_e;
        final double maxZ = pos.func_177952_p() + box.field_72334_f;
        final Vec3d faceNormal = normal(facing).func_186678_a(GLOW_SURFACE_OFFSET);

        switch (facing) {
            case DOWN:
                return offset(faceNormal,
                        new Vec3d(minX, minY, minZ),
                        new Vec3d(minX, minY, maxZ),
                        new Vec3d(maxX, minY, maxZ),
                        new Vec3d(maxX, minY, minZ));
            case UP:
                return offset(faceNormal,
                        new Vec3d(minX, maxY, minZ),
                        new Vec3d(maxX, maxY, minZ),
                        new Vec3d(maxX, maxY, maxZ),
                        new Vec3d(minX, maxY, maxZ));
            case NORTH:
                return offset(faceNormal,
                        new Vec3d(maxX, minY, minZ),
                        new Vec3d(maxX, maxY, minZ),
                        new Vec3d(minX, maxY, minZ),
                        new Vec3d(minX, minY, minZ));
            case SOUTH:
                return offset(faceNormal,
                        new Vec3d(minX, minY, maxZ),
                        new Vec3d(minX, maxY, maxZ),
                        new Vec3d(maxX, maxY, maxZ),
                        new Vec3d(maxX, minY, maxZ));
            case WEST:
                return offset(faceNormal,
                        new Vec3d(minX, minY, minZ),
                        new Vec3d(minX, maxY, minZ),
                        new Vec3d(minX, maxY, maxZ),
                        new Vec3d(minX, minY, maxZ));
            case EAST:
            // The default branch shares EAST's corners, so the switch always returns four
            // vertices.
            default:
                return offset(faceNormal,
                        new Vec3d(maxX, minY, maxZ),
                        new Vec3d(maxX, maxY, maxZ),
                        new Vec3d(maxX, maxY, minZ),
                        new Vec3d(maxX, minY, minZ));
        }
    }

    private static Vec3d[] offset(Vec3d offset, Vec3d a, Vec3d b, Vec3d c, Vec3d d) {
        return new Vec3d[]{
                a.func_178787_e(offset),
                b.func_178787_e(offset),
                c.func_178787_e(offset),
                d.func_178787_e(offset)
        };
    }

    /**
     * Emits CONE_SEGMENTS quads joining a ring of startRadius at origin to a ring of endRadius at
     * origin + forward × length.
     */
    private static void addCone(BufferBuilder buffer, Vec3d origin, Vec3d forward,
                                Vec3d right, Vec3d up, double length, double startRadius,
                                double endRadius, int alpha, int r, int g, int b) {
        final Vec3d center = origin.func_178787_e(forward.func_186678_a(length));

        for (int i = 0; i < CONE_SEGMENTS; ++i) {
            final double angle0 = Math.PI * 2.0 * i / CONE_SEGMENTS;
            final double angle1 = Math.PI * 2.0 * (i + 1) / CONE_SEGMENTS;
            final Vec3d start0 = ringPoint(origin, right, up, startRadius, angle0);
            final Vec3d start1 = ringPoint(origin, right, up, startRadius, angle1);
            final Vec3d end1 = ringPoint(center, right, up, endRadius, angle1);
            final Vec3d end0 = ringPoint(center, right, up, endRadius, angle0);

            colorVertex(buffer, start0, r, g, b, alpha);
            colorVertex(buffer, start1, r, g, b, alpha);
            // Far vertices have alpha 0 and a warmer tint, so each layer fades out along its
            // length: with g 236 and b 150, the far colour uses g 222 and b 90.
            colorVertex(buffer, end1, r, Math.max(0, g - 14), Math.max(0, b - 60), 0);
            colorVertex(buffer, end0, r, Math.max(0, g - 14), Math.max(0, b - 60), 0);
        }
    }

    /**
     * Point at the given angle on a circle of the given radius in the plane spanned by right and
     * up; angle 0 lies along right.
     */
    private static Vec3d ringPoint(Vec3d center, Vec3d right, Vec3d up, double radius, double angle) {
        return center
                .func_178787_e(right.func_186678_a(Math.cos(angle) * radius))
                .func_178787_e(up.func_186678_a(Math.sin(angle) * radius));
    }

    /**
     * Normally forward × world up; when looking almost straight up or down that product is near
     * zero, so a horizontal axis is built from yaw instead (yaw 0 gives (-1, 0, 0), the same as
     * the product for a horizontal forward of (0, 0, 1)).
     */
    private static Vec3d rightVector(Vec3d forward, float yaw) {
        final Vec3d worldUp = new Vec3d(0.0D, 1.0D, 0.0D);
        Vec3d right = forward.func_72431_c(worldUp);
        if (right.func_72433_c() < 0.00001D) {
            final double yawRadians = Math.toRadians(yaw);
            right = new Vec3d(-Math.cos(yawRadians), 0.0D, -Math.sin(yawRadians));
        }
        return right.func_72432_b();
    }

    /**
     * Returns 1 or -1 for the side of the body: the main hand of a right-handed player gives 1,
     * its off hand -1, and both flip for a left-handed player.
     */
    private static int handMirror(EntityPlayerSP player, EnumHand hand) {
        final int mainHandSign = player.func_184591_cq() == EnumHandSide.RIGHT ? 1 : -1;
        return hand == EnumHand.MAIN_HAND ? mainHandSign : -mainHandSign;
    }

    /**
     * Maps charge linearly into 0.38..1.0, so an empty flashlight still shines dimly: no charge
     * gives 0.38, half charge 0.69, full charge 1.0.
     */
    private static float chargeStrength(ItemStack flashlight) {
        final float rawCharge = FlashlightItem.getCharge(flashlight) / (float) FlashlightItem.maxCharge();
        return (float) clamp(0.38D + rawCharge * 0.62D, 0.38D, 1.0D);
    }

    /**
     * With base 58, charge 0.69 and intensity 1, round(40.02) = 40; the 10..180 clamp keeps every
     * layer faintly visible and never opaque.
     */
    private static int alpha(int baseAlpha, float charge) {
        return (int) clamp(Math.round(baseAlpha * charge * FlashlightConfig.CLIENT.lightIntensity.get()), 10.0, 180.0);
    }

    /**
     * Adds one vertex in the position-and-colour layout that both renderers select for their
     * buffers.
     */
    private static void colorVertex(BufferBuilder buffer, Vec3d point, int r, int g, int b, int a) {
        buffer.func_181662_b(point.field_72450_a, point.field_72448_b, point.field_72449_c)
                .func_181669_b(r, g, b, a)
                .func_181675_d();
    }

    /**
     * If min exceeds max, min wins, because the outer max is applied last.
     */
    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Smoothstep on 0..1: 0 stays 0, 0.5 stays 0.5, 1 stays 1, with zero slope at both ends, so
     * light fades softly at the cone edge.
     */
    private static double smooth(double value) {
        final double t = clamp(value, 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    /**
     * Pairs the chosen stack with its hand; the hand decides which side handMirror puts the beam
     * origin on.
     */
    private static final class HeldFlashlight {
        private final ItemStack stack;
        private final EnumHand hand;

        private HeldFlashlight(ItemStack stack, EnumHand hand) {
            this.stack = stack;
            this.hand = hand;
        }
    }

    /**
     * One candidate face with its block-relative box and centre strength; renderGlowFace
     * recomputes per-corner strength from these values.
     */
    private static final class GlowFace {
        private final BlockPos pos;
        private final AxisAlignedBB box;
        private final EnumFacing facing;
        private final float strength;

        private GlowFace(BlockPos pos, AxisAlignedBB box, EnumFacing facing, float strength) {
            this.pos = pos;
            this.box = box;
            this.facing = facing;
            this.strength = strength;
        }

        /**
         * Accessor used as the sort key when ordering candidates strongest first.
         */
        private float strength() {
            return strength;
        }
    }
}
