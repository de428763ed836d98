// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {}
