// Stand-in for Minecraft 1.12's net.minecraft.block.state.IBlockState, over the client's view of a block.
package net.minecraft.block.state;

import net.minecraft.util.EnumBlockRenderType;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

public final class IBlockState {
	private final BlockState state;

	public IBlockState(BlockState state) {
		this.state = state;
	}

	public EnumBlockRenderType func_185901_i() {
		return state.getRenderShape() == RenderShape.INVISIBLE ? EnumBlockRenderType.INVISIBLE : EnumBlockRenderType.MODEL;
	}

	public AxisAlignedBB func_185900_c(IBlockAccess world, BlockPos pos) {
		// Gives a full unit cube for every state but air and an empty box for air, not the block's
		// own bounds as Minecraft 1.12 does.
		double size = state.isAir() ? 0.0D : 1.0D;
		return new AxisAlignedBB(0.0D, 0.0D, 0.0D, size, size, size);
	}

	public boolean func_185894_c(IBlockAccess world, BlockPos pos, EnumFacing facing) {
		BlockPos neighbor = new BlockPos(pos.func_177958_n() + facing.func_82601_c(), pos.func_177956_o() + facing.func_96559_d(), pos.func_177952_p() + facing.func_82599_e());
		return !world.func_180495_p(neighbor).state.canOcclude();
	}
}
