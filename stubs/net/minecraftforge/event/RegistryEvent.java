// Stand-in for Forge 1.12's net.minecraftforge.event.RegistryEvent.
package net.minecraftforge.event;

import net.minecraftforge.registries.IForgeRegistry;

/**
 * Extends no GenericEvent, unlike Forge's.
 */
public class RegistryEvent<T> {
	public static class Register<T> extends RegistryEvent<T> {
		private final IForgeRegistry<T> registry;

		public Register(IForgeRegistry<T> registry) {
			this.registry = registry;
		}

		public IForgeRegistry<T> getRegistry() {
			return registry;
		}
	}
}
