// Stand-in for Minecraft's ActionResult (intermediary net.minecraft.class_1269).
package net.minecraft;

public enum class_1269 {
	field_5814("PASS"),
	field_21466("SUCCESS");

	private final String name;

	class_1269(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
