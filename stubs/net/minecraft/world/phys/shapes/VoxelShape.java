// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
	static final VoxelShape EMPTY = new VoxelShape(List.of());
	static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
	private final List<AABB> boxes;

	private VoxelShape(List<AABB> boxes) {
		this.boxes = boxes;
	}

	/**
	 * Only empty or a full cube; Minecraft's shapes come from Shapes.
	 */
	public static VoxelShape of(boolean full) {
		return full ? BLOCK : EMPTY;
	}

	public boolean isEmpty() {
		return boxes.isEmpty();
	}

	public List<AABB> toAabbs() {
		return boxes;
	}
}
