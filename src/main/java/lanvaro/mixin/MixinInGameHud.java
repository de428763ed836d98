/*
 * Replaces the vanilla hotbar with two, three or four side-by-side rows of nine slots.
 * onRenderHotbar runs at the start of Gui.renderHotbar. It lets vanilla run when there is no
 * player or either disable setting is on, and otherwise cancels vanilla and dispatches on the
 * configured mode. Both renderers center their bars with the configured gap, then draw the
 * backgrounds, the selection box, each slot through the InGameHudAccessor invoker and the offhand
 * slot, and end with blending disabled.
 */
package lanvaro.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import lanvaro.Config;
import lanvaro.Util;
import lanvaro.client.LanvaRoClient;
import lanvaro.client.UltraModeHandler;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to render multiple hotbar rows.
 * Supports dual row mode and ultra mode (triple/quad rows).
 */
@Mixin(Gui.class)
public abstract class MixinInGameHud {

    /**
     * Shadowed client of the target Gui, read on every frame for the current player.
     */
    @Shadow
    @Final
    private Minecraft minecraft;

    /**
     * Vanilla GUI sprite IDs drawn by both renderers; the last one is the frame for an offhand
     * slot on the left.
     */
    @Unique
    private static final ResourceLocation HOTBAR_TEXTURE =
            ResourceLocation.withDefaultNamespace("hud/hotbar");

    @Unique
    private static final ResourceLocation HOTBAR_SELECTION =
            ResourceLocation.withDefaultNamespace("hud/hotbar_selection");

    @Unique
    private static final ResourceLocation OFFHAND_LEFT =
            ResourceLocation.withDefaultNamespace("hud/hotbar_offhand_left");

    /**
     * Intercept renderHotbar and render multiple rows if mod is enabled.
     */
    @Inject(
            method = "renderHotbar(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/DeltaTracker;)V",
            at = @At("HEAD"),
            cancellable = true)
    private void onRenderHotbar(GuiGraphics context, DeltaTracker tickCounter, CallbackInfo ci) {
        // Returning without cancel() lets the vanilla hotbar render as usual.
        if (minecraft.player == null) {
            return;
        }

        // If mod is disabled via config, use vanilla hotbar
        if (Config.CLIENT.modDisabled.get()) {
            return;
        }

        // If mod is disabled via keyboard shortcut, use vanilla hotbar
        if (Config.CLIENT.disableMod.get()) {
            return;
        }

        // Cancel vanilla rendering and render our own
        ci.cancel();

        // TRIPLE and QUAD share one renderer, which derives its row count from the mode.
        Config.HotbarMode mode = Config.CLIENT.hotbarMode.get();

        switch (mode) {
            case DUAL -> renderDualHotbar(context, tickCounter);
            case TRIPLE, QUAD -> renderMultiHotbar(context, tickCounter, mode);
        }
    }

    /**
     * Render dual hotbar.
     */
    @Unique
    private void renderDualHotbar(GuiGraphics context, DeltaTracker tickCounter) {
        LocalPlayer player = minecraft.player;
        if (player == null) {
            return;
        }

        int screenWidth = context.guiWidth();
        int screenHeight = context.guiHeight();
        int gap = Config.CLIENT.sideGap.get();
        // Each hotbar sprite is 182 pixels wide and the pair is centered; a 480-wide GUI with gap
        // 10 gives totalWidth 374 and baseX (480 - 374) / 2 = 53.
        int totalWidth = 182 + gap + 182;
        int baseX = (screenWidth - totalWidth) / 2;

        // Determine which side is which based on swap state
        boolean swapped = LanvaRoClient.isSwapped();
        // leftX always holds the main row's bar, because the selection box and slots 0-8 are drawn
        // at it. When swapped, that bar moves to the right-hand position and the extended row
        // takes the left.
        int leftX = baseX + (swapped ? (182 + gap) : 0);
        int rightX = baseX + (swapped ? 0 : (182 + gap));

        // Enable color blending
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Resets the shader tint to opaque white before the bars are drawn.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Render two hotbar backgrounds
        context.blitSprite(HOTBAR_TEXTURE, leftX, screenHeight - 22, 182, 22);
        context.blitSprite(HOTBAR_TEXTURE, rightX, screenHeight - 22, 182, 22);

        Inventory inv = player.getInventory();
        // The 24x23 selection box sits 1 pixel left of and above its slot; selected slot 4 with
        // leftX 53 puts it at x 53 + 80 - 1 = 132.
        int selected = inv.selected;
        int extendedStart = Util.getExtendedRowStart();
        // Items are drawn 3 pixels below the top of the 22-pixel-tall bar.
        int y = screenHeight - 22 + 3;

        // Render selection box on left row
        context.blitSprite(HOTBAR_SELECTION, leftX + selected * 20 - 1, screenHeight - 22 - 1, 24, 23);

        // Render main hotbar items (left row)
        for (int i = 0; i < 9; i++) {
            // Slots are 20 pixels apart after a 3-pixel inset; the slot index is passed as the
            // seed argument.
            int x = leftX + 3 + i * 20;
            ((InGameHudAccessor) this).callRenderHotbarItem(context, x, y, tickCounter, player, inv.items.get(i), i);
        }

        // Render extended hotbar items (right row)
        for (int i = 0; i < 9; i++) {
            // Reads nine consecutive inventory slots starting at Util.getExtendedRowStart(), so
            // that start plus 8 must be a valid index into inv.items.
            int x = rightX + 3 + i * 20;
            ((InGameHudAccessor) this).callRenderHotbarItem(context, x, y, tickCounter, player,
                    inv.items.get(extendedStart + i), i);
        }

        // Render offhand
        ItemStack offhand = player.getOffhandItem();
        if (!offhand.isEmpty()) {
            // The offhand frame is placed at a configured offset from baseX rather than beside a
            // particular bar, 1 pixel higher than the bars, with its item inset 3 and 4 pixels.
            int offX = baseX + Config.CLIENT.offhandOffset.get();
            int offY = screenHeight - 23;
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.blitSprite(OFFHAND_LEFT, offX, offY, 29, 24);
            ((InGameHudAccessor) this).callRenderHotbarItem(context, offX + 3, offY + 4, tickCounter, player, offhand, 140);
        }

        // Blending is switched off again before returning to the rest of the HUD.
        RenderSystem.disableBlend();
    }

    /**
     * Render multi-row hotbar (ultra mode).
     */
    @Unique
    private void renderMultiHotbar(GuiGraphics context, DeltaTracker tickCounter, Config.HotbarMode mode) {
        LocalPlayer player = minecraft.player;
        if (player == null) {
            return;
        }

        // Only TRIPLE and QUAD reach here, so anything but TRIPLE means four rows.
        int rows = (mode == Config.HotbarMode.TRIPLE) ? 3 : 4;
        int gap = Config.CLIENT.sideGap.get();
        int screenWidth = context.guiWidth();
        int screenHeight = context.guiHeight();
        // Three rows with gap 4 span 546 + 8 = 554 pixels, so a 640-wide GUI gives baseX (640 -
        // 554) / 2 = 43.
        int totalWidth = 182 * rows + gap * (rows - 1);
        int baseX = (screenWidth - totalWidth) / 2;

        // Enable color blending
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Render hotbar backgrounds
        for (int row = 0; row < rows; row++) {
            int x = baseX + row * (182 + gap);
            context.blitSprite(HOTBAR_TEXTURE, x, screenHeight - 22, 182, 22);
        }

        // Get display order
        int[] displayOrder = UltraModeHandler.getDisplayOrder();
        // The stored order is rebuilt when its length differs from the row count, so an order
        // sized for three rows is never indexed with four.
        if (displayOrder.length != rows) {
            UltraModeHandler.initDisplayOrder();
            displayOrder = UltraModeHandler.getDisplayOrder();
        }

        // focusedBar is a screen position, not an inventory row. The box goes on the bar drawn at
        // that position, and a value outside 0 to rows - 1 draws no box.
        int focusedBar = UltraModeHandler.getFocusedBar();

        // Slot ranges in inventory: 0-8 (main), 9-17, 18-26, 27-35 (extended)
        int[] slotRanges = {0, 9, 18, 27};
        Inventory inv = player.getInventory();
        int selectedSlot = inv.selected;

        int y = screenHeight - 22 + 3;

        // Render selection box on focused bar
        if (focusedBar >= 0 && focusedBar < rows) {
            int focusedX = baseX + focusedBar * (182 + gap);
            context.blitSprite(HOTBAR_SELECTION, focusedX + selectedSlot * 20 - 1,
                    screenHeight - 22 - 1, 24, 23);
        }

        // Render items in each row
        for (int displayRow = 0; displayRow < rows; displayRow++) {
            // displayOrder maps screen position to inventory row, and each entry must be 0 to 3 to
            // index slotRanges. With order {2, 0, 1}, the leftmost bar shows slots 18-26 and the
            // middle bar shows the main slots 0-8.
            int actualRow = displayOrder[displayRow];
            int startSlot = slotRanges[actualRow];
            int barX = baseX + displayRow * (182 + gap);

            for (int i = 0; i < 9; i++) {
                int x = barX + 3 + i * 20;
                ItemStack stack = inv.items.get(startSlot + i);
                ((InGameHudAccessor) this).callRenderHotbarItem(context, x, y, tickCounter, player, stack, i);
            }
        }

        // Render offhand
        ItemStack offhand = player.getOffhandItem();
        if (!offhand.isEmpty()) {
            // The offhand is placed the same way as in the dual layout, measured from this
            // layout's wider baseX.
            int offX = baseX + Config.CLIENT.offhandOffset.get();
            int offY = screenHeight - 23;
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            context.blitSprite(OFFHAND_LEFT, offX, offY, 29, 24);
            ((InGameHudAccessor) this).callRenderHotbarItem(context, offX + 3, offY + 4, tickCounter, player, offhand, 140);
        }

        // Leaves blending disabled, as the dual renderer does.
        RenderSystem.disableBlend();
    }
}
