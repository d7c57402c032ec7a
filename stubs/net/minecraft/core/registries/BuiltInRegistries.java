// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
	public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();

	private BuiltInRegistries() {
	}

	public static final class Registry<T> {
		private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

		public <V extends T> V register(ResourceLocation key, V value) {
			keys.put(value, key);
			return value;
		}

		/**
		 * Unregistered values give null here; Minecraft's entity type registry returns its default
		 * key.
		 */
		public ResourceLocation getKey(T value) {
			return keys.get(value);
		}
	}
}
