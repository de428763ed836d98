package lanvaro.mixin;

import com.mojang.blaze3d.platform.InputConstants;

import lanvaro.Config;
import lanvaro.client.UltraModeHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to handle keyboard shortcuts for row count switching,
 * used together with the configured modifier key.
 * Modifier+1 = toggle disable mod
 * Modifier+2 = switch to 2 rows
 * Modifier+3 = switch to 3 rows
 * Modifier+4 = switch to 4 rows
 */
@Mixin(targets = "net/minecraft/client/KeyboardHandler")
@OnlyIn(Dist.CLIENT)
public abstract class MixinKeyboard {

    @Inject(method = "keyPress(JIIII)V", at = @At("HEAD"), cancellable = true)
    private void onKey(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // Check if keyboard shortcuts are enabled
        if (!Config.CLIENT.enableCtrlNumberShortcuts.get()) {
            return;
        }

        // Only the first press counts; repeats and releases fall through to vanilla.
        if (action != GLFW.GLFW_PRESS) {
            return;
        }

        // Check if configured modifier key is pressed
        Config.ModifierKey modifier = Config.CLIENT.shortcutModifierKey.get();
        int requiredKeyCode = modifier.getKeyCode();

        Minecraft client = Minecraft.getInstance();
        long windowHandle = client.getWindow().getWindow();

        // The modifier is polled from the window at event time, so it must already be held when
        // the number key goes down.
        if (!InputConstants.isKeyDown(windowHandle, requiredKeyCode)) {
            return;
        }

        // Determine new mode based on key
        Config.HotbarMode newMode = null;
        boolean toggleDisable = false;

        // Handled keys are cancelled at the end, so the key press is not passed on to vanilla
        // handling.
        switch (key) {
            case GLFW.GLFW_KEY_1:
                toggleDisable = true;
                break;
            case GLFW.GLFW_KEY_2:
                newMode = Config.HotbarMode.DUAL;
                break;
            case GLFW.GLFW_KEY_3:
                newMode = Config.HotbarMode.TRIPLE;
                break;
            case GLFW.GLFW_KEY_4:
                newMode = Config.HotbarMode.QUAD;
                break;
            default:
                // Other keys are not consumed, even with the modifier held.
                return;
        }

        // Without a player (menus, loading) the key reaches vanilla and the config is left alone.
        if (client.player == null) {
            return;
        }

        if (toggleDisable) {
            // Toggle disable mod (doesn't change hotbarMode)
            boolean currentDisabled = Config.CLIENT.disableMod.get();
            // Modifier+1 only flips the disable flag and keeps the chosen mode.
            Config.CLIENT.disableMod.set(!currentDisabled);
        } else if (newMode != null) {
            // Set hotbar mode and enable mod
            Config.CLIENT.hotbarMode.set(newMode);
            // Picking a row count also re-enables the mod. Config is saved after every handled
            // shortcut.
            Config.CLIENT.disableMod.set(false);
            // Reset ultra mode state when switching modes
            UltraModeHandler.reset();
        }

        // Save config
        Config.getSpec().save();

        // Play sound if enabled
        if (Config.CLIENT.playSwapSound.get() && client.player != null) {
            // The low pitch of 0.5 marks the shortcut sound apart from a normal pickup.
            client.player.playSound(SoundEvents.ITEM_PICKUP, 1.0f, 0.5f);
        }

        // Cancel further key handling
        ci.cancel();
    }
}
