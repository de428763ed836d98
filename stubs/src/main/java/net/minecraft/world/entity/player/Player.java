// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public abstract class Player {
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getOffhandItem() {
        return inventory.offhand.get(0);
    }

    /** There is no sound engine: the sound is printed. */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        System.out.println("sound " + sound + " volume " + volume + " pitch " + pitch);
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }
}
