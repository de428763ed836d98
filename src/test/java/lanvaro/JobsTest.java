/*
 * Drives the mod through whole-game scripts: start may write a settings file and boots a game on
 * the host from the compiled classes. Each apply runs a script of key, tick, wait, inventory and
 * render commands against that same game and returns its output as text, and has checks that text
 * for fragments. State carries over between apply calls on one game, and the temp directory
 * carries saved settings from one game to the next within a test. Positions are GUI pixels: Gui
 * puts the vanilla bar at width/2 − 91, height − 22, each item 3 pixels in and 20 apart, and the
 * box one pixel up and left.
 */
package lanvaro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Launcher;

/** Each job of the mod, played on the stand-in host with the mod's mixins applied. */
class JobsTest {
    /**
     * A tap presses and releases over two ticks with no wait; the hold variants put wait 250
     * before the release, which the tests treat as past the long-press delay.
     */
    private static final String TAP_R = "key down R\ntick\nkey up R\ntick\n";
    private static final String HOLD_R = "key down R\ntick\nwait 250\ntick\nkey up R\ntick\n";
    private static final String TAP_EQUAL = "key down EQUAL\ntick\nkey up EQUAL\ntick\n";
    private static final String HOLD_EQUAL = "key down EQUAL\ntick\nwait 250\ntick\nkey up EQUAL\ntick\n";
    /**
     * Left control is pressed and never released for the rest of that game; callers append the
     * number key, so CONTROL + "3" ends in key down 3.
     */
    private static final String CONTROL = "key down LEFT_CONTROL\nkey down ";

    /**
     * One directory per test method, so every start inside a test reads the settings that an
     * earlier game in that test saved.
     */
    @TempDir
    Path dir;

    /** A new game whose settings file holds these lines under [client]; null keeps the file as it is. */
    private Function<String, String> start(String settings) throws Exception {
        // An empty string still rewrites the file with only the [client] header, dropping whatever
        // an earlier game saved; null leaves it untouched.
        if (settings != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/lanvaro-client.toml"), "[client]\n" + settings + "\n");
        }
        return Launcher.start(Path.of("target/classes"), dir);
    }

    /**
     * Each missing fragment fails with the whole output in the message, which shows what the game
     * actually printed.
     */
    private static void has(String output, String... parts) {
        for (String part : parts) {
            assertTrue(output.contains(part), () -> "no '" + part + "' in:\n" + output);
        }
    }

    @Test
    void modLoadsWithItsKeysAndSettings() throws Exception {
        // KeyboardHandler prints the name of every mapping bound to a pressed key, so these names
        // show the mod's three keys were added to the options' mappings.
        has(start(null).apply("key down R\nkey down EQUAL\nkey down GRAVE_ACCENT\nconfig"), "key.lanvaro.swap down",
                "key.lanvaro.toggle_disable down", "key.lanvaro.scroll_multiplier down", "client.hotbarMode = DUAL");
    }

    @Test
    void settingsAreSavedReadAtStartAndShownByTheConfigScreen() throws Exception {
        // The game that saves and the game that reads are separate starts sharing the same
        // directory.
        has(start(null).apply(CONTROL + "3"), "saved ");
        has(Files.readString(dir.resolve("config/lanvaro-client.toml")), "hotbarMode = \"TRIPLE\"");
        has(start(null).apply("config\nconfigscreen"), "client.hotbarMode = TRIPLE",
                "screen: configuration screen of lanvaro");
    }

    @Test
    void dualHudDrawsTwoBarsWhoseSidesFollowTheSwap() throws Exception {
        Function<String, String> game = start(null);
        // The left bar at 245 is the vanilla 336 moved 91 left, and the right bar starts at 426,
        // so they overlap by one pixel; stone at 248 is 245 + 3 and the box at 244 is 245 − 1.
        has(game.apply("give 0 stone\ngive 27 dirt\noffhand shield\nrender"), "hud/hotbar at 245,458",
                "hud/hotbar at 426,458", "hotbar_selection at 244,457", "item 1 stone at 248,461",
                "item 1 dirt at 429,461", "hotbar_offhand_left at 215,457", "item 1 shield at 218,461");
        // After the swap the hotbar holds dirt, yet stone is still drawn at 248 and dirt at 429:
        // the bars trade rows while the box moves to the right bar at 425.
        has(game.apply(TAP_R + "render\ninv"), "hotbar_selection at 425,", "item 1 stone at 248,",
                "item 1 dirt at 429,", "hotbar: 1 dirt");
    }

    @Test
    void quadHudDrawsFourBarsInDisplayOrderWithTheBoxOnTheFocusedBar() throws Exception {
        Function<String, String> game = start("hotbarMode = \"QUAD\"");
        // Four bars 181 apart: 64, 245, 426, 607; sand in slot 35 is the ninth slot of the last
        // bar, 607 + 3 + 8 × 20 = 770.
        has(game.apply("give 0 stone\ngive 9 dirt\ngive 35 sand\n" + TAP_R + "render"), "hud/hotbar at 64,",
                "hud/hotbar at 607,", "item 1 stone at 67,", "item 1 dirt at 248,", "item 1 sand at 770,",
                "hotbar_selection at 244,");
    }

    @Test
    void hudFallsBackToTheVanillaBar() throws Exception {
        String vanilla = "hud/hotbar at 336,458";
        String disabled = start("modDisabled = true").apply("render");
        // Exactly one bar sprite; the selection sprite does not count because its path continues
        // with _selection before " at".
        assertEquals(1, disabled.split("hud/hotbar at").length - 1);
        has(disabled, vanilla);
        Function<String, String> game = start("");
        has(game.apply(CONTROL + "1\nrender"), vanilla);
        // With no player the output holds no sprite line at all.
        assertFalse(game.apply("leave\nrender").contains("sprite"));
    }

    @Test
    void modifierAndNumberKeysSwitchModesSaveAndConsumeTheKey() throws Exception {
        Function<String, String> game = start("");
        String output = game.apply(CONTROL + "4");
        // The number key is consumed: key.hotbar.4 is never printed, which KeyboardHandler would
        // do had the press reached the slot mapping.
        has(output, "saved ", "sound minecraft:entity.item.pickup volume 1.0 pitch 0.5");
        assertFalse(output.contains("key.hotbar.4"));
        // Control is still held, so 1 disables the mod while the saved mode stays QUAD.
        has(game.apply("key down 1\nconfig"), "client.hotbarMode = QUAD", "client.disableMod = true");
    }

    @Test
    void shortcutsAreRefusedWithoutTheModifierWhenDisabledAndWithoutAPlayer() throws Exception {
        Function<String, String> game = start("");
        // Each refusal is seen twice: the key reaches the vanilla slot mapping and the mode stays
        // DUAL.
        has(game.apply("key down 3\nkey up 3\nconfig"), "key.hotbar.3 down", "hotbarMode = DUAL");
        has(game.apply("leave\n" + CONTROL + "3\nconfig"), "key.hotbar.3 down", "hotbarMode = DUAL");
        has(start("enableCtrlNumberShortcuts = false").apply(CONTROL + "3\nconfig"), "key.hotbar.3 down",
                "hotbarMode = DUAL");
    }

    @Test
    void dualRTapSwapsBesideTheHeldItemAndInvertedHoldMovesTheBox() throws Exception {
        Function<String, String> game = start("longPressOnlySwapMainHand = true");
        // Only slot 1, beside the held slot 0, trades with its row 27 slot 28; stone stays in the
        // hotbar.
        has(game.apply("give 0 stone\ngive 1 sand\ngive 27 dirt\ngive 28 glass\n" + TAP_R + "inv"),
                "hotbar: 1 stone, 1 glass", "row 27: 1 dirt, 1 sand");
        game = start("invertSwapBehavior = true");
        // Inverted, the tap keeps the box on the left bar (244) and sends stone to the right bar
        // (429); the hold below moves the box to 425 instead.
        has(game.apply("give 0 stone\n" + TAP_R + "render"), "hotbar_selection at 244,", "item 1 stone at 429,");
        has(game.apply(HOLD_R + "render"), "hotbar_selection at 425,", "item 1 stone at 429,");
    }

    @Test
    void aTapUnderTheLongPressDelayAndAHoldPastItDoDifferentSwaps() throws Exception {
        Function<String, String> game = start("singleItemSwapMode = true");
        game.apply("give 0 stone\ngive 1 sand\ngive 27 dirt\ngive 28 glass");
        // The tap trades only the held slot 0 with 27; the hold then trades both slots back, so
        // the whole row moved.
        has(game.apply(TAP_R + "inv"), "hotbar: 1 dirt, 1 sand", "row 27: 1 stone, 1 glass");
        has(game.apply(HOLD_R + "inv"), "hotbar: 1 stone, 1 glass", "row 27: 1 dirt, 1 sand");
    }

    @Test
    void dualEqualTapCyclesTheSwapRowAndHoldTogglesVanillaStyle() throws Exception {
        Function<String, String> game = start("");
        has(game.apply("give 0 stone\ngive 9 dirt\n" + TAP_EQUAL + "config"), "swapRow = 1", "saved ");
        has(game.apply(HOLD_EQUAL + "config"), "disableMod = true");
        // The third tap gives swapRow 2 and ends with dirt from slot 9 in the hotbar and stone in
        // row 9.
        has(game.apply(TAP_EQUAL + "config\ninv"), "swapRow = 2", "hotbar: 1 dirt", "row 9: 1 stone");
        game = start("swapEqualShortLongPress = false");
        has(game.apply(TAP_EQUAL + HOLD_EQUAL + "config"), "disableMod = true", "swapRow = 1");
    }

    @Test
    void aNumberKeyTappedTwiceWithin300MsSwapsThatSlot() throws Exception {
        Function<String, String> game = start("");
        String tap = "key down 3\ntick\nkey up 3\ntick\n";
        // The two taps are 320 ms apart, over 300, so nothing swaps; the next tap follows with no
        // wait and trades slot 2 with 29.
        has(game.apply("give 2 stone\ngive 29 dirt\n" + tap + "wait 320\n" + tap + "inv"), "hotbar: -, -, 1 stone");
        has(game.apply(tap + "inv"), "hotbar: -, -, 1 dirt", "row 27: -, -, 1 stone");
    }

    @Test
    void tripleRTapFocusesTheNextBarAndHoldThePrevious() throws Exception {
        Function<String, String> game = start("hotbarMode = \"TRIPLE\"");
        // The focused bar's box at 335 is the vanilla 336 − 1; the hold moves it one bar left, 336
        // − 181 − 1 = 154.
        has(game.apply("give 0 stone\ngive 9 dirt\n" + TAP_R + "inv\nrender"), "hotbar: 1 dirt", "row 9: 1 stone",
                "hotbar_selection at 335,");
        has(game.apply(HOLD_R + "inv\nrender"), "hotbar: 1 stone", "row 9: 1 dirt", "hotbar_selection at 154,");
    }

    @Test
    void tripleEqualTapRotatesTheBackpackRowsAndHoldTogglesVanillaStyle() throws Exception {
        Function<String, String> game = start("hotbarMode = \"TRIPLE\"");
        // Each backpack row moves up one and row 9 wraps to 27, while the hotbar keeps stone.
        has(game.apply("give 0 stone\ngive 9 dirt\ngive 18 sand\ngive 27 glass\n" + TAP_EQUAL + "inv"),
                "hotbar: 1 stone", "row 9: 1 sand", "row 18: 1 glass", "row 27: 1 dirt");
        has(game.apply(HOLD_EQUAL + "config"), "disableMod = true");
    }

    @Test
    void dualWheelWithGraveHeldWalksOneStripAcrossBothBars() throws Exception {
        Function<String, String> game = start("");
        has(game.apply("give 0 stone\ngive 27 dirt\n" + TAP_R + "select 1\nkey down GRAVE_ACCENT\nscroll -1\ninv"),
                "selected 4", "hotbar: 1 dirt", "row 27: 1 stone");
        // Left bar slot 1: 245 − 1 + 1 × 20 = 264.
        has(game.apply("scroll -1\nscroll -1\ninv\nrender"), "selected 1", "hotbar: 1 stone",
                "hotbar_selection at 264,");
    }

    @Test
    void quadWheelStripWrapsAtBothEnds() throws Exception {
        Function<String, String> game = start("hotbarMode = \"QUAD\"");
        game.apply("give 0 stone\ngive 27 glass\n" + HOLD_R + "select 8\nkey down GRAVE_ACCENT");
        // Slot 2 of the first quad bar is 64 − 1 + 2 × 20 = 103; slot 8 of the last is 607 − 1 + 8
        // × 20 = 766.
        has(game.apply("scroll -1\ninv\nrender"), "selected 2", "hotbar: 1 stone", "hotbar_selection at 103,");
        has(game.apply("scroll 1\ninv\nrender"), "selected 8", "hotbar: 1 glass", "hotbar_selection at 766,");
    }

    @Test
    void wheelPastAHotbarEndSwapsRowsInDualAndMovesToTheNextBarInTriple() throws Exception {
        // Scrolling past slot 8 wraps the selection to 0 in both modes; dual also brings row 27
        // into the hotbar, triple moves the box to the middle bar.
        has(start("").apply("give 0 stone\ngive 27 dirt\nselect 8\nscroll -1\ninv"), "selected 0", "hotbar: 1 dirt");
        has(start("hotbarMode = \"TRIPLE\"").apply("give 0 stone\ngive 9 dirt\nselect 8\nscroll -1\ninv\nrender"),
                "selected 0", "hotbar: 1 dirt", "hotbar_selection at 335,");
    }

    @Test
    void wheelClosesAContainerLeftOpenWithNoScreen() throws Exception {
        has(start("").apply("container open\nscroll -1\ninv"), "inventory open");
    }

    @Test
    void pickBlockSwapsInTheBackpackRowHoldingTheBlock() throws Exception {
        Function<String, String> game = start("pickBlockSingleSwap = true");
        // Stone first turns up in row 18 at slot 22 = 18 + 4, so that row trades places with the
        // hotbar and slot 4 is selected.
        has(game.apply("give 0 dirt\ngive 22 stone\ngive 27 sand\ngive 31 stone\nlook stone\npick\ninv"),
                "selected 4", "hotbar: -, -, -, -, 1 stone", "row 18: 1 dirt");
        // Stone is now in hotbar slot 4, so picking only selects it and row 27 keeps its sand.
        has(game.apply("select 0\npick\ninv"), "selected 4", "hotbar: -, -, -, -, 1 stone", "row 27: 1 sand");
    }

    @Test
    void modDisabledStopsEverySwap() throws Exception {
        Function<String, String> game = start("modDisabled = true\npickBlockSingleSwap = true");
        // Disabled, the scroll wraps 8 to 0 as vanilla does, and pick finds no sand in the hotbar,
        // so no item moves.
        has(game.apply("give 8 stone\ngive 35 dirt\ngive 18 sand\nselect 8\nlook sand\n" + TAP_R + HOLD_R
                + "scroll -1\npick\ninv"), "hotbar: -, -, -, -, -, -, -, -, 1 stone", "row 18: 1 sand", "selected 0");
    }

    @Test
    void switchingTheRowCountRebuildsTheBarOrderWithoutMovingItems() throws Exception {
        Function<String, String> game = start("hotbarMode = \"QUAD\"");
        // Triple bars sit at 155 and 336, so dirt at 158 and stone at 339 are each bar's first
        // slot plus 3, with the box on the first.
        has(game.apply("give 0 stone\ngive 9 dirt\n" + TAP_R + CONTROL + "3\nrender\ninv"), "hotbar_selection at 154,",
                "item 1 dirt at 158,", "item 1 stone at 339,", "hotbar: 1 dirt");
    }
}
