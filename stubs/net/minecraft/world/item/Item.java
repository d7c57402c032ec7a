// Stand-in for Minecraft's Item under Mojang's names (net.minecraft.world.item.Item).
package net.minecraft.world.item;

public class Item extends net.minecraft.item.Item {
}
