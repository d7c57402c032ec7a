// Stand-in for Minecraft's MutableText (intermediary net.minecraft.class_5250).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5250 implements class_2561, net.minecraft.network.chat.Component {
	private final String key;
	private final Object[] args;
	private final List<class_124> formatting = new ArrayList<>();
	private boolean literal;

	public class_5250(String key, Object[] args) {
		this.key = key;
		this.args = args;
	}

	public static class_5250 literal(String text) {
		class_5250 component = new class_5250(text, new Object[0]);
		component.literal = true;
		return component;
	}

	public class_5250 method_27692(class_124 format) {
		formatting.add(format);
		return this;
	}

	public List<class_124> formatting() {
		return formatting;
	}

	@Override
	public String method_10851() {
		return literal ? key : class_2477.method_10517().format(key, args);
	}

	@Override
	public String getString() {
		return method_10851();
	}

	@Override
	public String toString() {
		// Returns the shown text here, unlike Minecraft's MutableText, which prints a debug form
		// with content, siblings and style.
		return method_10851();
	}
}
