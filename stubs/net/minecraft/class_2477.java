// Stand-in for Minecraft's Language (intermediary net.minecraft.class_2477).
package net.minecraft;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public final class class_2477 {
	private static final class_2477 INSTANCE = new class_2477();
	private final Map<String, String> translations = new HashMap<>();

	private class_2477() {
		translations.put("gui.done", "Done");
	}

	public static class_2477 method_10517() {
		return INSTANCE;
	}

	public void load(String namespace) {
		String path = "/assets/" + namespace + "/lang/en_us.json";
		try (InputStream in = class_2477.class.getResourceAsStream(path)) {
			if (in != null) {
				JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()
					.forEach(entry -> translations.put(entry.getKey(), entry.getValue().getAsString()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String format(String key, Object... args) {
		String pattern = translations.get(key);
		// String.format throws on a malformed pattern in this stub, whereas Minecraft's
		// translatable text falls back to the raw translation.
		return pattern == null ? key : String.format(pattern, args);
	}
}
