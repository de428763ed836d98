// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class Item {
    private static final Map<String, Item> BY_NAME = new HashMap<>();
    public static final Item AIR = byName("air");
    private final String name;

    private Item(String name) {
        this.name = name;
    }

    public static Item byName(String name) {
        return BY_NAME.computeIfAbsent(name, Item::new);
    }

    @Override
    public String toString() {
        return name;
    }
}
