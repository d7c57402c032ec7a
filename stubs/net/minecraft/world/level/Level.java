// Stand-in for Minecraft's net.minecraft.world.level.Level.
package net.minecraft.world.level;

public abstract class Level implements BlockGetter {
}
