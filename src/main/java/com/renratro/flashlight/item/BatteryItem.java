/*
 * Battery item type whose only custom behaviour is its tooltip: each call of method_67187 hands
 * the consumer one text built from the key tooltip.flashlight.battery.
 */
package com.renratro.flashlight.item;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public final class BatteryItem extends class_1792 {
    public BatteryItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public void method_67187(
            class_1799 stack,
            class_1792.class_9635 context,
            class_10712 tooltipDisplay,
            Consumer<class_2561> tooltip,
            class_1836 flag
    ) {
        // Ignores the stack, context, display and flag arguments, so every battery shows the same
        // single line, styled with field_1080.
        tooltip.accept(class_2561.method_43471("tooltip.flashlight.battery").method_27692(class_124.field_1080));
    }
}
