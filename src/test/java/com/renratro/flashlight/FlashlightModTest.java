/*
 * Checks the mod after one shared start: that its items, block and tools-tab entries are
 * registered and both config files exist, that a lit flashlight in a player's hand places lights
 * within four server ticks, and that the temporary light's default state has the expected level,
 * properties, look, collision and drops.
 */
package com.renratro.flashlight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratro.flashlight.example.ExampleSession;
import com.renratro.flashlight.item.FlashlightItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_6089;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FlashlightModTest {
	/**
	 * Set once for all tests; since ExampleSession.start keeps its first folder, every test sees
	 * that same game folder.
	 */
	private static Path gameDir;

	@BeforeAll
	static void start() throws Exception {
		gameDir = ExampleSession.start(Files.createTempDirectory("game"));
	}

	@Test
	void startRegistersItemsBlockTabAndTickHandler() {
		assertSame(FlashlightMod.FLASHLIGHT, class_7923.field_41178.method_10223(FlashlightMod.id("flashlight")));
		assertSame(FlashlightMod.BATTERY, class_7923.field_41178.method_10223(FlashlightMod.id("battery")));
		assertSame(FlashlightMod.TEMPORARY_LIGHT, class_7923.field_41175.method_10223(FlashlightMod.id("temporary_light")));
		assertEquals(1, FlashlightMod.FLASHLIGHT.method_7882());
		// Order matters: the tools tab must list the flashlight, then the battery, and nothing
		// else.
		assertEquals(List.of(FlashlightMod.FLASHLIGHT, FlashlightMod.BATTERY), ExampleSession.toolsTab().stream().map(class_1799::method_7909).toList());
		assertTrue(Files.exists(gameDir.resolve("config/flashlight-common.toml")));
		assertTrue(Files.exists(gameDir.resolve("config/flashlight-client.toml")));

		MinecraftServer server = new MinecraftServer();
		class_3222 player = new class_3222(server, server.method_30002());
		class_1799 flashlight = class_1799.of(FlashlightMod.FLASHLIGHT, 1);
		// Switched on directly and held in hand field_5808; four ticks must leave at least one
		// light.
		FlashlightItem.setOn(flashlight, true);
		player.method_6122(class_1268.field_5808, flashlight);
		ExampleSession.tick(server, 4);
		assertFalse(ExampleSession.lights(server.method_30002()).isEmpty());
	}

	@Test
	void temporaryLightIsAnInvisibleReplaceableLevel14LightWithNoCollisionOrDrops() {
		class_2680 state = FlashlightMod.TEMPORARY_LIGHT.method_9564();
		assertEquals(14, state.method_11654(class_6089.field_31187));
		// The keys are compared as an ordered list, so both which keys exist and their order are
		// checked.
		assertEquals(List.of(class_6089.field_31187, class_6089.field_31188), List.copyOf(state.method_11656().keySet()));
		assertTrue(state.method_26227().method_15769());
		assertEquals(14, state.method_26213());
		// Setting the first key to 7 must give luminance 7, so the light level follows that key.
		assertEquals(7, state.method_11657(class_6089.field_31187, 7).method_26213());
		assertEquals(class_2464.field_11455, state.method_26217());
		assertFalse(FlashlightMod.TEMPORARY_LIGHT.field_23159);
		assertTrue(state.method_45474());
		assertEquals(Optional.empty(), FlashlightMod.TEMPORARY_LIGHT.method_26162());
	}
}
