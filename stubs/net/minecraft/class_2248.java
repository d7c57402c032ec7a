// Stand-in for Minecraft's Block (intermediary net.minecraft.class_2248).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.MapCodec;

public class class_2248 extends class_4970 {
	private final class_2689<class_2248, class_2680> stateManager;
	private class_2680 defaultState;

	public class_2248(class_4970.class_2251 settings) {
		super(settings);
		class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
		method_9515(builder);
		stateManager = builder.build();
		Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
		stateManager.method_11659().forEach(property -> values.put(property, property.method_11898().get(0)));
		defaultState = new class_2680(this, values);
	}

	public MapCodec<? extends class_2248> method_53969() {
		// Makes a new codec on every call, whereas Minecraft blocks return their own static codec.
		return MapCodec.unit(() -> this);
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
	}

	public final class_2680 method_9564() {
		return defaultState;
	}

	protected final void method_9590(class_2680 state) {
		defaultState = state;
	}
}
