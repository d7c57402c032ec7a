// Stand-in for NeoForge's net.neoforged.neoforge.common.ModConfigSpec.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class ModConfigSpec {
	private final List<ConfigValue<?>> values;
	private Path file;

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = List.copyOf(values);
	}

	/** Reads the file's values, putting the default in place of a missing or out-of-range one, and writes it back. */
	public void load(Path file) {
		this.file = file;
		if (Files.exists(file)) {
			try (FileConfig config = FileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
				config.load();
				values.forEach(value -> value.correct(config.get(value.path)));
			}
		}
		save();
	}

	public void save() {
		if (file == null) {
			return;
		}
		try {
			Files.createDirectories(file.getParent());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		try (FileConfig config = FileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
			values.forEach(value -> config.set(value.path, value.get()));
			config.save();
		}
	}

	public static final class Builder {
		private final List<ConfigValue<?>> values = new ArrayList<>();

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return add(new DoubleValue(path, defaultValue, min, max));
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) {
			return add(new IntValue(path, defaultValue, min, max));
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			return value;
		}

		public ModConfigSpec build() {
			return new ModConfigSpec(values);
		}
	}

	public static class ConfigValue<T extends Comparable<T>> {
		private final String path;
		private final T defaultValue;
		private final T min;
		private final T max;
		private final Function<Number, T> convert;
		private T value;

		ConfigValue(String path, T defaultValue, T min, T max, Function<Number, T> convert) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.min = min;
			this.max = max;
			this.convert = convert;
			this.value = defaultValue;
		}

		/**
		 * Returns the default before any load, where NeoForge throws IllegalStateException.
		 */
		public T get() {
			return value;
		}

		public void set(T value) {
			this.value = value;
		}

		public T getDefault() {
			return defaultValue;
		}

		private void correct(Object raw) {
			T read = raw instanceof Number number ? convert.apply(number) : null;
			value = read == null || read.compareTo(min) < 0 || read.compareTo(max) > 0 ? defaultValue : read;
		}
	}

	public static final class DoubleValue extends ConfigValue<Double> {
		DoubleValue(String path, double defaultValue, double min, double max) {
			super(path, defaultValue, min, max, Number::doubleValue);
		}
	}

	public static final class IntValue extends ConfigValue<Integer> {
		IntValue(String path, int defaultValue, int min, int max) {
			super(path, defaultValue, min, max, Number::intValue);
		}
	}
}
