// Stand-in for Minecraft's StateManager (intermediary net.minecraft.class_2689).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_2689<O, S> {
	private final List<class_2769<?>> properties;

	private class_2689(List<class_2769<?>> properties) {
		this.properties = List.copyOf(properties);
	}

	public List<class_2769<?>> method_11659() {
		return properties;
	}

	public static final class class_2690<O, S> {
		private final List<class_2769<?>> properties = new ArrayList<>();

		public class_2690<O, S> method_11667(class_2769<?>... added) {
			for (class_2769<?> property : added) {
				// Catches only a repeated property object, whereas Minecraft rejects any repeated
				// property name.
				if (properties.contains(property)) {
					throw new IllegalArgumentException("Duplicate property " + property);
				}
				properties.add(property);
			}
			return this;
		}

		class_2689<O, S> build() {
			return new class_2689<>(properties);
		}
	}
}
