// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Sets every key mapping bound to this key down or up, and says so. */
    public void keyPress(long window, int key, int scancode, int action, int modifiers) {
        for (KeyMapping mapping : minecraft.options.keyMappings) {
            if (mapping.key == key) {
                mapping.setDown(action != GLFW.GLFW_RELEASE);
                System.out.println(mapping.getName() + (mapping.isDown() ? " down" : " up"));
            }
        }
    }
}
