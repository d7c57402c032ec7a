// Stand-in for Minecraft's BlockRenderType (intermediary net.minecraft.class_2464).
package net.minecraft;

public enum class_2464 {
	field_11455("INVISIBLE"),
	field_11458("MODEL");

	private final String name;

	class_2464(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
