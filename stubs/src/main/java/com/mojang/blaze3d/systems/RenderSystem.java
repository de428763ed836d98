// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package com.mojang.blaze3d.systems;

/** There is no renderer here: the blend state calls do nothing. */
public final class RenderSystem {
    public static void enableBlend() {}

    public static void defaultBlendFunc() {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {}

    public static void disableBlend() {}
}
