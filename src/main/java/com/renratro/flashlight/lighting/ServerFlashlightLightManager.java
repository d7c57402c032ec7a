/*
 * Projects light blocks along the gaze of each player holding a lit flashlight and keeps the
 * server world in step with those projections. tickServer runs on the configured tick interval: it
 * merges every player's sampled positions per dimension, then reconcileLights removes lights no
 * longer wanted and places the new ones. PLACED_LIGHTS carries what was placed between refreshes,
 * so each refresh can tell which lights are stale. clearAllLights removes every recorded light at
 * once.
 */
package com.renratro.flashlight.lighting;

import com.renratro.flashlight.FlashlightConfig;
import com.renratro.flashlight.FlashlightMod;
import com.renratro.flashlight.item.FlashlightItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6089;
import net.minecraft.server.MinecraftServer;

public final class ServerFlashlightLightManager {
	private static final int BLOCK_UPDATE_FLAGS = 3;
	/**
	 * Per-dimension positions recorded on the last refresh; replaced wholesale each refresh, never
	 * edited in place.
	 */
	private static final Map<class_5321<class_1937>, Set<class_2338>> PLACED_LIGHTS = new HashMap<>();

	private ServerFlashlightLightManager() {
	}

	public static void tickServer(MinecraftServer server) {
		// Only refresh the lights every fourth tick.
		if (server.method_30002().method_75260() % FlashlightConfig.SERVER_LIGHT_REFRESH_TICKS != 0L) {
			return;
		}

		Map<class_5321<class_1937>, Set<class_2338>> desiredLights = new HashMap<>();
		for (class_3222 player : server.method_3760().method_14571()) {
			Set<class_2338> projected = collectLightPositions(player);
			if (projected.isEmpty()) {
				continue;
			}

			class_5321<class_1937> dimension = player.method_51469().method_27983();
			// Players in one dimension share a set, so overlapping beams produce each position
			// once.
			desiredLights.computeIfAbsent(dimension, key -> new HashSet<>()).addAll(projected);
		}

		reconcileLights(server, desiredLights);
	}

	public static void clearAllLights(MinecraftServer server) {
		for (Map.Entry<class_5321<class_1937>, Set<class_2338>> entry : PLACED_LIGHTS.entrySet()) {
			class_3218 level = server.method_3847(entry.getKey());
			clearLights(level, entry.getValue(), Set.of());
		}

		PLACED_LIGHTS.clear();
	}

	private static void reconcileLights(MinecraftServer server, Map<class_5321<class_1937>, Set<class_2338>> desiredLights) {
		// Includes dimensions that had lights before but have no beam now, so their stale lights
		// still get removed.
		Set<class_5321<class_1937>> dimensions = new HashSet<>(PLACED_LIGHTS.keySet());
		dimensions.addAll(desiredLights.keySet());

		for (class_5321<class_1937> dimension : dimensions) {
			class_3218 level = server.method_3847(dimension);
			Set<class_2338> desired = desiredLights.getOrDefault(dimension, Set.of());
			Set<class_2338> previous = PLACED_LIGHTS.getOrDefault(dimension, Set.of());
			// Clearing runs before placing and skips desired positions, so a light that stays on
			// is never removed and re-placed.
			clearLights(level, previous, desired);
			placeLights(level, desired, previous);
		}

		PLACED_LIGHTS.clear();
		// Records the desired positions even if placement skipped some; clearLights later removes
		// only positions still holding the temporary light.
		desiredLights.forEach((dimension, positions) -> PLACED_LIGHTS.put(dimension, Set.copyOf(positions)));
	}

	private static Set<class_2338> collectLightPositions(class_3222 player) {
		class_1799 flashlight = activeFlashlight(player);
		if (flashlight.method_7960()) {
			return Set.of();
		}

		class_3218 level = player.method_51469();
		class_243 eye = player.method_33571();
		class_243 look = player.method_5720().method_1029();
		Set<class_2338> positions = new HashSet<>();

		// Sample points along the view direction; stop at the first solid block beyond the near range.
		for (int distance = 2; distance <= FlashlightConfig.SERVER_LIGHT_RANGE; distance += FlashlightConfig.SERVER_LIGHT_SPACING) {
			class_2338 pos = class_2338.method_49638(eye.method_1019(look.method_1021(distance)));
			if (!level.method_8477(pos)) {
				break;
			}

			class_2680 state = level.method_8320(pos);
			// A light placed by an earlier refresh counts as open space, so the beam does not stop
			// at its own light.
			if (state.method_27852(FlashlightMod.TEMPORARY_LIGHT)) {
				positions.add(pos);
				continue;
			}

			if (state.method_26215() && level.method_8316(pos).method_15769()) {
				positions.add(pos);
				continue;
			}

			if (distance > 3) {
				break;
			}
		}

		return positions;
	}

	private static class_1799 activeFlashlight(class_3222 player) {
		// Hands are checked in enum order, and the first lit flashlight wins.
		for (class_1268 hand : class_1268.values()) {
			class_1799 stack = player.method_5998(hand);
			if (stack.method_7909() instanceof FlashlightItem && FlashlightItem.isOn(stack)) {
				return stack;
			}
		}

		return class_1799.field_8037;
	}

	private static void placeLights(class_3218 level, Set<class_2338> positions, Set<class_2338> previous) {
		if (level == null || positions.isEmpty()) {
			return;
		}

		class_2680 lightState = FlashlightMod.TEMPORARY_LIGHT.method_9564().method_11657(
			class_6089.field_31187,
			FlashlightConfig.SERVER_LIGHT_LEVEL
		);
		for (class_2338 pos : positions) {
			class_2680 existing = level.method_8320(pos);
			// Skips a redundant world write when last refresh placed this exact light at the
			// configured level.
			boolean alreadyCorrect =
				previous.contains(pos)
					&& existing.method_27852(FlashlightMod.TEMPORARY_LIGHT)
					&& existing.method_11654(class_6089.field_31187) == FlashlightConfig.SERVER_LIGHT_LEVEL;

			// Only overwrites an empty spot or an existing temporary light, never any other block.
			if (!alreadyCorrect && (existing.method_26215() || existing.method_27852(FlashlightMod.TEMPORARY_LIGHT))) {
				level.method_8652(pos, lightState, BLOCK_UPDATE_FLAGS);
			}
		}
	}

	private static void clearLights(class_3218 level, Set<class_2338> previous, Set<class_2338> keep) {
		if (level == null || previous == null || previous.isEmpty()) {
			return;
		}

		for (class_2338 pos : previous) {
			// Removes only unwanted positions that still hold the temporary light, leaving blocks
			// placed there since untouched.
			if (!keep.contains(pos) && level.method_8477(pos) && level.method_8320(pos).method_27852(FlashlightMod.TEMPORARY_LIGHT)) {
				level.method_8650(pos, false);
			}
		}
	}
}
