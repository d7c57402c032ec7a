// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.class_1661;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
	public float xBob;
	public float xBobO;
	public float yBob;
	public float yBobO;

	/**
	 * Takes only a level and an inventory; Minecraft's constructor also needs the game, its
	 * connection, stats and recipe book.
	 */
	public LocalPlayer(ClientLevel level, class_1661 inventory) {
		super(level, inventory);
	}
}
