package com.renratro.flashlight;

public final class FlashlightConfig {
    public static final int MAX_CHARGE = 3000;
    public static final int DRAIN_INTERVAL_TICKS = 4;

    public static final boolean SERVER_VISIBLE_LIGHTS = true;
    public static final int SERVER_LIGHT_RANGE = 15;
    /**
     * Samples run from distance 2 in steps of this; with range 15 they fall at 2, 5, 8, 11, 14.
     */
    public static final int SERVER_LIGHT_SPACING = 3;
    public static final int SERVER_LIGHT_REFRESH_TICKS = 4;
    public static final int SERVER_LIGHT_LEVEL = 14;

    private FlashlightConfig() {
    }
}
