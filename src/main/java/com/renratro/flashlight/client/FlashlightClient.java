package com.renratro.flashlight.client;

import net.fabricmc.api.ClientModInitializer;

public final class FlashlightClient implements ClientModInitializer {
    /**
     * Nothing to set up: lights are ordinary blocks placed on the server.
     */
    @Override
    public void onInitializeClient() {
    }
}
