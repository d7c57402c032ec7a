// Stand-in for Minecraft 1.12's net.minecraft.client.multiplayer.WorldClient, over the same client view of the blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.block.state.IBlockState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class WorldClient implements IBlockAccess {
	private final ClientLevel level;

	public WorldClient(ClientLevel level) {
		this.level = level;
	}

	public boolean func_175667_e(net.minecraft.util.math.BlockPos pos) {
		return level.hasChunkAt(new BlockPos(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()));
	}

	@Override
	public IBlockState func_180495_p(net.minecraft.util.math.BlockPos pos) {
		return new IBlockState(level.getBlockState(new BlockPos(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p())));
	}

	/** The first block hit between the two points, or null. */
	public RayTraceResult func_147447_a(Vec3d start, Vec3d end, boolean stopOnLiquid, boolean ignoreBlockWithoutBoundingBox, boolean returnLastUncollidableBlock) {
		// The three flags are ignored here: fluids are never hit and only collision shapes count,
		// whereas Minecraft 1.12 stops on liquids when asked.
		BlockHitResult hit = level.clip(new ClipContext(new Vec3(start.field_72450_a, start.field_72448_b, start.field_72449_c),
			new Vec3(end.field_72450_a, end.field_72448_b, end.field_72449_c), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
		if (hit.getType() != HitResult.Type.BLOCK) {
			return null;
		}
		Vec3 at = hit.getLocation();
		BlockPos pos = hit.getBlockPos();
		return new RayTraceResult(RayTraceResult.Type.BLOCK, new Vec3d(at.x, at.y, at.z), new net.minecraft.util.math.BlockPos(pos.getX(), pos.getY(), pos.getZ()));
	}
}
