// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public static final int KEY_R = GLFW.GLFW_KEY_R;

    /** The keys held on the game's one window, as GLFW would report them; the host sets them. */
    public static final Set<Integer> KEYS_DOWN = new HashSet<>();

    public enum Type {
        KEYSYM
    }

    public static boolean isKeyDown(long window, int key) {
        return KEYS_DOWN.contains(key);
    }
}
