// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics; it records what is drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
	private final List<String> drawn = new ArrayList<>();

	public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
		drawn.add(String.format("\"%s\" at %d,%d #%06X", text.getString(), x, y, color & 0xFFFFFF));
		return x + font.width(text);
	}

	public void drawCenteredString(Font font, Component text, int x, int y, int color) {
		drawString(font, text, x - font.width(text) / 2, y, color, true);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		drawn.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
	}

	public List<String> drawn() {
		return drawn;
	}
}
