/*
 * Moves nine-slot rows of the player's inventory by issuing number-key swap clicks
 * (ClickType.SWAP) through the client game mode, using the hotbar as a scratch row.
 * getExtendedRowStart maps the configured swap row to its first slot; performSwap exchanges that
 * row, or one column of it, with the hotbar; swapRows exchanges two rows and rotateRows cycles
 * several. Each mover checks the same guards first, acts only while the player's own InventoryMenu
 * is open, and ends with forceSyncInventory plus a slotsChanged notice. Row starts 9..35 serve
 * both as inventory item indexes and as menu slot ids, which coincide for those rows.
 */
package lanvaro;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;

public final class Util {
    private Util() {}

    /**
     * Maps swapRow 1..3 to 9, 18 or 27, the first index of the top, middle or bottom
     * main-inventory row; indexes 0..8 are the hotbar.
     */
    public static int getExtendedRowStart() {
        final int row = Config.CLIENT.swapRow.get();
        return (row - 1) * 9 + 9;
    }

    /**
     * True only when every hotbar stack has the same item and components as the stack in the same
     * column of the configured row; counts are not compared, two empty stacks match, and the first
     * difference returns false.
     */
    public static boolean areRowsEqual(LocalPlayer player) {
        final int hotbarStart = 0;
        final int extendedStart = getExtendedRowStart();
        for (int i = 0; i < 9; i++) {
            if (!ItemStack.isSameItemSameComponents(
                    player.getInventory().items.get(hotbarStart + i),
                    player.getInventory().items.get(extendedStart + i))) {
                return false;
            }
        }
        return true;
    }

    public static void performSwap(Minecraft client, boolean fullRow, int slotIndex) {
        final LocalPlayer player = client.player;
        final MultiPlayerGameMode interactionManager = client.gameMode;
        // Does nothing without a player and game mode, when the mod is disabled, or while another
        // container is open, since the slot ids below would then point into that container.
        if (player == null || interactionManager == null) {
            return;
        }
        if (Config.CLIENT.modDisabled.get()) {
            return;
        }
        if (!(player.containerMenu instanceof InventoryMenu)) {
            return;
        }

        final int syncId = player.containerMenu.containerId;
        final int extendedStart = getExtendedRowStart();

        if (fullRow) {
            for (int i = 0; i < 9; i++) {
                // A SWAP click with button i exchanges the clicked slot with hotbar slot i, so
                // with row start 27 and i = 4, slot 31 trades places with hotbar slot 4.
                interactionManager.handleInventoryMouseClick(syncId, extendedStart + i, i, ClickType.SWAP, player);
            }
        } else {
            // A column outside 0..8 returns before any click and before the sync.
            if (slotIndex < 0 || slotIndex >= 9) return;
            interactionManager.handleInventoryMouseClick(syncId, extendedStart + slotIndex, slotIndex, ClickType.SWAP, player);
        }
        forceSyncInventory(client);
        player.containerMenu.slotsChanged(player.getInventory());
    }

    public static void swapRows(Minecraft client, int rowStartA, int rowStartB) {
        if (rowStartA == rowStartB) {
            return; // 相同行无需交换
        }
        final LocalPlayer player = client.player;
        final MultiPlayerGameMode interactionManager = client.gameMode;
        if (player == null || interactionManager == null) {
            return;
        }
        if (Config.CLIENT.modDisabled.get()) {
            return;
        }
        if (!(player.containerMenu instanceof InventoryMenu)) {
            return;
        }

        final int syncId = player.containerMenu.containerId;
        
        // 背包行交换（使用三步交换法）：
        // 1. 如果一行是0-8，鼠标在另一行的slot上，号码和另一行相同的数字键（模拟按数字键1-9）交换
        // 2. 鼠标在一行的slot上，号码和另一行slot相同的数字键交换
        // 3. 鼠标在原先一行的slot上，号码和另一行slot相同的数字键交换
        
        if (rowStartA == 0 && rowStartB >= 9 && rowStartB <= 35) {
            // rowA是0-8，rowB是背包行
            // 步骤1: 鼠标在rowB的slot上，按数字键交换
            for (int i = 0; i < 9; i++) {
                // When one side is the hotbar, a single pass of SWAP clicks over the other row
                // exchanges the two rows directly.
                interactionManager.handleInventoryMouseClick(syncId, rowStartB + i, i, ClickType.SWAP, player);
            }
        } else if (rowStartB == 0 && rowStartA >= 9 && rowStartA <= 35) {
            // rowB是0-8，rowA是背包行
            // 步骤1: 鼠标在rowA的slot上，按数字键交换
            for (int i = 0; i < 9; i++) {
                interactionManager.handleInventoryMouseClick(syncId, rowStartA + i, i, ClickType.SWAP, player);
            }
        } else {
            // 其他情况，使用三步交换法
            // 步骤1: 鼠标在rowA的slot上，按数字键交换
            for (int i = 0; i < 9; i++) {
                // Three passes through the hotbar: with A holding a, B holding b and the hotbar h,
                // pass one leaves hotbar a and A h, pass two leaves hotbar b and B a, pass three
                // leaves hotbar h and A b, so A and B trade contents and the hotbar ends
                // unchanged.
                interactionManager.handleInventoryMouseClick(syncId, rowStartA + i, i, ClickType.SWAP, player);
            }
            // 步骤2: 鼠标在rowB的slot上，按数字键交换
            for (int i = 0; i < 9; i++) {
                interactionManager.handleInventoryMouseClick(syncId, rowStartB + i, i, ClickType.SWAP, player);
            }
            // 步骤3: 鼠标在原先rowA的slot上，按数字键交换
            for (int i = 0; i < 9; i++) {
                interactionManager.handleInventoryMouseClick(syncId, rowStartA + i, i, ClickType.SWAP, player);
            }
        }
        
        forceSyncInventory(client);
        player.containerMenu.slotsChanged(player.getInventory());
    }

    /**
     * 循环交换多个行
     * 
     * @param client Minecraft客户端实例
     * @param rowStarts 要循环的行起始slot索引数组
     * @param forward true=正向循环，false=反向循环
     */
    public static void rotateRows(Minecraft client, int[] rowStarts, boolean forward) {
        final LocalPlayer player = client.player;
        final MultiPlayerGameMode interactionManager = client.gameMode;
        if (player == null || interactionManager == null) {
            return;
        }
        if (Config.CLIENT.modDisabled.get()) {
            return;
        }
        if (!(player.containerMenu instanceof InventoryMenu)) {
            return;
        }
        
        // A null array throws here; zero or one row returns before any click.
        final int n = rowStarts.length;
        if (n <= 1) return; // 至少需要两行
        
        final int syncId = player.containerMenu.containerId;
        
        if (forward) {
            // 正向循环
            int[] tempSlots = new int[9];
            // With rows holding a, b, c and hotbar h, parking the last row in the hotbar, swapping
            // rows n-2 down to 0 through it and finally swapping the last row back ends with b, c,
            // a and h, so each row takes the next row's contents and the first row's contents wrap
            // to the last.
            for (int i = 0; i < 9; i++) {
                tempSlots[i] = rowStarts[n-1] + i;
            }
            
            for (int i = 0; i < 9; i++) {
                interactionManager.handleInventoryMouseClick(syncId, tempSlots[i], i, ClickType.SWAP, player);
            }
            
            for (int r = n-1; r > 0; r--) {
                for (int i = 0; i < 9; i++) {
                    interactionManager.handleInventoryMouseClick(syncId, rowStarts[r-1] + i, i, ClickType.SWAP, player);
                }
            }
            
            for (int i = 0; i < 9; i++) {
                interactionManager.handleInventoryMouseClick(syncId, tempSlots[i], i, ClickType.SWAP, player);
            }
        } else {
            // 反向循环
            int[] tempSlots = new int[9];
            // Mirrors the forward case starting from the first row: a, b, c become c, a, b, each
            // row taking the previous row's contents, and the hotbar is restored.
            for (int i = 0; i < 9; i++) {
                tempSlots[i] = rowStarts[0] + i;
            }
            
            for (int i = 0; i < 9; i++) {
                interactionManager.handleInventoryMouseClick(syncId, tempSlots[i], i, ClickType.SWAP, player);
            }
            
            for (int r = 0; r < n-1; r++) {
                for (int i = 0; i < 9; i++) {
                    interactionManager.handleInventoryMouseClick(syncId, rowStarts[r+1] + i, i, ClickType.SWAP, player);
                }
            }
            
            for (int i = 0; i < 9; i++) {
                interactionManager.handleInventoryMouseClick(syncId, tempSlots[i], i, ClickType.SWAP, player);
            }
        }
        
        forceSyncInventory(client);
        player.containerMenu.slotsChanged(player.getInventory());
    }

    /**
     * Sets selected to -1 and back to its old value, marks the inventory changed and tells the
     * open menu its slots changed; the selected slot ends where it started, and without a player
     * nothing happens.
     */
    public static void forceSyncInventory(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) return;
        int oldSlot = player.getInventory().selected;
        player.getInventory().selected = -1;
        player.getInventory().selected = oldSlot;
        player.getInventory().setChanged();
        player.containerMenu.slotsChanged(player.getInventory());
    }
}
