// Stand-in for Minecraft's net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = register("player", 0.6F, 1.8F, 1.62F);
	/**
	 * Only two types exist here, and ZOMBIE is typed as LivingEntity, unlike Minecraft, where it
	 * is EntityType<Zombie>.
	 */
	public static final EntityType<LivingEntity> ZOMBIE = register("zombie", 0.6F, 1.95F, 1.74F);
	final float width;
	final float height;
	final float eyeHeight;

	private EntityType(float width, float height, float eyeHeight) {
		this.width = width;
		this.height = height;
		this.eyeHeight = eyeHeight;
	}

	private static <T extends Entity> EntityType<T> register(String path, float width, float height, float eyeHeight) {
		return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", path), new EntityType<>(width, height, eyeHeight));
	}
}
