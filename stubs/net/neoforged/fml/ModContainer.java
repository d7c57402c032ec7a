// Stand-in for NeoForge's net.neoforged.fml.ModContainer.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
	private final String modId;
	private final Path configDir;
	private final IEventBus eventBus = BusBuilder.builder().build();
	private final Map<Class<?>, Object> extensions = new HashMap<>();

	public ModContainer(String modId, Path configDir) {
		this.modId = modId;
		this.configDir = configDir;
	}

	public String getModId() {
		return modId;
	}

	/**
	 * Loads the file right away from the given directory, whereas NeoForge's registerConfig hands
	 * the spec to its config tracker instead.
	 */
	public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
		spec.load(configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
	}

	public <T> void registerExtensionPoint(Class<T> point, T extension) {
		extensions.put(point, extension);
	}

	public <T> Optional<T> getCustomExtension(Class<T> point) {
		return Optional.ofNullable(point.cast(extensions.get(point)));
	}

	public IEventBus getEventBus() {
		return eventBus;
	}
}
