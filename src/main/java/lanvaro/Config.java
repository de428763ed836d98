/*
 * Declares the client-side settings as a NeoForge ModConfigSpec. The static block hands a fresh
 * builder to the Client constructor, which defines every value inside a "client" section, and
 * keeps both the finished spec and the Client holder. Other code reads settings through the value
 * fields of CLIENT, while getSpec exposes the spec itself. HotbarMode and ModifierKey are the two
 * enum choices, and ModifierKey also carries the GLFW key code each constant stands for.
 */
package lanvaro;

import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.ModConfigSpec.BooleanValue;
import net.neoforged.neoforge.common.ModConfigSpec.EnumValue;
import net.neoforged.neoforge.common.ModConfigSpec.IntValue;

import org.apache.commons.lang3.tuple.Pair;
import org.lwjgl.glfw.GLFW;

public class Config {
    /**
     * Number of hotbars shown; the hotbarMode entry defaults to DUAL.
     */
    public enum HotbarMode {
        DUAL,
        TRIPLE,
        QUAD
    }
    
    /**
     * Each constant is tied to one GLFW key code, so the configured name can be turned into a key
     * code through getKeyCode.
     */
    public enum ModifierKey {
        LEFT_CONTROL(GLFW.GLFW_KEY_LEFT_CONTROL),
        RIGHT_CONTROL(GLFW.GLFW_KEY_RIGHT_CONTROL),
        LEFT_ALT(GLFW.GLFW_KEY_LEFT_ALT),
        RIGHT_ALT(GLFW.GLFW_KEY_RIGHT_ALT),
        LEFT_SHIFT(GLFW.GLFW_KEY_LEFT_SHIFT),
        RIGHT_SHIFT(GLFW.GLFW_KEY_RIGHT_SHIFT);
        
        private final int keyCode;
        
        ModifierKey(int keyCode) {
            this.keyCode = keyCode;
        }
        
        public int getKeyCode() {
            return keyCode;
        }
    }

    /**
     * Both fields are assigned once in the static block from the same builder run, so the spec and
     * the holder always describe the same values.
     */
    private static final ModConfigSpec clientSpec;
    public static final Client CLIENT;

    static {
        // configure runs Client::new against the builder first and only then builds the spec, so
        // every define call made in the constructor belongs to the returned spec; the pair holds
        // the Client on the left and the spec on the right.
        final Pair<Client, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(Client::new);
        clientSpec = specPair.getRight();
        CLIENT = specPair.getLeft();
    }

    /**
     * Each field is a handle whose get() returns the current setting rather than a copied value.
     */
    public static class Client {
        public final EnumValue<HotbarMode> hotbarMode;
        public final BooleanValue modDisabled;
        public final BooleanValue disableMod;
        public final IntValue sideGap;
        public final IntValue offhandOffset;
        
        // 功能选项
        public final BooleanValue invertSwapBehavior;
        public final BooleanValue singleItemSwapMode;
        public final IntValue swapRow;
        public final BooleanValue reverseSwapRowCycle;
        public final BooleanValue longPressOnlySwapMainHand;
        public final BooleanValue swapEqualShortLongPress;
        public final IntValue longPressDelayMs;
        public final BooleanValue playSwapSound;
        
        // Ctrl+数字快捷键配置
        public final BooleanValue enableCtrlNumberShortcuts;
        
        public final EnumValue<ModifierKey> shortcutModifierKey;
        
        // 拾取方块单独交换选项
        public final BooleanValue pickBlockSingleSwap;
        
        // 滚轮倍率
        public final IntValue scrollMultiplier;

        Client(ModConfigSpec.Builder builder) {
            // push opens the "client" section, and every define until the matching pop at the end
            // of the constructor is stored under that path; a setting defined after pop would fall
            // outside the section.
            builder.comment("LanvaRo Client Configuration").push("client");

            hotbarMode = builder
                    .comment("Hotbar display mode: DUAL (default two bars), TRIPLE (three bars), QUAD (four bars).")
                    .defineEnum("hotbarMode", HotbarMode.DUAL);
            
            modDisabled = builder
                    .comment("Completely disable the mod.")
                    .define("modDisabled", false);

            disableMod = builder
                    .comment("Vanilla Style Mode: single bar appearance, swapping still works.")
                    .define("disableMod", false);

            sideGap = builder
                    .comment("Gap between hotbars in pixels. Effective for all modes.")
                    .defineInRange("sideGap", -1, -200, 200);

            offhandOffset = builder
                    .comment("Horizontal offset of the offhand slot icon from left edge of leftmost hotbar.")
                    .defineInRange("offhandOffset", -30, -200, 200);

            invertSwapBehavior = builder
                    .comment("DUAL mode only: Invert tap/hold behavior for R key.")
                    .define("invertSwapBehavior", false);

            singleItemSwapMode = builder
                    .comment("DUAL mode only: Tap R swaps only main hand item.")
                    .define("singleItemSwapMode", false);

            // Rows are numbered 1 to 3; Util.getExtendedRowStart turns the value into the first
            // inventory index of that row, so 3 gives (3-1)*9+9 = 27.
            swapRow = builder
                    .comment("DUAL mode only: Which inventory row to swap with main hotbar (1=top,2=middle,3=bottom).")
                    .defineInRange("swapRow", 3, 1, 3);

            reverseSwapRowCycle = builder
                    .comment("DUAL mode only: Reverse cycle order for = key long press.")
                    .define("reverseSwapRowCycle", false);

            longPressOnlySwapMainHand = builder
                    .comment("DUAL mode only: Tap R swaps other 8 items, keeping main hand.")
                    .define("longPressOnlySwapMainHand", false);

            swapEqualShortLongPress = builder
                    .comment("DUAL mode only: Swap the functions of short press and long press of the = key. When ON: short press = cycle swap row, long press = toggle vanilla style mode. When OFF: short press = toggle vanilla style mode, long press = cycle swap row.")
                    .define("swapEqualShortLongPress", true);
            // Accepted range is 180 to 1000 ms with a default of 200, so the delay can never be
            // set below 180.
            longPressDelayMs = builder
                    .comment("Long press delay in milliseconds for R and = keys.")
                    .defineInRange("longPressDelayMs", 200, 180, 1000);

            playSwapSound = builder
                    .comment("Play item pickup sound on swap actions.")
                    .define("playSwapSound", true);
            
            enableCtrlNumberShortcuts = builder
                    .comment("Enable Ctrl+Number shortcuts to switch hotbar modes (Ctrl+1=vanilla style, Ctrl+2=DUAL, Ctrl+3=TRIPLE, Ctrl+4=QUAD).")
                    .define("enableCtrlNumberShortcuts", true);
            
            // Stored by constant name; getKeyCode on the chosen constant gives the matching GLFW
            // code.
            shortcutModifierKey = builder
                    .comment("Modifier key used with number keys 1-4 to switch hotbar modes. (e.g., LEFT_CONTROL+2 = DUAL)")
                    .defineEnum("shortcutModifierKey", ModifierKey.LEFT_CONTROL);
            
            pickBlockSingleSwap = builder
                    .comment("When enabled, middle-click picking a block will swap only the matching item into the selected hotbar slot, instead of swapping the entire row.")
                    .define("pickBlockSingleSwap", false);
            
            // Bounded to 2..9 with a default of 3.
            scrollMultiplier = builder
                    .comment("Scroll multiplier when holding the scroll modifier key. Range 2-9.")
                    .defineInRange("scrollMultiplier", 3, 2, 9);

            // Closes the "client" section opened at the top; push and pop must stay paired.
            builder.pop();
        }
    }

    /**
     * Returns the spec built in the static block, the same one whose values CLIENT reads.
     */
    public static ModConfigSpec getSpec() {
        return clientSpec;
    }
}
