// Stand-in for Minecraft's net.minecraft.world.level.BlockGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public interface BlockGetter {
	BlockState getBlockState(BlockPos pos);

	/** Walks the blocks the segment crosses and stops at the first whose collision shape it enters. */
	default BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom();
		Vec3 delta = context.getTo().subtract(from);
		double[] start = {from.x, from.y, from.z};
		double[] step = {delta.x, delta.y, delta.z};
		int[] cell = new int[3];
		int[] sign = new int[3];
		double[] next = new double[3];
		double[] stride = new double[3];
		for (int axis = 0; axis < 3; axis++) {
			cell[axis] = (int) Math.floor(start[axis]);
			sign[axis] = (int) Math.signum(step[axis]);
			stride[axis] = sign[axis] == 0 ? Double.POSITIVE_INFINITY : 1.0D / Math.abs(step[axis]);
			next[axis] = sign[axis] > 0 ? (cell[axis] + 1 - start[axis]) * stride[axis]
				: sign[axis] < 0 ? (start[axis] - cell[axis]) * stride[axis] : Double.POSITIVE_INFINITY;
		}
		double t = 0.0D;
		while (t <= 1.0D) {
			BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
			// Any colliding block counts as a full cube, and fluids and the context's block mode
			// are ignored; Minecraft clips against each block's own collision shape.
			if (getBlockState(pos).collides()) {
				return new BlockHitResult(from.add(delta.scale(t)), pos, false);
			}
			int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			t = next[axis];
			next[axis] += stride[axis];
			cell[axis] += sign[axis];
		}
		Vec3 to = context.getTo();
		return new BlockHitResult(to, BlockPos.containing(to.x, to.y, to.z), true);
	}
}
