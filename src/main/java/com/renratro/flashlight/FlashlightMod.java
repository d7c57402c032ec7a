/*
 * Builds one block and two items as static fields when the class loads. On initialization it
 * registers a common config, then registers the three objects under the "flashlight" namespace and
 * adds both items to one item group's entries event. Finally it hooks ServerFlashlightLightManager
 * into the end of every server tick and into server stopping.
 */
package com.renratro.flashlight;

import com.renratro.flashlight.block.TemporaryFlashlightLightBlock;
import com.renratro.flashlight.item.BatteryItem;
import com.renratro.flashlight.item.FlashlightItem;
import com.renratro.flashlight.lighting.ServerFlashlightLightManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_6089;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;

public final class FlashlightMod implements ModInitializer {
	public static final String MOD_ID = "flashlight";
	/**
	 * These paths must stay equal to the strings passed to itemProperties and blockProperties,
	 * which build each object's registry key from id(path), so the key and the registration ID
	 * agree.
	 */
	public static final class_2960 FLASHLIGHT_ID = id("flashlight");
	public static final class_2960 BATTERY_ID = id("battery");
	public static final class_2960 TEMPORARY_LIGHT_ID = id("temporary_light");

	/**
	 * Built when the class loads, so the block constructor reads
	 * FlashlightConfig.SERVER_LIGHT_LEVEL before onInitialize runs.
	 */
	public static final class_2248 TEMPORARY_LIGHT = new TemporaryFlashlightLightBlock(blockProperties("temporary_light"));

	public static final class_1792 FLASHLIGHT = new FlashlightItem(itemProperties("flashlight").method_7889(1));

	public static final class_1792 BATTERY = new BatteryItem(itemProperties("battery"));

	@Override
	public void onInitialize() {
		// The config is registered before anything else, and FlashlightItem reads maxCharge and
		// drainIntervalTicks from FlashlightConfig.COMMON on each call.
		ModList.get().getModContainerById(MOD_ID).orElseThrow().registerConfig(ModConfig.Type.COMMON, FlashlightConfig.COMMON_SPEC);
		class_2378.method_10230(class_7923.field_41175, TEMPORARY_LIGHT_ID, TEMPORARY_LIGHT);
		class_2378.method_10230(class_7923.field_41178, FLASHLIGHT_ID, FLASHLIGHT);
		class_2378.method_10230(class_7923.field_41178, BATTERY_ID, BATTERY);

		ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> {
			entries.method_45421(FLASHLIGHT);
			entries.method_45421(BATTERY);
		});

		ServerTickEvents.END_SERVER_TICK.register(ServerFlashlightLightManager::tickServer);
		// Lights still placed when the server stops are removed before the worlds are saved.
		ServerLifecycleEvents.SERVER_STOPPING.register(ServerFlashlightLightManager::clearAllLights);
	}

	public static class_2960 id(String path) {
		return class_2960.method_60655(MOD_ID, path);
	}

	private static class_1792.class_1793 itemProperties(String path) {
		return new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, id(path)));
	}

	/**
	 * method_9631 maps each state to its own field_31187 value, so a placed block's light follows
	 * the level stored in its state, which TemporaryFlashlightLightBlock defaults to the server
	 * light level.
	 */
	private static class_4970.class_2251 blockProperties(String path) {
		return class_4970.class_2251.method_9637()
			.method_63500(class_5321.method_29179(class_7924.field_41254, id(path)))
			.method_51371()
			.method_9634()
			.method_9618()
			.method_42327()
			.method_9631(state -> state.method_11654(class_6089.field_31187));
	}
}
