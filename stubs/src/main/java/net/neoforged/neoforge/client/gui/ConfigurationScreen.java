// Stand-in for the mod loader (NeoForge 21.1), used by the stand-in host only; not the real class.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.fml.ModContainer;

/** A plain screen for a mod's settings. */
public class ConfigurationScreen extends Screen {
    private final ModContainer mod;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        this.mod = mod;
    }

    @Override
    public String toString() {
        return "configuration screen of " + mod.getModId();
    }
}
