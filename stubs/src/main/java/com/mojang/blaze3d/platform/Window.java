// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package com.mojang.blaze3d.platform;

public final class Window {
    public long getWindow() {
        return 1L;
    }
}
