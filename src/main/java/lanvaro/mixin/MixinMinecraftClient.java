/*
 * Runs at the start of pick-block and, when the mod is enabled, the single-swap option is on, no
 * screen is open and a non-air block is targeted, looks for that block's item first in the hotbar
 * and then in the three backpack rows. A hotbar hit leaves pick-block to vanilla. The first
 * backpack hit hands hotbar start 0 and that row's start to Util.swapRows, selects the matched
 * column, marks the inventory changed, syncs it and cancels vanilla pick-block.
 */
package lanvaro.mixin;

import lanvaro.Config;
import lanvaro.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Implements the hotbar pick-block behavior.
 *
 * Hooks {@code pickBlock()V} and, when the targeted block is only found in a
 * backpack row, swaps that row into the hotbar and cancels vanilla pick-block.
 */
@Mixin(Minecraft.class)
public abstract class MixinMinecraftClient {

    @Shadow public Screen screen;
    @Shadow public HitResult hitResult;
    @Shadow public ClientLevel level;
    @Shadow public LocalPlayer player;

    /** Pick-block single-swap override. */
    @Inject(method = "pickBlock()V", at = @At("HEAD"), cancellable = true)
    private void beforeDoItemPick(CallbackInfo ci) {
        if (Config.CLIENT.modDisabled.get()) return;
        if (!Config.CLIENT.pickBlockSingleSwap.get()) return;
        if (this.screen != null) return;
        HitResult target = this.hitResult;
        // Only block hits go on, which also makes the cast below valid.
        if (target == null || target.getType() != HitResult.Type.BLOCK) return;

        BlockHitResult blockHit = (BlockHitResult) target;
        BlockPos pos = blockHit.getBlockPos();
        BlockState state = this.level.getBlockState(pos);
        Block block = state.getBlock();
        // Empty slots and non-block items map to air through Block.byItem, so an air target would
        // match them.
        if (state.isAir()) return;

        Inventory inv = this.player.getInventory();
        // Check hotbar for the block
        for (int i = 0; i < 9; i++) {
            Item item = inv.getItem(i).getItem();
            // Any hotbar match ends the hook uncancelled, so vanilla pick-block runs.
            if (Block.byItem(item) == block) return; // vanilla handles
        }

        Config.HotbarMode mode = Config.CLIENT.hotbarMode.get();
        boolean found = false;
        int matchIndex = -1;

        if (mode == Config.HotbarMode.DUAL) {
            // Rows are searched top to bottom, so an earlier row wins; the first match stops both
            // loops.
            int[] backpackRows = {9, 18, 27};
            outer:
            for (int start : backpackRows) {
                for (int i = 0; i < 9; i++) {
                    Item item = inv.getItem(start + i).getItem();
                    if (Block.byItem(item) == block) {
                        // Only the column is kept: slot 22 gives row start 18 and column 4.
                        matchIndex = i;
                        Util.swapRows((Minecraft) (Object) this, 0, start);
                        found = true;
                        break outer;
                    }
                }
            }
        } else {
            int[] backpackRows = {9, 18, 27};
            outer:
            for (int start : backpackRows) {
                for (int i = 0; i < 9; i++) {
                    Item item = inv.getItem(start + i).getItem();
                    if (Block.byItem(item) == block) {
                        matchIndex = i;
                        Util.swapRows((Minecraft) (Object) this, 0, start);
                        found = true;
                        break outer;
                    }
                }
            }
        }

        // With no match nothing was swapped and vanilla runs.
        if (!found) return; // not in the backpack; let vanilla handle it

        if (matchIndex >= 0 && matchIndex < 9) {
            // Selects the same column index the match had in its row, for example 4 from the
            // example above.
            inv.selected = matchIndex;
            inv.setChanged();
            this.player.containerMenu.slotsChanged(inv);
            Util.forceSyncInventory((Minecraft) (Object) this);
        }
        // Cancelled only after a swap, so vanilla pick-block does not also act on it.
        ci.cancel();
    }
}
