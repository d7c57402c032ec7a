// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState, as the client sees a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
	private final boolean air;
	private final boolean invisible;
	private final boolean collides;

	public BlockState(boolean air, boolean invisible, boolean collides) {
		this.air = air;
		this.invisible = invisible;
		this.collides = collides;
	}

	public boolean isAir() {
		return air;
	}

	public RenderShape getRenderShape() {
		return invisible ? RenderShape.INVISIBLE : RenderShape.MODEL;
	}

	public boolean collides() {
		return collides;
	}

	public boolean canOcclude() {
		return collides && !invisible;
	}

	public boolean isSolidRender(BlockGetter level, BlockPos pos) {
		return canOcclude();
	}

	/**
	 * Level and position are ignored, and the shape is only a full cube or empty, unlike
	 * Minecraft's per-block shapes.
	 */
	public VoxelShape getOcclusionShape(BlockGetter level, BlockPos pos) {
		return VoxelShape.of(canOcclude());
	}
}
