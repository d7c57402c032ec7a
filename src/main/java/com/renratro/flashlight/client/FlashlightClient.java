package com.renratro.flashlight.client;

import com.renratro.flashlight.FlashlightConfig;
import com.renratro.flashlight.FlashlightMod;

import net.fabricmc.api.ClientModInitializer;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class FlashlightClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ModContainer container = ModList.get().getModContainerById(FlashlightMod.MOD_ID).orElseThrow();
        container.registerConfig(ModConfig.Type.CLIENT, FlashlightConfig.CLIENT_SPEC);
        container.registerExtensionPoint(IConfigScreenFactory.class, (mod, parent) -> new FlashlightConfigScreen(parent));
    }
}
