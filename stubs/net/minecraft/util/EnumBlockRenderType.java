// Stand-in for Minecraft 1.12's net.minecraft.util.EnumBlockRenderType.
package net.minecraft.util;

public enum EnumBlockRenderType {
	INVISIBLE,
	MODEL
}
