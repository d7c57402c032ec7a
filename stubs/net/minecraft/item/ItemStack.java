// Stand-in for Minecraft 1.12's net.minecraft.item.ItemStack; the one class of stack objects every name answers for.
package net.minecraft.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public final class ItemStack extends net.minecraft.world.item.ItemStack {
	public static final ItemStack field_190927_a = new ItemStack(null, 0);

	static {
		class_1799.field_8037 = field_190927_a;
		net.minecraft.world.item.ItemStack.EMPTY = field_190927_a;
	}

	public ItemStack(class_1792 item, int count) {
		super(item, count);
	}

	public static void bootstrap() {
	}

	public Item func_77973_b() {
		return method_7909();
	}

	public boolean func_190926_b() {
		return method_7960();
	}
}
