// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    /** The game's key mappings and those that mods register. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public boolean hideGui;

    public Options() {
        for (int i = 0; i < 9; i++) {
            keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), InputConstants.Type.KEYSYM,
                    GLFW.GLFW_KEY_1 + i, "key.categories.inventory");
            keyMappings.add(keyHotbarSlots[i]);
        }
    }
}
