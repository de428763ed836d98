/*
 * Client-side handling of key presses, scroll events and per-tick polling that move other
 * inventory rows into the hotbar. The constructor registers the config, its settings screen and
 * three key mappings, then hooks a mouse-scroll listener and a post-tick listener on the game
 * event bus. Each tick branches on the configured hotbar mode. Dual mode swaps the hotbar with one
 * extended row and tracks that in a static row-start field. Triple and quad modes keep their
 * bookkeeping in UltraModeHandler's display order and focused bar.
 */
package lanvaro.client;

import com.mojang.blaze3d.platform.InputConstants;

import lanvaro.Config;
import lanvaro.Util;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(value = LanvaRoClient.MOD_ID, dist = Dist.CLIENT)
public final class LanvaRoClient {
    public static final String MOD_ID = "lanvaro";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // ==================== 按键绑定 ====================
    private static final KeyMapping swapKeyBinding = new KeyMapping(
            "key." + MOD_ID + ".swap",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_R,
            "key." + MOD_ID
    );
    /**
     * The equals-key binding drives both the disableMod toggle and a row-cycling action, split by
     * short versus long press. The grave-accent binding below is a modifier held while scrolling.
     */
    private static final KeyMapping toggleDisableKeyBinding = new KeyMapping(
            "key." + MOD_ID + ".toggle_disable",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_EQUAL,
            "key." + MOD_ID
    );
    private static final KeyMapping scrollMultiplierKeyBinding = new KeyMapping(
            "key." + MOD_ID + ".scroll_multiplier",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_GRAVE_ACCENT,
            "key." + MOD_ID
    );

    // ==================== 双工具栏状态 ====================
    private static int dualCurrentRowStart = 0;
    /**
     * Press tracking for the swap binding: whether it was down on the previous tick, when the
     * press began, and whether the long-press action already fired for this press, so a hold
     * triggers it only once. The three equals-key fields below work the same way.
     */
    private static boolean wasRPressed = false;
    private static long rPressStartTime = 0;
    private static boolean rLongPressExecuted = false;

    private static boolean wasEqualPressed = false;
    private static long equalPressStartTime = 0;
    private static boolean equalLongPressExecuted = false;

    /**
     * Per hotbar slot 0–8: the key's state on the last tick, used for edge detection, and the time
     * of its last unpaired press, used for double-tap detection.
     */
    private static final boolean[] hotbarKeys = new boolean[9];
    private static final long[] doubleTapTimer = new long[9];

    /**
     * dualCurrentRowStart is either 0, meaning the hotbar holds its own items, or the value
     * Util.getExtendedRowStart() returned at the last toggle.
     */
    public static boolean isSwapped() {
        return dualCurrentRowStart != 0;
    }

    /**
     * Only flips the bookkeeping. Callers pair it with a row swap so the flag matches the
     * inventory contents.
     */
    public static void toggleSwappedPosition() {
        int extendedStart = Util.getExtendedRowStart();
        dualCurrentRowStart = (dualCurrentRowStart == 0) ? extendedStart : 0;
    }

    /**
     * Pitch 0.5 plays the pickup sound lower than normal. Nothing plays when the option is off or
     * before a player exists.
     */
    private static void playSwapSound() {
        if (!Config.CLIENT.playSwapSound.get()) return;
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) {
            client.player.playSound(SoundEvents.ITEM_PICKUP, 1.0F, 0.5F);
        }
    }

    private static void swapFullRow() {
        Minecraft client = Minecraft.getInstance();
        Util.performSwap(client, true, 0);
    }

    /**
     * Swaps row start 0 with the extended row and records the new position in one step, so the two
     * cannot drift apart.
     */
    private static void swapDualRowsAndToggle() {
        Minecraft client = Minecraft.getInstance();
        int extendedStart = Util.getExtendedRowStart();
        Util.swapRows(client, 0, extendedStart);
        toggleSwappedPosition();
    }

    /**
     * Key mappings are registered on the mod bus through RegisterKeyMappingsEvent, while scroll
     * and tick listeners go on the game bus. HIGHEST priority lets onMouseScroll run, and possibly
     * cancel the event, before lower-priority listeners.
     */
    public LanvaRoClient(final IEventBus bus) {
        LOGGER.info("[LanvaRo] Initializing");
        ModContainer container = ModLoadingContext.get().getActiveContainer();
        container.registerConfig(ModConfig.Type.CLIENT, Config.getSpec());
        container.registerExtensionPoint(IConfigScreenFactory.class,
                (modContainer, parentScreen) -> new ConfigurationScreen(modContainer, parentScreen));
        bus.addListener(RegisterKeyMappingsEvent.class, event -> {
            event.register(swapKeyBinding);
            event.register(toggleDisableKeyBinding);
            event.register(scrollMultiplierKeyBinding);
        });
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, this::onMouseScroll);
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, this::onClientTick);
    }

    private void onClientTick(ClientTickEvent.Post event) {
        // modDisabled stops all tick handling, including the equals key. disableMod, by contrast,
        // is the flag the equals key toggles.
        if (Config.CLIENT.modDisabled.get()) return;
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;

        Config.HotbarMode mode = Config.CLIENT.hotbarMode.get();
        // Any mode other than TRIPLE or QUAD, including DUAL, takes the dual-bar path.
        if (mode == Config.HotbarMode.TRIPLE || mode == Config.HotbarMode.QUAD) {
            handleMultiBarTick(client);
        } else {
            handleDualBarTick(client);
        }
    }

    // ==================== 双工具栏按键处理 ====================
    private void handleDualBarTick(Minecraft client) {
        // The equals key is polled even while a screen is open, unlike the swap key below.
        boolean equalPressed = toggleDisableKeyBinding.isDown();
        boolean invertEqual = Config.CLIENT.swapEqualShortLongPress.get();

        // Rising edge: start timing a new press and clear the long-press flag.
        if (equalPressed && !wasEqualPressed) {
            wasEqualPressed = true;
            equalPressStartTime = System.currentTimeMillis();
            equalLongPressExecuted = false;
        } else if (!equalPressed && wasEqualPressed) {
            long duration = System.currentTimeMillis() - equalPressStartTime;
            wasEqualPressed = false;
            if (!equalLongPressExecuted && duration < Config.CLIENT.longPressDelayMs.get()) {
                if (invertEqual) {
                    handleDualEqualShortPress();
                } else {
                    boolean current = Config.CLIENT.disableMod.get();
                    Config.CLIENT.disableMod.set(!current);
                    Config.getSpec().save();
                    playSwapSound();
                }
            }
            equalLongPressExecuted = false;
        } else if (equalPressed && wasEqualPressed && !equalLongPressExecuted) {
            long duration = System.currentTimeMillis() - equalPressStartTime;
            if (duration >= Config.CLIENT.longPressDelayMs.get()) {
                if (invertEqual) {
                    boolean current = Config.CLIENT.disableMod.get();
                    Config.CLIENT.disableMod.set(!current);
                    Config.getSpec().save();
                    playSwapSound();
                } else {
                    handleDualEqualShortPress();
                }
                equalLongPressExecuted = true;
            }
        }

        boolean rPressed = swapKeyBinding.isDown();
        // The swap key only acts when no screen is open and Minecraft.renderNames() is true.
        boolean canInteract = client.screen == null && Minecraft.renderNames();

        if (canInteract) {
            if (rPressed && !wasRPressed) {
                wasRPressed = true;
                rPressStartTime = System.currentTimeMillis();
                rLongPressExecuted = false;
            } else if (!rPressed && wasRPressed) {
                wasRPressed = false;
                long duration = System.currentTimeMillis() - rPressStartTime;
                if (!rLongPressExecuted && duration < Config.CLIENT.longPressDelayMs.get()) {
                    handleDualShortPress(client);
                    playSwapSound();
                }
            } else if (rPressed && wasRPressed && !rLongPressExecuted) {
                long duration = System.currentTimeMillis() - rPressStartTime;
                if (duration >= Config.CLIENT.longPressDelayMs.get()) {
                    handleDualLongPress(client);
                    playSwapSound();
                    rLongPressExecuted = true;
                }
            }
        } else {
            // Leaving the interactive state drops any press in progress. Releasing the key while
            // in that state fires neither action.
            wasRPressed = false;
        }

        // Double-tap detection runs regardless of screen state.
        for (int i = 0; i < 9; i++) {
            boolean current = client.options.keyHotbarSlots[i].isDown();
            if (current != hotbarKeys[i]) {
                hotbarKeys[i] = current;
                if (current) {
                    long now = System.currentTimeMillis();
                    // Two presses of the same hotbar key within 300 ms swap just that slot.
                    // Resetting the timer to 0 makes a third tap start a new pair. For taps at
                    // 1000, 1200 and 1400 ms, the second tap swaps and the third only records
                    // 1400.
                    if (now - doubleTapTimer[i] < 300) {
                        Util.performSwap(client, false, i);
                        playSwapSound();
                        doubleTapTimer[i] = 0;
                    } else {
                        doubleTapTimer[i] = now;
                    }
                }
            }
        }
    }

    /**
     * Advances swapRow through 1, 2, 3. Forward is currentRow % 3 + 1, so 3 gives 1. Reverse maps
     * 1 to 3 and otherwise subtracts one. When disableMod is true, it also swaps the dual rows and
     * toggles their position first.
     */
    private void handleDualEqualShortPress() {
        boolean isVanillaMode = Config.CLIENT.disableMod.get();
        if (isVanillaMode) {
            int currentRow = Config.CLIENT.swapRow.get();
            swapDualRowsAndToggle();
            playSwapSound();
            int nextRow = Config.CLIENT.reverseSwapRowCycle.get() ?
                    (currentRow == 1 ? 3 : currentRow - 1) : (currentRow % 3 + 1);
            Config.CLIENT.swapRow.set(nextRow);
            Config.getSpec().save();
        } else {
            int currentRow = Config.CLIENT.swapRow.get();
            int nextRow = Config.CLIENT.reverseSwapRowCycle.get() ?
                    (currentRow == 1 ? 3 : currentRow - 1) : (currentRow % 3 + 1);
            Config.CLIENT.swapRow.set(nextRow);
            Config.getSpec().save();
            playSwapSound();
        }
    }

    /**
     * The first enabled option wins. longPressOnlySwapMainHand swaps every hotbar slot except the
     * selected one, singleItemSwapMode swaps only the selected one, and otherwise the whole row is
     * swapped. Only the whole-row case updates dualCurrentRowStart, and only when
     * invertSwapBehavior is off.
     */
    private void handleDualShortPress(Minecraft client) {
        if (Config.CLIENT.longPressOnlySwapMainHand.get()) {
            int selected = client.player.getInventory().selected;
            for (int i = 0; i < 9; i++) {
                if (i != selected) Util.performSwap(client, false, i);
            }
        } else if (Config.CLIENT.singleItemSwapMode.get()) {
            int selected = client.player.getInventory().selected;
            Util.performSwap(client, false, selected);
        } else {
            swapFullRow();
            if (!Config.CLIENT.invertSwapBehavior.get()) toggleSwappedPosition();
        }
    }

    /**
     * Always a whole-row swap. invertSwapBehavior moves the position toggle from the short press
     * to this long press.
     */
    private void handleDualLongPress(Minecraft client) {
        swapFullRow();
        if (Config.CLIENT.invertSwapBehavior.get()) toggleSwappedPosition();
    }

    // ==================== Ultra 模式按键处理 ====================
    private void handleMultiBarTick(Minecraft client) {
        // Rebuilds UltraModeHandler state only if it is not initialized or its order length no
        // longer matches the mode.
        UltraModeHandler.init();

        boolean equalPressed = toggleDisableKeyBinding.isDown();
        boolean invertEqual = Config.CLIENT.swapEqualShortLongPress.get();

        if (equalPressed && !wasEqualPressed) {
            wasEqualPressed = true;
            equalPressStartTime = System.currentTimeMillis();
            equalLongPressExecuted = false;
        } else if (!equalPressed && wasEqualPressed) {
            long duration = System.currentTimeMillis() - equalPressStartTime;
            wasEqualPressed = false;
            if (!equalLongPressExecuted && duration < Config.CLIENT.longPressDelayMs.get()) {
                if (invertEqual) {
                    // Row starts 9, 18 and 27 are the three main-inventory rows that follow the
                    // hotbar in the player inventory's slot order.
                    int[] backpackRowStarts = {9, 18, 27};
                    Util.rotateRows(client, backpackRowStarts, true);
                    playSwapSound();
                } else {
                    boolean current = Config.CLIENT.disableMod.get();
                    Config.CLIENT.disableMod.set(!current);
                    Config.getSpec().save();
                    playSwapSound();
                }
            }
            equalLongPressExecuted = false;
        } else if (equalPressed && wasEqualPressed && !equalLongPressExecuted) {
            long duration = System.currentTimeMillis() - equalPressStartTime;
            if (duration >= Config.CLIENT.longPressDelayMs.get()) {
                if (invertEqual) {
                    boolean current = Config.CLIENT.disableMod.get();
                    Config.CLIENT.disableMod.set(!current);
                    Config.getSpec().save();
                    playSwapSound();
                } else {
                    int[] backpackRowStarts = {9, 18, 27};
                    Util.rotateRows(client, backpackRowStarts, true);
                    playSwapSound();
                }
                equalLongPressExecuted = true;
            }
        }

        boolean rPressed = swapKeyBinding.isDown();
        boolean canInteract = client.screen == null && Minecraft.renderNames();

        if (canInteract) {
            if (rPressed && !wasRPressed) {
                wasRPressed = true;
                rPressStartTime = System.currentTimeMillis();
                rLongPressExecuted = false;
            } else if (!rPressed && wasRPressed) {
                wasRPressed = false;
                long duration = System.currentTimeMillis() - rPressStartTime;
                if (!rLongPressExecuted && duration < Config.CLIENT.longPressDelayMs.get()) {
                    handleMultiBarShortPress(client);
                    playSwapSound();
                }
            } else if (rPressed && wasRPressed && !rLongPressExecuted) {
                long duration = System.currentTimeMillis() - rPressStartTime;
                if (duration >= Config.CLIENT.longPressDelayMs.get()) {
                    handleMultiBarLongPress(client);
                    playSwapSound();
                    rLongPressExecuted = true;
                }
            }
        } else {
            wasRPressed = false;
        }
    }

    /**
     * displayOrder maps each display bar to the physical row currently holding its items. The
     * focused bar is the one in physical row 0. A short press swaps the focused bar's row with the
     * next bar's row, swaps their entries, and moves focus forward with wraparound. With order
     * [0,1,2] and focus 0, rows 0 and 9 are swapped, the order becomes [1,0,2] and focus becomes
     * 1.
     */
    private void handleMultiBarShortPress(Minecraft client) {
        UltraModeHandler.init();
        int barCount = Config.CLIENT.hotbarMode.get() == Config.HotbarMode.TRIPLE ? 3 : 4;
        int current = UltraModeHandler.getFocusedBar();
        // Resets a stale focus, left over from a mode with more bars, back to 0.
        if (current < 0 || current >= barCount) {
            current = 0;
            UltraModeHandler.setFocusedBar(0);
        }
        int next = (current + 1) % barCount;
        int[] displayOrder = UltraModeHandler.getDisplayOrder();
        // A length mismatch means the mode changed since the order was built. initDisplayOrder
        // then rebuilds it as an identity order.
        if (displayOrder.length != barCount) {
            UltraModeHandler.initDisplayOrder();
            displayOrder = UltraModeHandler.getDisplayOrder();
        }
        int physicalCurrent = displayOrder[current];
        int physicalNext = displayOrder[next];
        int[] rowStarts = {0, 9, 18, 27};
        Util.swapRows(client, rowStarts[physicalCurrent], rowStarts[physicalNext]);
        // getDisplayOrder returns UltraModeHandler's own array, so these writes update its state
        // directly.
        displayOrder[current] = physicalNext;
        displayOrder[next] = physicalCurrent;
        UltraModeHandler.setFocusedBar(next);
        Util.forceSyncInventory(client);
    }

    /**
     * Mirror of the short press that moves to the previous bar instead. With four bars, focus 0
     * goes to 3, since (0 - 1 + 4) % 4 = 3.
     */
    private void handleMultiBarLongPress(Minecraft client) {
        UltraModeHandler.init();
        int barCount = Config.CLIENT.hotbarMode.get() == Config.HotbarMode.TRIPLE ? 3 : 4;
        int current = UltraModeHandler.getFocusedBar();
        if (current < 0 || current >= barCount) {
            current = 0;
            UltraModeHandler.setFocusedBar(0);
        }
        int prev = (current - 1 + barCount) % barCount;
        int[] displayOrder = UltraModeHandler.getDisplayOrder();
        if (displayOrder.length != barCount) {
            UltraModeHandler.initDisplayOrder();
            displayOrder = UltraModeHandler.getDisplayOrder();
        }
        int physicalCurrent = displayOrder[current];
        int physicalPrev = displayOrder[prev];
        int[] rowStarts = {0, 9, 18, 27};
        Util.swapRows(client, rowStarts[physicalCurrent], rowStarts[physicalPrev]);
        displayOrder[current] = physicalPrev;
        displayOrder[prev] = physicalCurrent;
        UltraModeHandler.setFocusedBar(prev);
        Util.forceSyncInventory(client);
    }

    // ==================== 鼠标滚轮处理 ====================
    private void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // Both flags turn off scrolling behaviour, whereas the tick handler checks only
        // modDisabled.
        if (Config.CLIENT.modDisabled.get()) return;
        if (Config.CLIENT.disableMod.get()) return;
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return;

        // If no screen is shown but a container menu other than the inventory is still open on the
        // player, the scroll closes that container and passes through uncancelled.
        if (client.screen == null && !(client.player.containerMenu instanceof InventoryMenu)) {
            client.player.closeContainer();
            return;
        }

        // With the modifier held, the wheel walks the selection across all bars as one long strip,
        // scrollMultiplier slots per event. Wheel up (positive delta) moves backward.
        if (scrollMultiplierKeyBinding.isDown()) {
            int multiplier = Config.CLIENT.scrollMultiplier.get();
            double delta = event.getScrollDeltaY();
            if (delta == 0) return;
            int direction = delta > 0 ? -1 : 1;
            int change = direction * multiplier;

            Config.HotbarMode mode = Config.CLIENT.hotbarMode.get();
            if (mode == Config.HotbarMode.DUAL) {
                Inventory inv = client.player.getInventory();
                int extendedStart = Util.getExtendedRowStart();
                // Dual mode treats the two rows as 18 linear slots and uses 9 for the second row
                // whatever the extended row start is. Example with multiplier 1: not swapped at
                // slot 8, wheel down gives linear 9, row 1, column 0, so the rows swap and slot 0
                // is selected. From linear 0, wheel up gives -1 % 18 = -1, which is corrected to
                // 17.
                int currentRowStart = isSwapped() ? 9 : 0;
                int currentLinear = currentRowStart + inv.selected;
                int totalSlots = 18;
                // Java's % keeps the sign of the dividend, and the result's magnitude is below
                // totalSlots. A single addition of totalSlots therefore fixes any negative result.
                int newLinear = (currentLinear + change) % totalSlots;
                if (newLinear < 0) newLinear += totalSlots;
                int newRow = newLinear / 9;
                int newCol = newLinear % 9;
                int newRowStart = newRow * 9;
                if (newRowStart != currentRowStart) {
                    Util.swapRows(client, 0, extendedStart);
                    toggleSwappedPosition();
                }
                inv.selected = newCol;
                Util.forceSyncInventory(client);
            } else {
                // Triple and quad modes use barCount * 9 linear slots. The quotient picks the
                // display bar and the remainder picks the slot.
                int barCount = (mode == Config.HotbarMode.TRIPLE) ? 3 : 4;
                UltraModeHandler.init();
                int[] displayOrder = UltraModeHandler.getDisplayOrder();
                if (displayOrder.length != barCount) {
                    UltraModeHandler.initDisplayOrder();
                    displayOrder = UltraModeHandler.getDisplayOrder();
                }
                int currentFocused = UltraModeHandler.getFocusedBar();
                if (currentFocused < 0 || currentFocused >= barCount) {
                    currentFocused = 0;
                    UltraModeHandler.setFocusedBar(0);
                }
                int currentSlot = client.player.getInventory().selected;
                int totalSlots = barCount * 9;
                int currentLinear = currentFocused * 9 + currentSlot;
                int newLinear = (currentLinear + change) % totalSlots;
                if (newLinear < 0) newLinear += totalSlots;
                int newFocused = newLinear / 9;
                int newSlot = newLinear % 9;

                // Moving to another bar brings its row into the hotbar unless it is already in row
                // 0. The order entries of the bar that was in row 0 and the new bar are then
                // swapped. Example: order [0,1,2], focus 0, slot 8, one step down gives bar 1,
                // slot 0. Rows 0 and 9 swap and the order becomes [1,0,2].
                if (newFocused != currentFocused) {
                    int targetPhysical = displayOrder[newFocused];
                    if (targetPhysical != 0) {
                        int[] rowStarts = {0, 9, 18, 27};
                        Util.swapRows(client, 0, rowStarts[targetPhysical]);
                        // 查找主行(0)在 displayOrder 中的当前位置
                        int idx0 = -1;
                        for (int i = 0; i < displayOrder.length; i++) {
                            if (displayOrder[i] == 0) {
                                idx0 = i;
                                break;
                            }
                        }
                        if (idx0 != -1 && idx0 != newFocused) {
                            // 主行被交换到了目标位置，交换两个位置的内容
                            int temp = displayOrder[idx0];
                            displayOrder[idx0] = displayOrder[newFocused];
                            displayOrder[newFocused] = temp;
                        } else if (idx0 == -1) {
                            LOGGER.warn("主行(0)不在 displayOrder 中，重置");
                            UltraModeHandler.initDisplayOrder();
                            displayOrder = UltraModeHandler.getDisplayOrder();
                        }
                    }
                }
                UltraModeHandler.setFocusedBar(newFocused);
                client.player.getInventory().selected = newSlot;
                Util.forceSyncInventory(client);
            }
            // Cancelling keeps the game from also applying its own scroll to the selection.
            event.setCanceled(true);
            return;
        }

        // 普通滚轮
        int selectedSlot = client.player.getInventory().selected;
        // Plain wheel: only a scroll past either end of the hotbar, up from slot 0 or down from
        // slot 8, triggers a swap. The event is not cancelled, so the game's own selection change
        // still applies.
        double delta = event.getScrollDeltaY();
        boolean atLeftEdge = selectedSlot == 0 && delta > 0;
        boolean atRightEdge = selectedSlot == 8 && delta < 0;
        Config.HotbarMode mode = Config.CLIENT.hotbarMode.get();

        if (mode == Config.HotbarMode.DUAL) {
            if (atLeftEdge || atRightEdge) {
                swapFullRow();
                toggleSwappedPosition();
            }
        } else {
            // Triple and quad modes hand the edge scroll to UltraModeHandler, which swaps the
            // focused bar with its neighbour.
            if (atLeftEdge || atRightEdge) {
                UltraModeHandler.onMouseScroll(selectedSlot, delta);
            }
        }
    }
}
