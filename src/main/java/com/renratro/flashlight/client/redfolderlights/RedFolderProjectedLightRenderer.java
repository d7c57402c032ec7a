/*
 * Paints a colored glow onto the block surfaces reached by one cone-shaped light, drawn as
 * additive translucent quads laid just above each lit face. Each call of render either reuses a
 * short-lived list of lit faces or rebuilds it. A rebuild scans a box of blocks around the beam,
 * scores each exposed face, ray-tests the strongest or nearest ones and keeps the brightest. The
 * kept faces are then scored again against the current light and emitted with a per-vertex alpha
 * that follows that strength. The cache and the light snapshot it was built from live in static
 * fields, so every call shares one cache.
 */
package com.renratro.flashlight.client.redfolderlights;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Matrix4f;

public final class RedFolderProjectedLightRenderer
{
    /**
     * Distance each quad is pushed out along its face normal, so it sits just above the block
     * surface and does not coincide with it.
     */
    private static final double SURFACE_OFFSET = 0.018D;
    /**
     * Padding added to the beam or spill radius when sizing the block box scanned during a
     * rebuild.
     */
    private static final double BOUND_EXTRA_RADIUS = 1.35D;
    /**
     * Lower bound on the cone radius, so that near the origin, where the tangent times the
     * distance nears zero, the beam still covers some area.
     */
    private static final double MIN_CONE_RADIUS = 0.42D;
    /**
     * A ray that stops within this distance of the target point still counts as reaching it.
     */
    private static final double LINE_OF_SIGHT_CLEARANCE = 0.105D;
    private static final double FACE_BOUNDARY_EPSILON = 1.0E-4D;
    /**
     * Alpha given to a vertex at full strength 1.0, out of 255.
     */
    private static final int MAX_FACE_ALPHA = 152;
    /**
     * A face is drawn only if at least one of its vertices reaches this alpha.
     */
    private static final int MIN_VISIBLE_ALPHA = 5;

    /**
     * A rebuild sets the counter to this value, and each later frame without a rebuild lowers it
     * by one. With a still light, the faces are rebuilt on one frame and reused on the next two.
     */
    private static final int FACE_CACHE_FRAMES = 2;
    private static final double REBUILD_MOVE_THRESHOLD = 0.18D;
    /**
     * Origin movement is compared as a squared distance, which avoids a square root. The threshold
     * is 0.18 squared, or 0.0324.
     */
    private static final double REBUILD_MOVE_THRESHOLD_SQR = REBUILD_MOVE_THRESHOLD * REBUILD_MOVE_THRESHOLD;
    /**
     * For unit direction vectors, a dot product below this means the beam has turned by more than
     * about 4.4 degrees.
     */
    private static final double REBUILD_DOT_THRESHOLD = 0.997D;
    private static final int MAX_RENDERED_FACES = 1_100;
    /**
     * At most this many occlusion ray casts run per rebuild. Once the budget is spent, later faces
     * are kept without a test.
     */
    private static final int OCCLUSION_CHECK_BUDGET = 96;

    private static final boolean CENTERLINE_WALL_CAP_ENABLED = true;
    /**
     * Added past the centerline hit in computeEffectiveRange, so the wall the beam strikes stays
     * inside the range.
     */
    private static final double CENTERLINE_WALL_CAP_PADDING = 0.65D;

    /**
     * Block centers scoring below this in roughBlockStrength are skipped before any shape work.
     */
    private static final double MIN_ROUGH_STRENGTH = 0.018D;
    private static final double STRONG_OCCLUSION_STRENGTH = 0.52D;
    /**
     * Faces within the spill radius plus this distance of the origin are ray-tested even when they
     * are weak.
     */
    private static final double NEAR_OCCLUSION_EXTRA_RANGE = 1.5D;

    /**
     * Kept once because values() returns a new array on every call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    /**
     * Shared normal vectors, so faces can be scored without allocating a vector each time.
     */
    private static final Vec3 NORMAL_DOWN = new Vec3(0, -1, 0);
    private static final Vec3 NORMAL_UP = new Vec3(0, 1, 0);
    private static final Vec3 NORMAL_NORTH = new Vec3(0, 0, -1);
    private static final Vec3 NORMAL_SOUTH = new Vec3(0, 0, 1);
    private static final Vec3 NORMAL_WEST = new Vec3(-1, 0, 0);
    private static final Vec3 NORMAL_EAST = new Vec3(1, 0, 0);

    /**
     * Faces kept by the last rebuild, strongest first. The list is cleared and refilled in place.
     */
    private static final List<CachedFace> CACHED_FACES = new ArrayList<>();

    /**
     * Light parameters taken at the last rebuild, which shouldRebuildCache compares against the
     * current light.
     */
    private static ClientLevel cachedLevel;
    private static Vec3 cachedOrigin = Vec3.ZERO;
    private static Vec3 cachedDirection = new Vec3(0, 0, 1);
    private static double cachedRange;
    private static double cachedHalfAngle;
    private static int cacheFramesRemaining;

    private RedFolderProjectedLightRenderer()
    {
    }

    /**
     * The blend setting source alpha times one adds the light color, weighted by alpha, to what is
     * already drawn, so the overlay can only brighten. Culling is off so that quad winding does
     * not matter, and depth writes are off so the overlay hides nothing drawn after it.
     */
    public static void render(Minecraft minecraft, PoseStack poseStack, Vec3 cameraPosition, RedFolderConeLight light)
    {
        ClientLevel level = minecraft.level;

        // Clearing the cache here forces a full rebuild on the next frame in which the light shows
        // again.
        if (level == null || light.intensity() <= 0.0F)
        {
            clearCache();
            return;
        }

        // The counter falls only on frames that reuse the cache, so the rebuild frame does not use
        // up its own reuse.
        if (shouldRebuildCache(level, light))
        {
            rebuildCache(level, light);
        }
        else if (cacheFramesRemaining > 0)
        {
            cacheFramesRemaining--;
        }

        // An empty list also makes shouldRebuildCache true, so while nothing is lit the faces are
        // rebuilt on every call.
        if (CACHED_FACES.isEmpty())
        {
            return;
        }

        // Recomputed on every frame, even on reuse frames, so the wall cutoff follows the current
        // beam. This costs one ray cast per frame.
        double effectiveRange = computeEffectiveRange(level, light);

        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        Matrix4f matrix = poseStack.last().pose();
        BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
        // buildOrThrow fails on an empty buffer, so it is called only after at least one quad was
        // added.
        boolean rendered = renderCachedFaces(buffer, matrix, cameraPosition, light, effectiveRange);
        if (rendered)
        {
            BufferUploader.drawWithShader(buffer.buildOrThrow());
        }

        // Render state is reset to defaults, not to whatever values were set before this call.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Any single change triggers a rebuild: another level, an empty cache, an expired counter,
     * moving more than 0.18 blocks, the turn given by the dot threshold, or a change of more than
     * 0.01 in range or half-angle.
     */
    private static boolean shouldRebuildCache(ClientLevel level, RedFolderConeLight light)
    {
        return cachedLevel != level
                || CACHED_FACES.isEmpty()
                || cacheFramesRemaining <= 0
                || cachedOrigin.distanceToSqr(light.origin()) > REBUILD_MOVE_THRESHOLD_SQR
                || cachedDirection.dot(light.direction()) < REBUILD_DOT_THRESHOLD
                || Math.abs(cachedRange - light.range()) > 0.01D
                || Math.abs(cachedHalfAngle - light.halfAngleDegrees()) > 0.01D;
    }

    /**
     * Takes the snapshot first, so the next shouldRebuildCache compares against this light even if
     * no faces are found.
     */
    private static void rebuildCache(ClientLevel level, RedFolderConeLight light)
    {
        CACHED_FACES.clear();
        cachedLevel = level;
        cachedOrigin = light.origin();
        cachedDirection = light.direction();
        cachedRange = light.range();
        cachedHalfAngle = light.halfAngleDegrees();
        cacheFramesRemaining = FACE_CACHE_FRAMES;

        double effectiveRange = computeEffectiveRange(level, light);
        Vec3 end = light.origin().add(light.direction().scale(effectiveRange));
        // The larger of the cone radius at the far end and the spill radius, plus padding. For
        // example, coneTan 0.5 with effective range 10 gives 5, and with spill radius 2 the bound
        // is 5 + 1.35 = 6.35.
        double boundRadius = Math.max(light.coneTan() * effectiveRange, light.spillRadius()) + BOUND_EXTRA_RADIUS;

        // Box enclosing the segment from origin to end, grown by boundRadius on every side.
        BlockPos min = new BlockPos(
                Mth.floor(Math.min(light.origin().x, end.x) - boundRadius),
                Mth.floor(Math.min(light.origin().y, end.y) - boundRadius),
                Mth.floor(Math.min(light.origin().z, end.z) - boundRadius)
        );

        BlockPos max = new BlockPos(
                Mth.floor(Math.max(light.origin().x, end.x) + boundRadius),
                Mth.floor(Math.max(light.origin().y, end.y) + boundRadius),
                Mth.floor(Math.max(light.origin().z, end.z) + boundRadius)
        );

        // Room for the cap plus some slack, to reduce regrowth of the list.
        List<CandidateFace> candidates = new ArrayList<>(MAX_RENDERED_FACES + 128);
        int occlusionChecks = 0;

        // betweenClosed yields one mutable position that is reused on each step, which is why a
        // stored face needs an immutable copy.
        for (BlockPos pos : BlockPos.betweenClosed(min, max))
        {
            // Blocks in unloaded chunks are skipped rather than read.
            if (!level.hasChunkAt(pos))
            {
                continue;
            }

            BlockState state = level.getBlockState(pos);
            if (!shouldReceiveProjectedLight(state, level, pos))
            {
                continue;
            }

            // A cheap, looser test at the block center, made before the shape is fetched and split
            // into boxes.
            if (roughBlockStrength(light, Vec3.atCenterOf(pos), effectiveRange) < MIN_ROUGH_STRENGTH)
            {
                continue;
            }

            // The occlusion shape may hold several boxes, and each box face is scored on its own.
            VoxelShape shape = state.getOcclusionShape(level, pos);
            if (shape.isEmpty())
            {
                continue;
            }

            BlockPos immutablePos = null;
            for (AABB box : shape.toAabbs())
            {
                for (Direction direction : DIRECTIONS)
                {
                    // Faces inside the block are always kept; faces on the block boundary only when not hidden.
                    if (isBoundaryFace(box, direction) && !Block.shouldRenderFace(state, level, pos, direction, pos.relative(direction)))
                    {
                        continue;
                    }

                    Vec3 normal = normal(direction);
                    // Faces are scored at a point just off the surface, matching where the quad
                    // will be drawn.
                    Vec3 faceCenter = faceCenter(pos, box, direction).add(normal.scale(SURFACE_OFFSET));
                    float centerStrength = lightStrengthAt(light, faceCenter, normal, effectiveRange);
                    // Zero means the face looks away from the light or lies outside the cone, the
                    // beam spill and the sphere spill.
                    if (centerStrength <= 0.0F)
                    {
                        continue;
                    }

                    // Weak faces far from the origin, and every face met after the budget runs
                    // out, are kept without a line-of-sight test.
                    if (occlusionChecks < OCCLUSION_CHECK_BUDGET && shouldCheckOcclusion(light, faceCenter, centerStrength))
                    {
                        occlusionChecks++;
                        // A face whose ray is blocked by another block is dropped.
                        if (!hasLineOfSight(level, light, pos, faceCenter))
                        {
                            continue;
                        }
                    }

                    // One immutable copy per block, shared by all of its faces.
                    if (immutablePos == null)
                    {
                        immutablePos = pos.immutable();
                    }

                    candidates.add(new CandidateFace(immutablePos, box, direction, centerStrength));
                }
            }
        }

        // Sorted brightest first, so the cap at MAX_RENDERED_FACES drops only the dimmest faces.
        candidates.sort(Comparator.comparingDouble(CandidateFace::strength).reversed());
        int count = Math.min(MAX_RENDERED_FACES, candidates.size());
        for (int i = 0; i < count; i++)
        {
            CandidateFace candidate = candidates.get(i);
            CACHED_FACES.add(new CachedFace(candidate.pos(), candidate.box(), candidate.direction()));
        }
    }

    private static boolean renderCachedFaces(BufferBuilder buffer, Matrix4f matrix, Vec3 cameraPosition, RedFolderConeLight light, double effectiveRange)
    {
        boolean rendered = false;
        for (CachedFace face : CACHED_FACES)
        {
            // Uses |= rather than ||, so every face is still emitted after the first one succeeds.
            rendered |= renderCachedFace(buffer, matrix, cameraPosition, light, effectiveRange, face);
        }
        return rendered;
    }

    /**
     * Returns true only if the face's quad was written to the buffer.
     */
    private static boolean renderCachedFace(BufferBuilder buffer, Matrix4f matrix, Vec3 cameraPosition, RedFolderConeLight light, double effectiveRange, CachedFace face)
    {
        Vec3 normal = normal(face.direction());
        Vec3 faceCenter = faceCenter(face.pos(), face.box(), face.direction()).add(normal.scale(SURFACE_OFFSET));
        float centerStrength = lightStrengthAt(light, faceCenter, normal, effectiveRange);

        // Cached faces are kept for a few frames, so the strength is recomputed for the current light.
        if (centerStrength <= 0.0F)
        {
            return false;
        }

        Vec3[] vertices = faceVertices(face.pos(), face.box(), face.direction(), SURFACE_OFFSET);
        int[] alpha = new int[4];
        boolean visible = false;

        for (int i = 0; i < vertices.length; i++)
        {
            // Each corner is floored at 45% of the center strength, so a face lit at its center
            // does not fade to nothing at corners outside the cone. For example, center 0.6 gives
            // a floor of 0.27, and round(152 × 0.27) = 41.
            float vertexStrength = Math.max(centerStrength * 0.45F, lightStrengthAt(light, vertices[i], normal, effectiveRange));
            alpha[i] = Mth.clamp(Math.round(MAX_FACE_ALPHA * vertexStrength), 0, MAX_FACE_ALPHA);
            // Because of rounding, a vertex counts as visible from a strength of about 0.03 (4.5 /
            // 152).
            if (alpha[i] >= MIN_VISIBLE_ALPHA)
            {
                visible = true;
            }
        }

        if (!visible)
        {
            return false;
        }

        for (int i = 0; i < vertices.length; i++)
        {
            // Vertices are sent relative to the camera position, the space the pose matrix draws
            // in.
            vertex(buffer, matrix, vertices[i].subtract(cameraPosition), light, alpha[i]);
        }

        return true;
    }


    /**
     * Casts one ray along the beam's centerline. On a hit, the range ends 0.65 past the hit,
     * clamped to between 0.8 and the full range. For example, range 20 with a hit at 6 gives 6.65,
     * and a hit at 0.1 gives 0.8. With no hit, the full range is used.
     */
    private static double computeEffectiveRange(ClientLevel level, RedFolderConeLight light)
    {
        Vec3 end = light.origin().add(light.direction().scale(light.range()));
        BlockHitResult hit = level.clip(new ClipContext(
                light.origin(),
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                CollisionContext.empty()
        ));

        if (hit.getType() != HitResult.Type.BLOCK)
        {
            return light.range();
        }

        return Mth.clamp(hit.getLocation().distanceTo(light.origin()) + CENTERLINE_WALL_CAP_PADDING, 0.8D, light.range());
    }

    /**
     * Limits costly ray casts to faces that are bright or close to the light.
     */
    private static boolean shouldCheckOcclusion(RedFolderConeLight light, Vec3 faceCenter, float centerStrength)
    {
        return centerStrength >= STRONG_OCCLUSION_STRENGTH
                || faceCenter.distanceTo(light.origin()) <= light.spillRadius() + NEAR_OCCLUSION_EXTRA_RANGE;
    }

    /**
     * Air and invisible blocks get nothing. The rest need to occlude or to render as solid.
     */
    private static boolean shouldReceiveProjectedLight(BlockState state, ClientLevel level, BlockPos pos)
    {
        if (state.isAir() || state.getRenderShape() == RenderShape.INVISIBLE)
        {
            return false;
        }

        return state.canOcclude() || state.isSolidRender(level, pos);
    }

    /**
     * A looser score for block centers, used only as a prefilter. It accepts points up to 0.25
     * behind the origin, has no cone-angle test for the main cone and no facing term. Its beam
     * spill runs to the full spill range, not to the effective range.
     */
    private static double roughBlockStrength(RedFolderConeLight light, Vec3 point, double effectiveRange)
    {
        Vec3 fromLight = point.subtract(light.origin());
        double distanceSquared = fromLight.lengthSqr();
        // A point at the origin takes full intensity, which avoids dividing by a zero distance.
        if (distanceSquared < 1.0E-5D)
        {
            return light.intensity();
        }

        double distance = Math.sqrt(distanceSquared);
        double forwardDistance = fromLight.dot(light.direction());
        double cone = 0.0D;

        if (forwardDistance > -0.25D && forwardDistance <= effectiveRange)
        {
            // Distance from the beam axis by Pythagoras. max(0) keeps rounding error from giving a
            // negative root.
            double radialDistance = Math.sqrt(Math.max(0.0D, distanceSquared - forwardDistance * forwardDistance));
            double coneRadius = Math.max(MIN_CONE_RADIUS, light.coneTan() * Math.max(0.15D, forwardDistance));
            // Edge weight is 1 on the axis and falls smoothly to 0 at the cone radius.
            double edge = smooth(Mth.clamp(1.0D - radialDistance / coneRadius, 0.0D, 1.0D));
            double rangeFalloff = Math.pow(Mth.clamp(1.0D - Math.max(0.0D, forwardDistance) / light.range(), 0.0D, 1.0D), light.falloffPower());
            // Inside the cone, light never drops below 20% of the edge term. For example, halfway
            // along the range with falloffPower 2, rangeFalloff = 0.25 and cone = edge * 0.4.
            cone = edge * (0.20D + rangeFalloff * 0.80D);
        }

        double beamPathSpill = 0.0D;
        double spillRange = light.beamPathSpillRange();
        if (forwardDistance > -0.25D && forwardDistance <= spillRange)
        {
            double angleCos = forwardDistance / distance;
            if (angleCos >= light.beamPathSpillCos())
            {
                double radialDistance = Math.sqrt(Math.max(0.0D, distanceSquared - forwardDistance * forwardDistance));
                double spillRadius = Math.max(MIN_CONE_RADIUS, light.beamPathSpillTan() * Math.max(0.15D, forwardDistance));
                double edge = smooth(Mth.clamp(1.0D - radialDistance / spillRadius, 0.0D, 1.0D));
                double rangeFalloff = Math.pow(Mth.clamp(1.0D - Math.max(0.0D, forwardDistance) / spillRange, 0.0D, 1.0D), light.beamPathSpillFalloffPower());
                // Beam spill is a wider, separate cone with its own range, falloff and intensity.
                beamPathSpill = edge * rangeFalloff * light.beamPathSpillIntensity();
            }
        }

        double spill = 0.0D;
        // Sphere spill lights everything close to the origin, whatever the direction.
        if (light.spillRadius() > 0.0D && distance < light.spillRadius())
        {
            spill = smooth(1.0D - distance / light.spillRadius()) * light.spillIntensity();
        }

        // The three terms are combined by maximum, not by sum, so overlapping regions are not
        // brightened twice.
        return Mth.clamp(Math.max(Math.max(cone, beamPathSpill), spill) * light.intensity(), 0.0D, 1.0D);
    }

    /**
     * Exact strength at a point on a face. Unlike roughBlockStrength, it needs the point in front
     * of the origin, checks the cone angle against coneCos and scales the result by how squarely
     * the face looks at the light.
     */
    private static float lightStrengthAt(RedFolderConeLight light, Vec3 point, Vec3 normal, double effectiveRange)
    {
        Vec3 fromLight = point.subtract(light.origin());
        double distanceSquared = fromLight.lengthSqr();
        if (distanceSquared < 1.0E-5D)
        {
            return light.intensity();
        }

        double distance = Math.sqrt(distanceSquared);
        // Cosine between the face normal and the direction from the point back to the light.
        double normalFacingLight = normal.dot(light.origin().subtract(point).normalize());
        // Faces turned away from the light receive nothing.
        if (normalFacingLight <= 0.015D)
        {
            return 0.0F;
        }

        double forwardDistance = fromLight.dot(light.direction());
        double cone = 0.0D;
        if (forwardDistance > 0.0D && forwardDistance <= effectiveRange)
        {
            double angleCos = forwardDistance / distance;
            if (angleCos >= light.coneCos())
            {
                double radialDistance = Math.sqrt(Math.max(0.0D, distanceSquared - forwardDistance * forwardDistance));
                double coneRadius = Math.max(MIN_CONE_RADIUS, light.coneTan() * forwardDistance);
                double edge = smooth(Mth.clamp(1.0D - radialDistance / coneRadius, 0.0D, 1.0D));
                double rangeFalloff = Math.pow(Mth.clamp(1.0D - forwardDistance / light.range(), 0.0D, 1.0D), light.falloffPower());
                cone = edge * (0.20D + rangeFalloff * 0.80D);
            }
        }

        double beamPathSpill = 0.0D;
        // Beam spill is cut at the effective range too, so it also stops at the wall the
        // centerline hits.
        double spillRange = Math.min(effectiveRange, light.beamPathSpillRange());
        if (forwardDistance > 0.0D && forwardDistance <= spillRange)
        {
            double angleCos = forwardDistance / distance;
            if (angleCos >= light.beamPathSpillCos())
            {
                double radialDistance = Math.sqrt(Math.max(0.0D, distanceSquared - forwardDistance * forwardDistance));
                double spillRadius = Math.max(MIN_CONE_RADIUS, light.beamPathSpillTan() * forwardDistance);
                double edge = smooth(Mth.clamp(1.0D - radialDistance / spillRadius, 0.0D, 1.0D));
                double rangeFalloff = Math.pow(Mth.clamp(1.0D - forwardDistance / spillRange, 0.0D, 1.0D), light.beamPathSpillFalloffPower());
                // With axis-aligned normals, only upward faces pass this test and get the
                // ground-fill bias added.
                double groundFill = normal.y > 0.45D ? light.groundFillBias() : 0.0D;
                beamPathSpill = edge * (rangeFalloff + groundFill) * light.beamPathSpillIntensity();
            }
        }

        double spill = 0.0D;
        if (light.spillRadius() > 0.0D && distance < light.spillRadius())
        {
            spill = smooth(1.0D - distance / light.spillRadius()) * light.spillIntensity();
        }

        // Facing weight as a smoothstep of the cosine. For example, a cosine of 0.5 stays 0.5, and
        // 0.25 drops to about 0.156.
        double face = smooth(Mth.clamp(normalFacingLight, 0.0D, 1.0D));
        return (float) Mth.clamp(Math.max(Math.max(cone, beamPathSpill), spill) * face * light.intensity(), 0.0D, 1.0D);
    }

    /**
     * Casts a ray from the light to the target. The face counts as visible if nothing is hit, if
     * the hit block is the target block, or if the hit lies within LINE_OF_SIGHT_CLEARANCE of the
     * target.
     */
    private static boolean hasLineOfSight(ClientLevel level, RedFolderConeLight light, BlockPos targetPos, Vec3 target)
    {
        BlockHitResult hit = level.clip(new ClipContext(
                light.origin(),
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                CollisionContext.empty()
        ));

        if (hit.getType() != HitResult.Type.BLOCK)
        {
            return true;
        }

        return hit.getBlockPos().equals(targetPos) || hit.getLocation().distanceTo(target) <= LINE_OF_SIGHT_CLEARANCE;
    }

    /**
     * Box coordinates are local to the block, from 0 to 1. A face counts as lying on the block's
     * outer surface when its coordinate is within the epsilon of 0 or 1.
     */
    private static boolean isBoundaryFace(AABB box, Direction direction)
    {
        return switch (direction)
        {
            case DOWN -> box.minY <= FACE_BOUNDARY_EPSILON;
            case UP -> box.maxY >= 1.0D - FACE_BOUNDARY_EPSILON;
            case NORTH -> box.minZ <= FACE_BOUNDARY_EPSILON;
            case SOUTH -> box.maxZ >= 1.0D - FACE_BOUNDARY_EPSILON;
            case WEST -> box.minX <= FACE_BOUNDARY_EPSILON;
            case EAST -> box.maxX >= 1.0D - FACE_BOUNDARY_EPSILON;
        };
    }

    /**
     * World-space center of the given face of the box, with no surface offset.
     */
    private static Vec3 faceCenter(BlockPos pos, AABB box, Direction direction)
    {
        double minX = pos.getX() + box.minX;
        double minY = pos.getY() + box.minY;
        double minZ = pos.getZ() + box.minZ;
        double maxX = pos.getX() + box.maxX;
        double maxY = pos.getY() + box.maxY;
        double maxZ = pos.getZ() + box.maxZ;
        double centerX = (minX + maxX) * 0.5D;
        double centerY = (minY + maxY) * 0.5D;
        double centerZ = (minZ + maxZ) * 0.5D;

        return switch (direction)
        {
            case DOWN -> new Vec3(centerX, minY, centerZ);
            case UP -> new Vec3(centerX, maxY, centerZ);
            case NORTH -> new Vec3(centerX, centerY, minZ);
            case SOUTH -> new Vec3(centerX, centerY, maxZ);
            case WEST -> new Vec3(minX, centerY, centerZ);
            case EAST -> new Vec3(maxX, centerY, centerZ);
        };
    }

    /**
     * The four world-space corners of the box face, moved out along the normal by offset. Culling
     * is off during drawing, so their winding does not matter for visibility.
     */
    private static Vec3[] faceVertices(BlockPos pos, AABB box, Direction direction, double offset)
    {
        double minX = pos.getX() + box.minX;
        double minY = pos.getY() + box.minY;
        double minZ = pos.getZ() + box.minZ;
        double maxX = pos.getX() + box.maxX;
        double maxY = pos.getY() + box.maxY;
        double maxZ = pos.getZ() + box.maxZ;

        return switch (direction)
        {
            case DOWN -> new Vec3[]
                    {
                            new Vec3(minX, minY - offset, maxZ),
                            new Vec3(maxX, minY - offset, maxZ),
                            new Vec3(maxX, minY - offset, minZ),
                            new Vec3(minX, minY - offset, minZ)
                    };
            case UP -> new Vec3[]
                    {
                            new Vec3(minX, maxY + offset, minZ),
                            new Vec3(maxX, maxY + offset, minZ),
                            new Vec3(maxX, maxY + offset, maxZ),
                            new Vec3(minX, maxY + offset, maxZ)
                    };
            case NORTH -> new Vec3[]
                    {
                            new Vec3(maxX, minY, minZ - offset),
                            new Vec3(minX, minY, minZ - offset),
                            new Vec3(minX, maxY, minZ - offset),
                            new Vec3(maxX, maxY, minZ - offset)
                    };
            case SOUTH -> new Vec3[]
                    {
                            new Vec3(minX, minY, maxZ + offset),
                            new Vec3(maxX, minY, maxZ + offset),
                            new Vec3(maxX, maxY, maxZ + offset),
                            new Vec3(minX, maxY, maxZ + offset)
                    };
            case WEST -> new Vec3[]
                    {
                            new Vec3(minX - offset, minY, minZ),
                            new Vec3(minX - offset, minY, maxZ),
                            new Vec3(minX - offset, maxY, maxZ),
                            new Vec3(minX - offset, maxY, minZ)
                    };
            case EAST -> new Vec3[]
                    {
                            new Vec3(maxX + offset, minY, maxZ),
                            new Vec3(maxX + offset, minY, minZ),
                            new Vec3(maxX + offset, maxY, minZ),
                            new Vec3(maxX + offset, maxY, maxZ)
                    };
        };
    }

    private static Vec3 normal(Direction direction)
    {
        return switch (direction)
        {
            case DOWN -> NORMAL_DOWN;
            case UP -> NORMAL_UP;
            case NORTH -> NORMAL_NORTH;
            case SOUTH -> NORMAL_SOUTH;
            case WEST -> NORMAL_WEST;
            case EAST -> NORMAL_EAST;
        };
    }

    /**
     * Smoothstep curve 3x² − 2x³ over the input clamped to 0 to 1. For example, 0.25 gives 0.15625
     * and 0.5 gives 0.5.
     */
    private static double smooth(double value)
    {
        double clamped = Mth.clamp(value, 0.0D, 1.0D);
        return clamped * clamped * (3.0D - 2.0D * clamped);
    }

    /**
     * Light color channels from 0 to 1 are scaled to 0 to 255. Only alpha changes from vertex to
     * vertex.
     */
    private static void vertex(BufferBuilder buffer, Matrix4f matrix, Vec3 point, RedFolderConeLight light, int alpha)
    {
        buffer.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
                .setColor(Math.round(light.red() * 255.0F), Math.round(light.green() * 255.0F), Math.round(light.blue() * 255.0F), alpha);
    }


    /**
     * Resetting the level and the counter alone is enough to force the next rebuild, so the origin
     * and direction snapshot is left as it is.
     */
    private static void clearCache()
    {
        CACHED_FACES.clear();
        cachedLevel = null;
        cacheFramesRemaining = 0;
    }

    /**
     * Strength is stored only to rank candidates during a rebuild.
     */
    private record CandidateFace(BlockPos pos, AABB box, Direction direction, float strength)
    {
    }

    /**
     * No strength is kept, since renderCachedFace rescores each face on every frame.
     */
    private record CachedFace(BlockPos pos, AABB box, Direction direction)
    {
    }

}
