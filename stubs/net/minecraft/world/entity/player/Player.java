// Stand-in for Minecraft's net.minecraft.world.entity.player.Player; it holds the inventory (and so the stacks) of the server's player.
package net.minecraft.world.entity.player;

import net.minecraft.class_1661;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	public float bob;
	public float oBob;
	private final class_1661 inventory;

	public Player(Level level, class_1661 inventory) {
		super(EntityType.PLAYER, level);
		this.inventory = inventory;
	}

	public ItemStack getMainHandItem() {
		return (ItemStack) inventory.method_5438(0);
	}

	public ItemStack getOffhandItem() {
		return (ItemStack) inventory.method_5438(class_1661.OFF_HAND_SLOT);
	}
}
