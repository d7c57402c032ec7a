/*
 * Registers the flashlight and battery items with Forge's item registry when the Item registration
 * event fires, reusing the instances held by FlashlightMod.
 */
package com.renratro.flashlight.item;

import com.renratro.flashlight.FlashlightMod;

import net.minecraft.item.Item;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod.EventBusSubscriber(modid = "flashlight")
public final class ModItems {
    /**
     * Both casts run when the class is first loaded, and throw ClassCastException if
     * FlashlightMod's fields hold some other item type.
     */
    public static final FlashlightItem FLASHLIGHT = (FlashlightItem) FlashlightMod.FLASHLIGHT;
    public static final BatteryItem BATTERY = (BatteryItem) FlashlightMod.BATTERY;

    private ModItems() {}

    @SubscribeEvent
    public static void registerItems(final RegistryEvent.Register<Item> event) {
        event.getRegistry().registerAll(FLASHLIGHT, BATTERY);
    }
}
