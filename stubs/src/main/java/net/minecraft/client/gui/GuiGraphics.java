// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.client.gui;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Draws by printing: each sprite and each item with its place. */
public class GuiGraphics {
    private final int width;
    private final int height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        System.out.println("sprite " + sprite + " at " + x + "," + y);
    }

    public void renderItem(ItemStack stack, int x, int y, int seed) {
        if (!stack.isEmpty()) {
            System.out.println("item " + stack + " at " + x + "," + y);
        }
    }
}
