// Stand-in for Minecraft's World (intermediary net.minecraft.class_1937).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 {
	public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "overworld"));
	public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", "the_nether"));
	private final class_5321<class_1937> key;
	private final boolean client;
	private final Map<class_2338, class_2680> blocks;
	private final List<String> sounds = new ArrayList<>();
	protected long time;

	public class_1937(class_5321<class_1937> key, boolean client) {
		this(key, client, new HashMap<>());
	}

	protected class_1937(class_5321<class_1937> key, boolean client, Map<class_2338, class_2680> blocks) {
		this.key = key;
		this.client = client;
		this.blocks = blocks;
	}

	public boolean method_8608() {
		return client;
	}

	public class_5321<class_1937> method_27983() {
		return key;
	}

	public long method_75260() {
		return time;
	}

	public boolean method_8477(class_2338 pos) {
		// A fixed -64 to 320 range, where Minecraft reads the dimension's height limits.
		return pos.y() >= -64 && pos.y() < 320;
	}

	public class_2680 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
	}

	public class_3610 method_8316(class_2338 pos) {
		return method_8320(pos).method_26227();
	}

	/**
	 * The flags are ignored and no neighbors are updated, unlike Minecraft.
	 */
	public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
		if (!method_8477(pos) || method_8320(pos).equals(state)) {
			return false;
		}
		if (state.method_26215()) {
			blocks.remove(pos);
		} else {
			blocks.put(pos, state);
		}
		return true;
	}

	public boolean method_8501(class_2338 pos, class_2680 state) {
		return method_8652(pos, state, 3);
	}

	public boolean method_8650(class_2338 pos, boolean move) {
		// Always sets air and ignores move; Minecraft leaves the block's fluid in place.
		return method_8652(pos, class_2246.field_10124.method_9564(), 3);
	}

	public void method_43128(class_1657 source, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
		sounds.add(String.format("%s volume %.2f pitch %.2f", sound.id().path(), volume, pitch));
	}

	public List<String> sounds() {
		return sounds;
	}

	public Map<class_2338, class_2680> blocks() {
		return blocks;
	}
}
