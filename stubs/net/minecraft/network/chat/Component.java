// Stand-in for Minecraft's net.minecraft.network.chat.Component; its texts are the same objects as class_2561's.
package net.minecraft.network.chat;

import net.minecraft.class_5250;

public interface Component {
	static Component empty() {
		return literal("");
	}

	static Component literal(String text) {
		return class_5250.literal(text);
	}

	static Component translatable(String key, Object... args) {
		return new class_5250(key, args);
	}

	String getString();
}
