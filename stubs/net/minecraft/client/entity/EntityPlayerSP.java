// Stand-in for Minecraft 1.12's net.minecraft.client.entity.EntityPlayerSP; it holds the server player's inventory, as the client's player does.
package net.minecraft.client.entity;

import net.minecraft.class_1661;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHandSide;
import net.minecraft.util.math.Vec3d;

public class EntityPlayerSP {
	public float field_70177_z;
	public float field_70125_A;
	public double field_70165_t;
	public double field_70163_u;
	public double field_70161_v;
	private final class_1661 inventory;

	public EntityPlayerSP(class_1661 inventory) {
		this.inventory = inventory;
	}

	public ItemStack func_184614_ca() {
		return (ItemStack) inventory.method_5438(0);
	}

	public ItemStack func_184592_cb() {
		return (ItemStack) inventory.method_5438(class_1661.OFF_HAND_SLOT);
	}

	public EnumHandSide func_184591_cq() {
		return EnumHandSide.RIGHT;
	}

	public Vec3d func_70676_i(float partialTicks) {
		double pitch = Math.toRadians(field_70125_A);
		double yaw = Math.toRadians(-field_70177_z);
		// Ignores partialTicks; Minecraft interpolates from the previous rotation when it is below
		// 1.
		return new Vec3d(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public Vec3d func_174824_e(float partialTicks) {
		// Eyes fixed 1.62 above the feet, not interpolated.
		return new Vec3d(field_70165_t, field_70163_u + 1.62D, field_70161_v);
	}
}
