/*
 * Declares fixed charge and server-light constants, and builds two NeoForge config specs: a client
 * spec for the beam's drawing values and a common spec for charge capacity and drain timing. Each
 * spec is made by handing a fresh builder to the Client or Common constructor, which defines every
 * entry on it. Only after that is the builder turned into a spec. Other code reads the live values
 * through the public IntValue and DoubleValue fields once a spec is registered and loaded.
 */
package com.renratro.flashlight;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class FlashlightConfig {
    /**
     * These are the defaults for Common's entries, so maxCharge starts at 3000 and
     * drainIntervalTicks at 4 unless a config file overrides them.
     */
    public static final int MAX_CHARGE = 3000;
    public static final int DRAIN_INTERVAL_TICKS = 4;

    public static final boolean SERVER_VISIBLE_LIGHTS = true;
    public static final int SERVER_LIGHT_RANGE = 15;
    public static final int SERVER_LIGHT_SPACING = 3;
    public static final int SERVER_LIGHT_REFRESH_TICKS = 4;
    public static final int SERVER_LIGHT_LEVEL = 14;

    private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();
    /**
     * Static fields initialise top to bottom, so Client's constructor defines all its entries on
     * the builder before the next line calls build(). Swapping these two lines would build the
     * spec before any entry exists.
     */
    public static final Client CLIENT = new Client(CLIENT_BUILDER);
    public static final ModConfigSpec CLIENT_SPEC = CLIENT_BUILDER.build();

    private static final ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();
    /**
     * The same order rule holds here: Common must define its entries before COMMON_SPEC is built.
     */
    public static final Common COMMON = new Common(COMMON_BUILDER);
    public static final ModConfigSpec COMMON_SPEC = COMMON_BUILDER.build();

    /**
     * The private constructor stops instances; the class only holds static members.
     */
    private FlashlightConfig() {
    }

    /**
     * What the client draws. The ranges match the settings screen's.
     */
    public static final class Client {
        public final ModConfigSpec.DoubleValue lightRange;
        public final ModConfigSpec.DoubleValue lightHalfAngle;
        public final ModConfigSpec.DoubleValue lightIntensity;
        public final ModConfigSpec.DoubleValue closeSpillRadius;
        public final ModConfigSpec.DoubleValue closeSpillIntensity;
        public final ModConfigSpec.DoubleValue falloffPower;
        public final ModConfigSpec.DoubleValue beamPathSpillHalfAngle;
        public final ModConfigSpec.DoubleValue beamPathSpillRangeScale;
        public final ModConfigSpec.DoubleValue beamPathSpillIntensity;
        public final ModConfigSpec.DoubleValue beamPathSpillFalloffPower;
        public final ModConfigSpec.DoubleValue groundFillBias;
        public final ModConfigSpec.DoubleValue entityGlowMaxAlpha;

        private Client(ModConfigSpec.Builder builder) {
            // Each defineInRange takes a key, a default, a minimum and a maximum, so lightRange
            // defaults to 20 and accepts values from 4 to 64.
            lightRange = builder.defineInRange("lightRange", 20.0D, 4.0D, 64.0D);
            lightHalfAngle = builder.defineInRange("lightHalfAngle", 20.0D, 4.0D, 70.0D);
            lightIntensity = builder.defineInRange("lightIntensity", 1.0D, 0.05D, 2.0D);
            closeSpillRadius = builder.defineInRange("closeSpillRadius", 2.0D, 0.0D, 16.0D);
            closeSpillIntensity = builder.defineInRange("closeSpillIntensity", 0.25D, 0.0D, 1.0D);
            falloffPower = builder.defineInRange("falloffPower", 2.0D, 0.1D, 4.0D);
            beamPathSpillHalfAngle = builder.defineInRange("beamPathSpillHalfAngle", 35.0D, 4.0D, 89.0D);
            beamPathSpillRangeScale = builder.defineInRange("beamPathSpillRangeScale", 0.25D, 0.05D, 1.0D);
            beamPathSpillIntensity = builder.defineInRange("beamPathSpillIntensity", 0.3D, 0.0D, 1.0D);
            beamPathSpillFalloffPower = builder.defineInRange("beamPathSpillFalloffPower", 1.5D, 0.1D, 4.0D);
            groundFillBias = builder.defineInRange("groundFillBias", 0.1D, 0.0D, 0.5D);
            entityGlowMaxAlpha = builder.defineInRange("entityGlowMaxAlpha", 0.5D, 0.0D, 0.75D);
        }
    }

    /**
     * The flashlight's charge, shared by server and client.
     */
    public static final class Common {
        public final ModConfigSpec.IntValue maxCharge;
        public final ModConfigSpec.IntValue drainIntervalTicks;

        private Common(ModConfigSpec.Builder builder) {
            // The default comes from MAX_CHARGE, so changing that constant changes this entry's
            // default value.
            maxCharge = builder.defineInRange("maxCharge", MAX_CHARGE, 1, 100000);
            // The minimum of 1 keeps the interval above zero; the maximum is 200 ticks.
            drainIntervalTicks = builder.defineInRange("drainIntervalTicks", DRAIN_INTERVAL_TICKS, 1, 200);
        }
    }
}
