// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Gui {
    private static final ResourceLocation HOTBAR_SPRITE = ResourceLocation.withDefaultNamespace("hud/hotbar");
    private static final ResourceLocation HOTBAR_SELECTION_SPRITE =
            ResourceLocation.withDefaultNamespace("hud/hotbar_selection");
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        renderHotbar(guiGraphics, deltaTracker);
    }

    /** The vanilla hotbar: one bar in the middle, its selection box and its nine items. */
    private void renderHotbar(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Player player = minecraft.player;
        if (player == null) {
            return;
        }
        Inventory inventory = player.getInventory();
        int x = guiGraphics.guiWidth() / 2 - 91;
        int y = guiGraphics.guiHeight() - 22;
        // Unlike the real game, no offhand slot is drawn beside the bar.
        guiGraphics.blitSprite(HOTBAR_SPRITE, x, y, 182, 22);
        guiGraphics.blitSprite(HOTBAR_SELECTION_SPRITE, x - 1 + inventory.selected * 20, y - 1, 24, 23);
        for (int i = 0; i < 9; i++) {
            renderSlot(guiGraphics, x + 3 + i * 20, y + 3, deltaTracker, player, inventory.items.get(i), i + 1);
        }
    }

    private void renderSlot(GuiGraphics guiGraphics, int x, int y, DeltaTracker deltaTracker, Player player,
            ItemStack stack, int seed) {
        // Unlike the real game, no stack count or durability bar is drawn.
        guiGraphics.renderItem(stack, x, y, seed);
    }
}
