// Stand-in for the game (Minecraft 1.21.1), used by the stand-in host only; not the real class.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Item.AIR, 0);
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == Item.AIR || count <= 0;
    }

    /** Items have no components here, so the item alone decides. */
    public static boolean isSameItemSameComponents(ItemStack stack, ItemStack other) {
        return stack.item == other.item;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
