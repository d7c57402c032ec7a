// Stand-in for Minecraft's AbstractBlock (intermediary net.minecraft.class_4970).
package net.minecraft;

import java.util.Optional;
import java.util.function.ToIntFunction;

public abstract class class_4970 {
	final class_2251 settings;
	public final boolean field_23159;

	protected class_4970(class_2251 settings) {
		this.settings = settings;
		this.field_23159 = settings.collidable;
	}

	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	protected boolean method_9579(class_2680 state) {
		return false;
	}

	protected class_3610 method_9545(class_2680 state) {
		return class_3610.EMPTY;
	}

	public Optional<class_2960> method_26162() {
		// A missing key gives an empty result here, while Minecraft rejects block settings with no
		// id set.
		if (settings.dropsNothing || settings.key == null) {
			return Optional.empty();
		}
		return Optional.of(class_2960.method_60655(settings.key.id().namespace(), "blocks/" + settings.key.id().path()));
	}

	@Override
	public String toString() {
		return "Block{" + (settings.key == null ? "unnamed" : settings.key.id()) + "}";
	}

	public static class class_2251 {
		class_5321<class_2248> key;
		boolean collidable = true;
		boolean replaceable;
		boolean dropsNothing;
		ToIntFunction<class_2680> luminance = state -> 0;

		public static class_2251 method_9637() {
			return new class_2251();
		}

		public class_2251 method_63500(class_5321<class_2248> key) {
			this.key = key;
			return this;
		}

		public class_2251 method_51371() {
			this.replaceable = true;
			return this;
		}

		public class_2251 method_9634() {
			this.collidable = false;
			return this;
		}

		public class_2251 method_9618() {
			return this;
		}

		public class_2251 method_42327() {
			this.dropsNothing = true;
			return this;
		}

		public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
			this.luminance = luminance;
			return this;
		}
	}
}
