// Stand-in for Minecraft's net.minecraft.client.gui.Font.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
	public int width(String text) {
		// Six per character; Minecraft measures each glyph.
		return text.length() * 6;
	}

	public int width(Component text) {
		return width(text.getString());
	}
}
