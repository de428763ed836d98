/*
 * Holds the static state for the three- and four-row modes. displayOrder maps each display bar to
 * the physical row holding its items, and focusedBar is the bar currently in the hotbar. init
 * builds an identity order lazily and keeps it until the row count changes. onMouseScroll swaps
 * the focused bar with a neighbour in both the inventory and the order.
 */
package lanvaro.client;

import lanvaro.Config;
import lanvaro.Util;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UltraModeHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger("LanvaRo|Ultra");

    private static boolean initialized = false;
    private static int focusedBar = 0;
    private static int[] displayOrder = new int[0];

    private UltraModeHandler() {}

    /**
     * Returns 0 for every other mode, which init treats as switched off.
     */
    private static int getRowCount() {
        return switch (Config.CLIENT.hotbarMode.get()) {
            case TRIPLE -> 3;
            case QUAD -> 4;
            default -> 0;
        };
    }

    public static void init() {
        int count = getRowCount();
        if (count == 0) {
            initialized = false;
            displayOrder = new int[0];
            return;
        }
        // Repeated calls return early. A change between triple and quad rebuilds the order and
        // resets focus to 0.
        if (initialized && displayOrder.length == count) return;
        displayOrder = new int[count];
        for (int i = 0; i < count; i++) displayOrder[i] = i;
        focusedBar = 0;
        initialized = true;
        LOGGER.debug("[UltraMode] initialized with {} rows", count);
    }

    public static void reset() {
        initialized = false;
        init();
        LOGGER.debug("[UltraMode] reset");
    }

    public static int getFocusedBar() {
        return focusedBar;
    }

    public static int[] getDisplayOrder() {
        return displayOrder;
    }

    /**
     * With a row count of 0, max is -1, and the result still clamps to 0.
     */
    public static void setFocusedBar(int bar) {
        int max = getRowCount() - 1;
        focusedBar = Math.max(0, Math.min(bar, max));
    }

    /**
     * Unlike init, this rebuilds the order without touching focusedBar or initialized.
     */
    public static void initDisplayOrder() {
        int count = getRowCount();
        if (displayOrder.length != count) {
            displayOrder = new int[count];
            for (int i = 0; i < count; i++) displayOrder[i] = i;
            LOGGER.debug("[UltraMode] displayOrder re-initialized to length {}", count);
        }
    }

    public static void onMouseScroll(int selectedSlot, double delta) {
        if (!initialized) init();
        int max = getRowCount();
        if (max <= 1) return;

        initDisplayOrder();
        // Re-clamps a focus that may exceed a smaller row count.
        setFocusedBar(focusedBar);

        int current = focusedBar;
        // A negative delta (wheel down) moves to the next bar and a positive one to the previous,
        // both wrapping. With three bars and focus 0, wheel up picks bar 2.
        int neighbor = delta < 0
                ? (current + 1) % max
                : (current - 1 + max) % max;

        if (current == neighbor) return;

        int[] rowStarts = {0, 9, 18, 27};
        int physicalA = displayOrder[current];
        int physicalB = displayOrder[neighbor];
        Minecraft client = Minecraft.getInstance();
        Util.swapRows(client, rowStarts[physicalA], rowStarts[physicalB]);

        // 更新 displayOrder
        int temp = displayOrder[current];
        displayOrder[current] = displayOrder[neighbor];
        displayOrder[neighbor] = temp;

        setFocusedBar(neighbor);
        Util.forceSyncInventory(client);
        LOGGER.debug("[UltraMode] scroll swapped rows {} and {}", physicalA, physicalB);
    }
}
