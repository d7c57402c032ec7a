// Stand-in for Minecraft's EquipmentSlot (intermediary net.minecraft.class_1304).
package net.minecraft;

public enum class_1304 {
	field_6173,
	field_6171
}
