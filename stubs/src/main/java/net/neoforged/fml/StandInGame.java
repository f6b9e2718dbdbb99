// Stand-in for the game (see README): loads the mod as NeoForge's loader does, starts a server
// with one player in single player, and carries out that player's actions on both sides. The
// example host and the tests both go through it.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInGame {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String PLAYER_NAME = "Player";
    private static final int KEY_ESCAPE = 256;
    private static final int OWNER_PERMISSION_LEVEL = 4;
    private static final int BEDROCK_Y = 59;
    private static final int GROUND_TOP_Y = 63;
    /** The camera of each frame: above the world's origin. */
    private static final Vec3 CAMERA_POSITION = new Vec3(0.5, 80.0, 0.5);
    /** The stages of a frame, in the order the game draws them. */
    private static final List<RenderLevelStageEvent.Stage> FRAME_STAGES = List.of(RenderLevelStageEvent.Stage.AFTER_SKY,
            RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
            RenderLevelStageEvent.Stage.AFTER_PARTICLES);

    /** The items each creative tab received when its contents were built. */
    public static final Map<ResourceKey<CreativeModeTab>, List<Item>> TAB_CONTENTS = new LinkedHashMap<>();

    private static ModContainer container;

    private StandInGame() {
    }

    /**
     * Starts the game in gameDir: the mod is loaded at the first start of the JVM (as when the game
     * is launched), its configs are read from gameDir/config, and a server starts in gameDir with one
     * player, who is also the client's player.
     */
    public static ServerPlayer start(Path gameDir) throws Exception {
        if (container == null) {
            loadMod();
        }
        for (ModConfig config : container.getConfigs()) {
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
        }
        MinecraftServer server = new MinecraftServer(gameDir);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        ServerPlayer player = new ServerPlayer(server.overworld(), PLAYER_NAME);
        // The player owns the single-player world, with cheats on.
        player.setPermissionLevel(OWNER_PERMISSION_LEVEL);
        server.overworld().players().add(player);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.player = player;
        minecraft.level = new ClientLevel(server.overworld());
        return player;
    }

    /** Finds the mod by its mods.toml, constructs its @Mod class and posts the loading events. */
    private static void loadMod() throws Exception {
        // As the game's bootstrap does, the vanilla blocks are registered before any mod loads.
        Class.forName(Blocks.class.getName());
        URL toml = StandInGame.class.getClassLoader().getResource(MODS_TOML);
        if (toml == null) {
            throw new IllegalStateException("No " + MODS_TOML + " on the classpath");
        }
        Config mods;
        try (InputStreamReader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            mods = new TomlParser().parse(reader);
        }
        String modId = mods.<List<Config>>get("mods").get(0).get("modId");
        Language.getInstance().load(modId);
        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer(modId);
        List<Class<?>> classes = modClasses(toml);
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        modBus.post(new RegisterPayloadHandlersEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) {
            TAB_CONTENTS.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).getItems());
        }
    }

    /** Every class in the folder or jar that holds the mods.toml. */
    private static List<Class<?>> modClasses(URL toml) throws Exception {
        URI uri = toml.toURI();
        if ("jar".equals(uri.getScheme())) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException alreadyOpen) {
                // the jar is open already
            }
        }
        Path root = Path.of(uri).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (name.endsWith(".class") && !name.endsWith("module-info.class")) {
                    String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
                    classes.add(Class.forName(className, false, StandInGame.class.getClassLoader()));
                }
            }
        }
        return classes;
    }

    /** Lays a flat world over x and z from..to: bedrock at y 59, stone from y 60 to 63. */
    public static void layFlatWorld(ServerLevel level, int from, int to) {
        for (int x = from; x <= to; x++) {
            for (int z = from; z <= to; z++) {
                level.setBlock(new BlockPos(x, BEDROCK_Y, z), Blocks.BEDROCK.defaultBlockState(), 2);
                for (int y = BEDROCK_Y + 1; y <= GROUND_TOP_Y; y++) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 2);
                }
            }
        }
    }

    /** Lets the server run the given number of ticks. */
    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer(() -> true);
        }
    }

    /** The player, looking in the given direction, places the block against the top of the block below pos. */
    public static InteractionResult place(ServerPlayer player, Block block, BlockPos pos, Direction looking) {
        ItemStack held = player.getMainHandItem();
        player.setYRot(looking.toYRot());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(block));
        InteractionResult result = rightClick(player, pos.below());
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        return result;
    }

    /** The player right-clicks the top of the block with whatever the main hand holds. */
    public static InteractionResult rightClick(ServerPlayer player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
        return player.gameMode.useItemOn(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit);
    }

    public static boolean breakBlock(ServerPlayer player, BlockPos pos) {
        return player.gameMode.destroyBlock(pos);
    }

    /** The player types a command line; its output goes to the player's chat. */
    public static void command(ServerPlayer player, String line) {
        player.getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }

    /** The open screen's text as one frame draws it, in order; empty with no screen. */
    public static List<GuiGraphics.Text> screenText() {
        Screen screen = Minecraft.getInstance().screen;
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) {
            screen.render(graphics, -1, -1, 0);
        }
        return graphics.texts();
    }

    /**
     * Left-clicks the index-th text (from 0) on the open screen that starts with the given text,
     * where it is drawn; true when a control took the click.
     */
    public static boolean click(String text, int index) {
        GuiGraphics.Text target = findText(text, index);
        return target != null && Minecraft.getInstance().screen.mouseClicked(target.x() + 1, target.y() + 1, 0);
    }

    /**
     * Turns the mouse wheel notch by notch towards the end of a list (a negative count: towards its
     * top) with the mouse over the first text on the open screen that starts with the given text;
     * true when a control took the wheel.
     */
    public static boolean scroll(String text, int notches) {
        GuiGraphics.Text target = findText(text, 0);
        boolean taken = false;
        for (int i = 0; target != null && i < Math.abs(notches); i++) {
            taken |= Minecraft.getInstance().screen.mouseScrolled(target.x() + 1, target.y() + 1, 0, -Integer.signum(notches));
        }
        return taken;
    }

    /** The index-th text (from 0) on the open screen that starts with the given text, or null. */
    private static GuiGraphics.Text findText(String text, int index) {
        List<GuiGraphics.Text> matches = screenText().stream().filter(t -> t.text().startsWith(text)).toList();
        return index < matches.size() ? matches.get(index) : null;
    }

    public static void pressEscape() {
        Screen screen = Minecraft.getInstance().screen;
        if (screen != null) {
            screen.keyPressed(KEY_ESCAPE, 0, 0);
        }
    }

    /** The line boxes drawn in one frame, moved back from the camera to world coordinates. */
    public static List<LevelRenderer.Box> frame() {
        Camera camera = new Camera();
        camera.setPosition(CAMERA_POSITION);
        LevelRenderer.BOXES_DRAWN.clear();
        for (RenderLevelStageEvent.Stage stage : FRAME_STAGES) {
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), camera));
        }
        Vec3 c = camera.getPosition();
        return LevelRenderer.BOXES_DRAWN.stream().map(b -> new LevelRenderer.Box(b.minX() + c.x, b.minY() + c.y,
                b.minZ() + c.z, b.maxX() + c.x, b.maxY() + c.y, b.maxZ() + c.z, b.color())).toList();
    }
}
