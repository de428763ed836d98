// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    /** The game sends the changed slots to the server; there is none here. */
    public void slotsChanged(Inventory inventory) {}
}
