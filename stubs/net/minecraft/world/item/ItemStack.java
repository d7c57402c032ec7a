// Stand-in for Minecraft's ItemStack under Mojang's names (net.minecraft.world.item.ItemStack).
package net.minecraft.world.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class ItemStack extends class_1799 {
	/**
	 * Not final here, unlike Minecraft's constant EMPTY.
	 */
	public static ItemStack EMPTY;

	static {
		net.minecraft.item.ItemStack.bootstrap();
	}

	protected ItemStack(class_1792 item, int count) {
		super(item, count);
	}

	public Item getItem() {
		return method_7909();
	}

	public boolean isEmpty() {
		return method_7960();
	}
}
