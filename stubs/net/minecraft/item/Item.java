// Stand-in for Minecraft 1.12's net.minecraft.item.Item.
package net.minecraft.item;

public class Item {
}
