// Stand-in for Minecraft's net.minecraft.server.MinecraftServer.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
	private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
	private final class_3324 playerManager = new class_3324();

	public MinecraftServer() {
		worlds.put(class_1937.field_25179, new class_3218(class_1937.field_25179));
		worlds.put(class_1937.field_25180, new class_3218(class_1937.field_25180));
	}

	public class_3218 method_30002() {
		return worlds.get(class_1937.field_25179);
	}

	public class_3218 method_3847(class_5321<class_1937> key) {
		return worlds.get(key);
	}

	public class_3324 method_3760() {
		return playerManager;
	}

	/**
	 * Only END_SERVER_TICK is fired here; in the game Fabric also fires START_SERVER_TICK when a
	 * tick begins.
	 */
	public void method_3748() {
		worlds.values().forEach(class_3218::method_18765);
		for (class_3222 player : playerManager.method_14571()) {
			player.method_5773();
		}
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	/**
	 * Fires only SERVER_STOPPING, whereas in the game Fabric follows it with SERVER_STOPPED.
	 */
	public void method_3782() {
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
	}
}
