package com.renratro.flashlight.block;

import com.mojang.serialization.MapCodec;
import com.renratro.flashlight.FlashlightConfig;

import net.minecraft.class_2248;
import net.minecraft.class_2464;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_4970;
import net.minecraft.class_6089;

public final class TemporaryFlashlightLightBlock extends class_6089 {
	public TemporaryFlashlightLightBlock(class_4970.class_2251 properties) {
		super(properties);
		// A state placed without an explicit field_31187 value has the server's light level.
		this.method_9590(this.method_9564().method_11657(field_31187, FlashlightConfig.SERVER_LIGHT_LEVEL));
	}

	@Override
	public MapCodec<class_6089> method_53969() {
		return class_6089.field_46388;
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		// The states carry field_31187 and the parent's field_31188, which its constructor and
		// fluid state read.
		builder.method_11667(field_31187, field_31188);
	}

	@Override
	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11455;
	}

	@Override
	protected boolean method_9579(class_2680 state) {
		return true;
	}
}
