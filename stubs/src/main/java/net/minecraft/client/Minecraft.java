// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Gui gui = new Gui(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    private final Window window = new Window();
    public Screen screen;
    public HitResult hitResult;
    public ClientLevel level = new ClientLevel();
    public LocalPlayer player = new LocalPlayer();
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static boolean renderNames() {
        return !instance.options.hideGui;
    }

    public Window getWindow() {
        return window;
    }

    /** The pick-block key: selects the hotbar slot that holds the targeted block. */
    private void pickBlock() {
        if (!(hitResult instanceof BlockHitResult blockHit)) {
            return;
        }
        BlockState state = level.getBlockState(blockHit.getBlockPos());
        Inventory inventory = player.getInventory();
        // Only the hotbar is searched and a match is only selected; the real game also brings a
        // matching backpack stack into the hotbar.
        for (int i = 0; i < 9 && !state.isAir(); i++) {
            if (Block.byItem(inventory.getItem(i).getItem()) == state.getBlock()) {
                inventory.selected = i;
                return;
            }
        }
    }
}
