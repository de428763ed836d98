// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.client;

public interface DeltaTracker {}
