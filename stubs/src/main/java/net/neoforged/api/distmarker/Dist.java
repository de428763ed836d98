// Stand-in for the mod loader (NeoForge 21.1), used by the stand-in host only; not the real class.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
