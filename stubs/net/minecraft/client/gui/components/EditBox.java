// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
	private static final int MAX_LENGTH = 32;
	private String value = "";

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public void setValue(String value) {
		this.value = value.length() > MAX_LENGTH ? value.substring(0, MAX_LENGTH) : value;
	}

	public String getValue() {
		return value;
	}

	@Override
	protected void onClick(double mouseX, double mouseY) {
		setFocused(true);
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		if (!isFocused() || !active || value.length() >= MAX_LENGTH) {
			return false;
		}
		// Appends any character at the end; Minecraft inserts only allowed characters at the
		// cursor.
		value += codePoint;
		return true;
	}

	@Override
	protected String label() {
		return "[" + value + "]";
	}
}
