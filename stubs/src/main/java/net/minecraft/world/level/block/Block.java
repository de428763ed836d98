// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

/** A few blocks, each placed by the item of its name; every other item is no block. */
public class Block {
    private static final Map<String, Block> BY_NAME = new HashMap<>();
    public static final Block AIR = new Block("air");
    private final String name;
    private final BlockState defaultState = new BlockState(this);

    static {
        for (String name : List.of("stone", "dirt", "grass_block", "cobblestone", "oak_log", "oak_planks", "sand", "glass")) {
            new Block(name);
        }
    }

    private Block(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public static Block byItem(Item item) {
        return BY_NAME.getOrDefault(item.toString(), AIR);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return name;
    }
}
