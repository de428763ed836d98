/*
 * Exposes two private members of the vanilla Gui: the hotbar sprite location through a static
 * accessor, and the per-slot item renderer through an invoker that MixinInGameHud calls for every
 * slot it draws.
 */
package lanvaro.mixin;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Access private members of Gui.
 */
@Mixin(Gui.class)
public interface InGameHudAccessor {

    @Accessor("HOTBAR_SPRITE")
    static ResourceLocation getHotbarSprite() {
        // Mixin replaces this body with a read of the target field.
        throw new AssertionError();
    }

    @Invoker("renderSlot")
    void callRenderHotbarItem(GuiGraphics context, int x, int y, DeltaTracker tickCounter,
            Player player, ItemStack stack, int seed);
}
