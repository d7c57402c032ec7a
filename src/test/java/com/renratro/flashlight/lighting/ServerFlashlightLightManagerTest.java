/*
 * Tests the server-side manager that places light blocks along the beam of each lit flashlight
 * holder, read back through ExampleSession.lights. A holder at yaw 0 faces south. Updates come
 * every fourth tick and put lights at y 65 on samples 2, 5, 8, 11 and 14 blocks along the facing.
 * The tests cover following a turn, removal when the light is switched off or the server stops,
 * blocking by solid blocks, stale lights, and how several holders and dimensions combine.
 */
package com.renratro.flashlight.lighting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renratro.flashlight.FlashlightMod;
import com.renratro.flashlight.example.ExampleSession;
import com.renratro.flashlight.item.FlashlightItem;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6089;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerFlashlightLightManagerTest {
	private MinecraftServer server;
	private class_3218 world;

	@BeforeAll
	static void start() throws Exception {
		ExampleSession.start(java.nio.file.Files.createTempDirectory("game"));
	}

	@BeforeEach
	void newServer() {
		server = new MinecraftServer();
		world = server.method_30002();
	}

	/**
	 * Creates a player at (x, 64, 0.5) with the given yaw and a lit flashlight in hand field_5810.
	 * It returns the stack so a test can switch it off.
	 */
	private class_1799 litHolder(class_3218 in, double x, float yaw) {
		class_3222 player = new class_3222(server, in);
		player.method_5814(x, 64.0, 0.5);
		player.method_36456(yaw);
		class_1799 flashlight = class_1799.of(FlashlightMod.FLASHLIGHT, 1);
		FlashlightItem.setOn(flashlight, true);
		player.method_6122(class_1268.field_5810, flashlight);
		return flashlight;
	}

	/**
	 * Expected light positions in the column x 0, y 65, at the given z values.
	 */
	private static List<class_2338> south(int... z) {
		return java.util.Arrays.stream(z).mapToObj(d -> new class_2338(0, 65, d)).toList();
	}

	@Test
	void lightsFollowTheHolderEveryFourTicksAndGoWhenOff() {
		class_1799 flashlight = litHolder(world, 0.5, 0.0F);
		// Three ticks are not enough. The fourth places the five lights, and the first of them
		// reports 14 for class_6089.field_31187.
		ExampleSession.tick(server, 3);
		assertTrue(ExampleSession.lights(world).isEmpty());
		ExampleSession.tick(server, 1);
		assertEquals(south(2, 5, 8, 11, 14), ExampleSession.lights(world));
		assertEquals(14, world.method_8320(new class_2338(0, 65, 2)).method_11654(class_6089.field_31187));

		// Turning the only player to yaw -90 moves all five lights onto the x axis at the next
		// update.
		server.method_3760().method_14571().get(0).method_36456(-90.0F);
		ExampleSession.tick(server, 4);
		assertEquals(List.of(2, 5, 8, 11, 14), ExampleSession.lights(world).stream().map(class_2338::x).toList());

		FlashlightItem.setOn(flashlight, false);
		ExampleSession.tick(server, 4);
		assertTrue(ExampleSession.lights(world).isEmpty());
	}

	@Test
	void lightsGoWhenTheServerStops() {
		litHolder(world, 0.5, 0.0F);
		ExampleSession.tick(server, 4);
		// After method_3782 on the server, every light is gone.
		server.method_3782();
		assertTrue(ExampleSession.lights(world).isEmpty());
	}

	@Test
	void aBlockEndsTheBeamButOnlyBeyondTheFirstSample() {
		litHolder(world, 0.5, 0.0F);
		// A block on the first sample, z 2, is passed over and the beam goes on. A block at z 11
		// ends it, leaving 5 and 8.
		world.method_8501(new class_2338(0, 65, 2), class_2246.field_10340.method_9564());
		ExampleSession.tick(server, 4);
		assertEquals(south(5, 8, 11, 14), ExampleSession.lights(world));

		world.method_8501(new class_2338(0, 65, 11), class_2246.field_10340.method_9564());
		ExampleSession.tick(server, 4);
		assertEquals(south(5, 8), ExampleSession.lights(world));
	}

	@Test
	void staleLightsGoButABlockPlacedSinceStays() {
		litHolder(world, 0.5, 0.0F);
		ExampleSession.tick(server, 4);
		class_2338 placed = new class_2338(0, 65, 8);
		// The light at z 8 is overwritten by a placed block. The update drops the lights from
		// there on but leaves the placed block standing.
		world.method_8501(placed, class_2246.field_10340.method_9564());
		ExampleSession.tick(server, 4);
		assertEquals(south(2, 5), ExampleSession.lights(world));
		assertTrue(world.method_8320(placed).method_27852(class_2246.field_10340));
	}

	@Test
	void holdersMergePerDimension() {
		// Two holders at the same spot share one set of five lights, and a third at x 3.5 adds
		// five more. The nether holder gets its own five.
		litHolder(world, 0.5, 0.0F);
		litHolder(world, 0.5, 0.0F);
		litHolder(world, 3.5, 0.0F);
		class_3218 nether = server.method_3847(class_1937.field_25180);
		litHolder(nether, 0.5, 0.0F);
		ExampleSession.tick(server, 4);
		assertEquals(10, ExampleSession.lights(world).size());
		assertEquals(south(2, 5, 8, 11, 14), ExampleSession.lights(nether));
	}
}
