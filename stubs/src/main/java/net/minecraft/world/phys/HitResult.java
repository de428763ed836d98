// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type {
        BLOCK
    }

    public abstract Type getType();
}
