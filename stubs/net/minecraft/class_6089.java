// Stand-in for Minecraft's LightBlock (intermediary net.minecraft.class_6089).
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_6089 extends class_2248 {
	public static final class_2758 field_31187 = class_2758.method_11867("level", 0, 15);
	public static final class_2746 field_31188 = class_2746.method_11825("waterlogged");
	public static final MapCodec<class_6089> field_46388 = MapCodec.unit(() -> new class_6089(class_4970.class_2251.method_9637()));

	public class_6089(class_4970.class_2251 settings) {
		super(settings);
		this.method_9590(this.method_9564().method_11657(field_31187, 15).method_11657(field_31188, false));
	}

	@Override
	public MapCodec<class_6089> method_53969() {
		return field_46388;
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(field_31187, field_31188);
	}

	@Override
	protected class_3610 method_9545(class_2680 state) {
		return state.method_11654(field_31188) ? new class_3610("water") : super.method_9545(state);
	}

	@Override
	protected class_2464 method_9604(class_2680 state) {
		return class_2464.field_11455;
	}
}
