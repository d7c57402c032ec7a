// Stand-in for Minecraft 1.12's net.minecraft.util.math.RayTraceResult.
package net.minecraft.util.math;

public class RayTraceResult {
	public final Type field_72313_a;
	public final Vec3d field_72307_f;
	private final BlockPos blockPos;

	public RayTraceResult(Type type, Vec3d hitVec, BlockPos blockPos) {
		this.field_72313_a = type;
		this.field_72307_f = hitVec;
		this.blockPos = blockPos;
	}

	public BlockPos func_178782_a() {
		return blockPos;
	}

	public enum Type {
		MISS,
		BLOCK,
		ENTITY
	}
}
