/*
 * Tests the flashlight item on the server through ExampleSession.use and tick. It covers toggling
 * with its sounds and animation counter, refusal at zero charge, sneak-use battery reloads and
 * where the battery comes from, creative reloads, drain timing and the automatic switch-off,
 * tooltips and the item bar. Each test gets a new server, world and player holding one fresh
 * flashlight in class_1268.field_5808; a fresh flashlight starts fully charged. Sounds and chat
 * messages are read back as strings from the world's and the player's lists.
 */
package com.renratro.flashlight.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratro.flashlight.FlashlightMod;
import com.renratro.flashlight.example.ExampleSession;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FlashlightItemTest {
	private MinecraftServer server;
	private class_3218 world;
	private class_3222 player;
	private class_1799 flashlight;

	@BeforeAll
	static void start() throws Exception {
		ExampleSession.start(java.nio.file.Files.createTempDirectory("game"));
	}

	@BeforeEach
	void holdFlashlight() {
		server = new MinecraftServer();
		world = server.method_30002();
		player = new class_3222(server, world);
		flashlight = class_1799.of(FlashlightMod.FLASHLIGHT, 1);
		player.method_6122(class_1268.field_5808, flashlight);
	}

	/**
	 * Returns the result's name, such as SUCCESS or PASS.
	 */
	private String use() {
		return ExampleSession.use(player, world, class_1268.field_5808);
	}

	/**
	 * Most recent sound string; throws when no sound has played.
	 */
	private String lastSound() {
		return world.sounds().get(world.sounds().size() - 1);
	}

	private String lastMessage() {
		return player.messages().get(player.messages().size() - 1);
	}

	@Test
	void useTogglesWithAClickAndTheClientChangesNothing() {
		assertEquals("SUCCESS", use());
		assertTrue(FlashlightItem.isOn(flashlight));
		// Switching on sets a 10-tick toggle animation. On and off play the same sound, at pitch
		// 1.35 and 0.85.
		assertEquals(10, FlashlightItem.getToggleAnimTicks(flashlight));
		assertEquals("field_14962 volume 0.45 pitch 1.35", lastSound());
		assertEquals("SUCCESS", use());
		assertFalse(FlashlightItem.isOn(flashlight));
		assertEquals("field_14962 volume 0.45 pitch 0.85", lastSound());

		// A world made with true as its second argument, which the test treats as the client. use
		// still answers SUCCESS, but the flashlight stays off and no sound plays.
		class_1937 client = new class_1937(class_1937.field_25179, true);
		assertEquals("SUCCESS", ExampleSession.use(player, client, class_1268.field_5808));
		assertFalse(FlashlightItem.isOn(flashlight));
		assertTrue(client.sounds().isEmpty());
	}

	@Test
	void useWithNoChargeSaysSoAndStaysOff() {
		// At zero charge, use returns PASS, and the light stays off with no animation. A message
		// is sent along with a quieter, lower sound.
		FlashlightItem.setCharge(flashlight, 0);
		assertEquals("PASS", use());
		assertFalse(FlashlightItem.isOn(flashlight));
		assertEquals(0, FlashlightItem.getToggleAnimTicks(flashlight));
		assertEquals("The flashlight has no charge", lastMessage());
		assertEquals("field_14962 volume 0.30 pitch 0.60", lastSound());
	}

	@Test
	void sneakUseReloadsFromTheOtherHandFirstThenTheFirstSlot() {
		player.method_5660(true);
		FlashlightItem.setCharge(flashlight, 10);
		FlashlightItem.setOn(flashlight, true);
		// Batteries sit in slot 7, slot 3 and the other hand. The first reload must take the other
		// hand's battery; the second takes the lowest slot, 3, and leaves 7.
		player.method_31548().method_5447(7, class_1799.of(FlashlightMod.BATTERY, 1));
		player.method_31548().method_5447(3, class_1799.of(FlashlightMod.BATTERY, 1));
		player.method_6122(class_1268.field_5810, class_1799.of(FlashlightMod.BATTERY, 1));

		assertEquals("SUCCESS", use());
		// A reload fills the charge to 3000, switches the light off and starts a 56-tick reload
		// animation.
		assertEquals(3000, FlashlightItem.getCharge(flashlight));
		assertFalse(FlashlightItem.isOn(flashlight));
		assertEquals(56, FlashlightItem.getReloadAnimTicks(flashlight));
		assertEquals("field_15082 volume 0.45 pitch 1.20", lastSound());
		assertTrue(player.method_5998(class_1268.field_5810).method_7960());
		assertEquals(1, player.method_31548().method_5438(3).method_7947());

		FlashlightItem.setCharge(flashlight, 10);
		assertEquals("SUCCESS", use());
		assertTrue(player.method_31548().method_5438(3).method_7960());
		assertEquals(1, player.method_31548().method_5438(7).method_7947());
	}

	@Test
	void sneakUseWithoutBatteryFullOrInCreative() {
		player.method_5660(true);
		// A full flashlight ignores sneak-use silently. At charge 10 without a battery, it answers
		// PASS with a message and keeps the charge.
		assertEquals("PASS", use());
		assertTrue(player.messages().isEmpty());

		FlashlightItem.setCharge(flashlight, 10);
		assertEquals("PASS", use());
		assertEquals("No battery to reload with", lastMessage());
		assertEquals(10, FlashlightItem.getCharge(flashlight));

		// With field_7477 set, the reload still fills to 3000 but leaves the battery in slot 4
		// untouched.
		player.method_31549().field_7477 = true;
		player.method_31548().method_5447(4, class_1799.of(FlashlightMod.BATTERY, 1));
		assertEquals("SUCCESS", use());
		assertEquals(3000, FlashlightItem.getCharge(flashlight));
		assertEquals(1, player.method_31548().method_5438(4).method_7947());
	}

	@Test
	void drainTakesOneChargePerIntervalAndTurnsOffAtZero() {
		FlashlightItem.setCharge(flashlight, 2);
		use();
		// Charge drops once every 4 ticks, while the toggle counter drops once per tick. After 3
		// ticks the charge is 2 and the counter 7; at tick 4 the charge is 1; at tick 8 it is 0.
		ExampleSession.tick(server, 3);
		assertEquals(2, FlashlightItem.getCharge(flashlight));
		assertEquals(7, FlashlightItem.getToggleAnimTicks(flashlight));
		ExampleSession.tick(server, 1);
		assertEquals(1, FlashlightItem.getCharge(flashlight));
		ExampleSession.tick(server, 4);
		assertEquals(0, FlashlightItem.getCharge(flashlight));
		assertFalse(FlashlightItem.isOn(flashlight));
		// Running out switches the light off and restarts the toggle animation at 10, with its own
		// message and sound.
		assertEquals(10, FlashlightItem.getToggleAnimTicks(flashlight));
		assertEquals("The flashlight has run out of charge", lastMessage());
		assertEquals("field_14962 volume 0.35 pitch 0.55", lastSound());
	}

	@Test
	void aFlashlightDyingOutsideTheHandsIsSilent() {
		// The main hand is emptied and the flashlight moved to slot 9. It still drains and
		// switches off, but with no message and no sound.
		player.method_6122(class_1268.field_5808, class_1799.field_8037);
		player.method_31548().method_5447(9, flashlight);
		FlashlightItem.setCharge(flashlight, 1);
		FlashlightItem.setOn(flashlight, true);
		ExampleSession.tick(server, 4);
		assertFalse(FlashlightItem.isOn(flashlight));
		assertTrue(player.messages().isEmpty());
		assertTrue(world.sounds().isEmpty());
	}

	@Test
	void tooltipsShowStateChargeAndHints() {
		// 750 of 3000 is 25%, the last value to give class_124.field_1061 on the charge line; 751
		// switches it to field_1060.
		FlashlightItem.setCharge(flashlight, 750);
		assertEquals(List.of("Off", "Charge: 25%", "Sneak-use to reload from a battery", "The beam is drawn in first person"), ExampleSession.tooltip(flashlight));
		assertEquals(List.of("Reloads a flashlight to full charge"), ExampleSession.tooltip(class_1799.of(FlashlightMod.BATTERY, 1)));
		assertEquals(List.of(class_124.field_1061), chargeLineFormatting());
		FlashlightItem.setCharge(flashlight, 751);
		assertEquals(List.of(class_124.field_1060), chargeLineFormatting());
	}

	private List<class_124> chargeLineFormatting() {
		List<class_2561> lines = new ArrayList<>();
		FlashlightMod.FLASHLIGHT.method_67187(flashlight, class_1792.class_9635.field_51353, class_10712.field_56318, lines::add, class_1836.field_41070);
		return ((class_5250) lines.get(1)).formatting();
	}

	@Test
	void itemBarShowsBelowFullIn13StepsFromRedToGreen() {
		// Full charge hides the bar and gives 0x00FF00. At 1500 of 3000, the 13-step bar is 6.5,
		// which gives 7. At 0 the bar is empty and the colour is 0xFF0000.
		assertFalse(FlashlightMod.FLASHLIGHT.method_31567(flashlight));
		assertEquals(0x00FF00, FlashlightMod.FLASHLIGHT.method_31571(flashlight));
		FlashlightItem.setCharge(flashlight, 1500);
		assertTrue(FlashlightMod.FLASHLIGHT.method_31567(flashlight));
		assertEquals(7, FlashlightMod.FLASHLIGHT.method_31569(flashlight));
		FlashlightItem.setCharge(flashlight, 0);
		assertEquals(0, FlashlightMod.FLASHLIGHT.method_31569(flashlight));
		assertEquals(0xFF0000, FlashlightMod.FLASHLIGHT.method_31571(flashlight));
	}
}
