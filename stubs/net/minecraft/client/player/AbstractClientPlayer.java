// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer.
package net.minecraft.client.player;

import net.minecraft.class_1661;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
	/**
	 * Takes an inventory where Minecraft's constructor takes the client level and a game profile.
	 */
	public AbstractClientPlayer(ClientLevel level, class_1661 inventory) {
		super(level, inventory);
	}
}
