// Stand-in for Minecraft's ItemGroup (intermediary net.minecraft.class_1761).
package net.minecraft;

public final class class_1761 {
	private class_1761() {
	}
}
