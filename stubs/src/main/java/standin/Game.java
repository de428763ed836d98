// Stand-in host: the mod loader's and the game's part, run in Launcher's class loader.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;

/**
 * Loads the mod as NeoForge does, then plays the game on commands (see README) and returns what
 * each printed.
 */
public final class Game implements Function<String, String> {
    private final Minecraft minecraft = new Minecraft();
    private final ModContainer container;
    private final Map<String, Integer> keys = new HashMap<>();

    @SuppressWarnings("unchecked")
    public Game(Path root, Config mods, Path gameDir) throws Exception {
        // Only the first entry of the mods list becomes a container. NeoForge builds a container
        // for every mod the file lists.
        container = new ModContainer(((List<Config>) mods.get("mods")).get(0).get("modId"), gameDir.resolve("config"));
        IEventBus modBus = BusBuilder.builder().build();
        ModLoadingContext.get().setActiveContainer(container);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                ClassNode node = read(Files.readAllBytes(file));
                // Every class carrying @Mod is built, whatever its dist says. NeoForge skips a mod
                // class whose dist does not include the running side.
                if (node.visibleAnnotations != null && node.visibleAnnotations.stream()
                        .anyMatch(annotation -> annotation.desc.equals(Type.getDescriptor(Mod.class)))) {
                    // Only a constructor that takes just the mod bus is found. NeoForge also lets
                    // a mod constructor ask for its ModContainer and the Dist.
                    Class.forName(node.name.replace('/', '.'), true, getClass().getClassLoader())
                            .getConstructor(IEventBus.class).newInstance(modBus);
                }
            }
        }
        ModLoadingContext.get().setActiveContainer(null);
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        try (var glfw = GLFW.class.getClassLoader().getResourceAsStream(Type.getInternalName(GLFW.class) + ".class")) {
            for (FieldNode field : read(glfw.readAllBytes()).fields) {
                if (field.name.startsWith("GLFW_KEY_") && field.value instanceof Integer code) {
                    keys.put(field.name.substring("GLFW_KEY_".length()), code);
                }
            }
        }
    }

    private static ClassNode read(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        return node;
    }

    /** Runs the commands, one a line, and returns what they printed. */
    @Override
    public String apply(String commands) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            for (String line : commands.split("\n")) {
                try {
                    run(line.trim().split("\\s+"));
                } catch (Exception e) {
                    System.out.println("cannot do '" + line.trim() + "': " + e);
                }
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    private void run(String[] command) throws Exception {
        Inventory inventory = minecraft.player == null ? null : minecraft.player.getInventory();
        switch (command[0]) {
            case "" -> { }
            case "give" -> {
                int slot = Integer.parseInt(command[1]);
                inventory.items.set(slot, new ItemStack(Item.byName(command[2]),
                        command.length > 3 ? Integer.parseInt(command[3]) : 1));
                System.out.println("slot " + slot + ": " + inventory.items.get(slot));
            }
            case "offhand" -> {
                inventory.offhand.set(0, new ItemStack(Item.byName(command[1]), 1));
                System.out.println("offhand: " + inventory.offhand.get(0));
            }
            case "select" -> {
                inventory.selected = Objects.checkIndex(Integer.parseInt(command[1]), 9);
                System.out.println("selected " + inventory.selected);
            }
            case "key" -> key(command[1].equals("down"), command[2]);
            case "wait" -> Thread.sleep(Long.parseLong(command[1]));
            case "tick" -> {
                for (int i = command.length > 1 ? Integer.parseInt(command[1]) : 1; i > 0; i--) {
                    NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                }
            }
            case "scroll" -> scroll(Double.parseDouble(command[1]));
            case "look" -> {
                Block block = Block.byItem(Item.byName(command[1]));
                BlockPos pos = new BlockPos(0, 64, 2);
                minecraft.level.setBlock(pos, block.defaultBlockState());
                minecraft.hitResult = new BlockHitResult(pos);
                System.out.println("looking at " + block);
            }
            case "pick" -> {
                Method pickBlock = Minecraft.class.getDeclaredMethod("pickBlock");
                pickBlock.setAccessible(true);
                pickBlock.invoke(minecraft);
                System.out.println("selected " + inventory.selected);
            }
            case "screen" -> {
                minecraft.screen = command[1].equals("open") ? new Screen() : null;
                System.out.println(minecraft.screen == null ? "no screen" : "screen open");
            }
            case "container" -> {
                minecraft.player.containerMenu = new AbstractContainerMenu(1) { };
                System.out.println("container open");
            }
            case "render" -> minecraft.gui.render(new GuiGraphics(command.length > 2 ? Integer.parseInt(command[1]) : 854,
                    command.length > 2 ? Integer.parseInt(command[2]) : 480), new DeltaTracker() { });
            case "inv" -> {
                for (int row = 0; row < 36; row += 9) {
                    System.out.println((row == 0 ? "hotbar" : "row " + row) + ": " + inventory.items.subList(row, row + 9)
                            .stream().map(Game::slot).collect(Collectors.joining(", ")));
                }
                System.out.println("selected " + inventory.selected + ", offhand " + slot(inventory.offhand.get(0)) + ", "
                        + (minecraft.player.containerMenu instanceof InventoryMenu ? "inventory" : "container") + " open");
            }
            case "config" -> container.configs.values().forEach(System.out::print);
            case "configscreen" -> {
                minecraft.screen = container.getCustomExtension(IConfigScreenFactory.class).orElseThrow()
                        .createScreen(container, minecraft.screen);
                System.out.println("screen: " + minecraft.screen);
            }
            case "leave" -> {
                minecraft.player = null;
                System.out.println("no player");
            }
            default -> System.out.println("unknown command: " + command[0]);
        }
    }

    private static String slot(ItemStack stack) {
        return stack.isEmpty() ? "-" : stack.toString();
    }

    /** A key pressed or let go on the window: GLFW's key state first, then the game's key handler. */
    private void key(boolean down, String name) {
        int code = Objects.requireNonNull(keys.get(name), "no GLFW key " + name);
        if (down) {
            InputConstants.KEYS_DOWN.add(code);
        } else {
            InputConstants.KEYS_DOWN.remove(code);
        }
        minecraft.keyboardHandler.keyPress(minecraft.getWindow().getWindow(), code, 0,
                down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
    }

    /** The wheel, as the game's mouse handler takes it with no screen open. */
    private void scroll(double delta) {
        if (minecraft.screen == null && minecraft.player != null
                && !NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled()) {
            Inventory inventory = minecraft.player.getInventory();
            // Each call moves one slot by the sign of delta alone. So 0.2 and 3 both move slot 0
            // to slot 8, since floorMod(0 - 1, 9) is 8, and 0 moves nothing. The game instead adds
            // deltas up and scrolls only once the sum reaches a whole step, so a single 0.2 would
            // not move the selection there.
            inventory.selected = Math.floorMod(inventory.selected - (int) Math.signum(delta), 9);
        }
        System.out.println("selected " + (minecraft.player == null ? "-" : minecraft.player.getInventory().selected));
    }
}
