// Stand-in for Minecraft's ServerPlayerEntity (intermediary net.minecraft.class_3222).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
	public class_3222(MinecraftServer server, class_3218 world) {
		super(world);
		// Registers itself in the server's player list when built, unlike Minecraft, which adds a
		// player to that list only when it connects.
		server.method_3760().method_14571().add(this);
	}

	public class_3218 method_51469() {
		return (class_3218) world;
	}

	public void method_5773() {
		method_31548().method_7381();
	}
}
