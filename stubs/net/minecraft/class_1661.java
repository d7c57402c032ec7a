// Stand-in for Minecraft's PlayerInventory (intermediary net.minecraft.class_1661).
package net.minecraft;

import java.util.Arrays;

public final class class_1661 {
	public static final int OFF_HAND_SLOT = 40;
	private final class_1657 player;
	private final class_1799[] stacks = new class_1799[41];

	class_1661(class_1657 player) {
		this.player = player;
		Arrays.fill(stacks, class_1799.field_8037);
	}

	public int method_5439() {
		return stacks.length;
	}

	public class_1799 method_5438(int slot) {
		return stacks[slot];
	}

	public void method_5447(int slot, class_1799 stack) {
		stacks[slot] = stack;
	}

	public void method_7381() {
		if (!(player.method_37908() instanceof class_3218 world)) {
			return;
		}
		for (int slot = 0; slot < stacks.length; slot++) {
			class_1799 stack = stacks[slot];
			if (!stack.method_7960()) {
				// Slot 0 is always taken as the main hand, whereas Minecraft uses the selected
				// hotbar slot.
				class_1304 equipment = slot == 0 ? class_1304.field_6173 : slot == OFF_HAND_SLOT ? class_1304.field_6171 : null;
				stack.method_7909().method_7888(stack, world, player, equipment);
			}
		}
	}
}
