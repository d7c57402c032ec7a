// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel: the client's view of a server world's blocks, and its entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
	private final class_1937 world;
	private final List<Entity> entities = new ArrayList<>();

	public ClientLevel(class_1937 world) {
		this.world = world;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		// Blocks come from the wrapped world and keep only three facts each, whereas Minecraft's
		// ClientLevel reads full states from its own chunks.
		class_2680 state = world.method_8320(new class_2338(pos.getX(), pos.getY(), pos.getZ()));
		boolean air = state.method_26215();
		return new BlockState(air, state.method_26217() == class_2464.field_11455, !air && state.method_26204().field_23159);
	}

	public boolean hasChunkAt(BlockPos pos) {
		return world.method_8477(new class_2338(pos.getX(), pos.getY(), pos.getZ()));
	}

	public void addEntity(Entity entity) {
		entities.add(entity);
	}

	public Iterable<Entity> entitiesForRendering() {
		return entities;
	}

	public List<AbstractClientPlayer> players() {
		return entities.stream().filter(AbstractClientPlayer.class::isInstance).map(AbstractClientPlayer.class::cast).toList();
	}
}
