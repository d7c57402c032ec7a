// Stand-in for Minecraft's Item (intermediary net.minecraft.class_1792).
package net.minecraft;

import java.util.function.Consumer;

public class class_1792 extends net.minecraft.world.item.Item {
	final int maxCount;

	public class_1792(class_1793 settings) {
		this.maxCount = settings.maxCount;
	}

	public int method_7882() {
		return maxCount;
	}

	public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
		return class_1269.field_5814;
	}

	public void method_7888(class_1799 stack, class_3218 world, class_1297 entity, class_1304 slot) {
	}

	public void method_67187(class_1799 stack, class_9635 context, class_10712 displayComponent, Consumer<class_2561> textConsumer, class_1836 type) {
	}

	public boolean method_31567(class_1799 stack) {
		// Always false, whereas Minecraft shows the bar whenever the stack is damaged.
		return false;
	}

	public int method_31569(class_1799 stack) {
		return 13;
	}

	public int method_31571(class_1799 stack) {
		// Fixed white, where Minecraft colors the bar by remaining durability.
		return 0xFFFFFF;
	}

	public static class class_1793 {
		int maxCount = 64;
		class_5321<class_1792> key;

		public class_1793 method_7889(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}

		public class_1793 method_63686(class_5321<class_1792> key) {
			this.key = key;
			return this;
		}
	}

	public interface class_9635 {
		class_9635 field_51353 = new class_9635() {
		};
	}
}
