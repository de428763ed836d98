// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    /**
     * A SWAP click, as a number key pressed over a slot: menu slot slotId (9..35 are the inventory's
     * slots 9..35) trades places with hotbar slot button.
     */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType,
            Player player) {
        List<ItemStack> items = player.getInventory().items;
        items.set(button, items.set(slotId, items.get(button)));
    }
}
