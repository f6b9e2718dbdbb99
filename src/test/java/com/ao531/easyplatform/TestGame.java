package com.ao531.easyplatform;

import com.ao531.easyplatform.client.ClientBorderRenderer;
import com.ao531.easyplatform.client.FreePlatformGUICache;
import com.ao531.easyplatform.client.PlatformGUICache;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.neoforged.fml.StandInGame;

/**
 * Starts the game for a test in its own folder, on a flat ground: bedrock at y 59, stone from 60 to 63.
 */
public final class TestGame {
    private TestGame() {
    }

    /** The game in dir, with the named test schematics and ground from -32 to 63 on x and z. */
    public static ServerPlayer start(Path dir, String... schematics) throws Exception {
        for (String name : schematics) {
            addSchematic(dir, name, name);
        }
        ClientBorderRenderer.removeAllBorders();
        PlatformGUICache.clearAll();
        FreePlatformGUICache.clearAll();
        ServerPlayer player = StandInGame.start(dir);
        StandInGame.layFlatWorld(player.serverLevel(), -32, 63);
        return player;
    }

    public static void addSchematic(Path dir, String testFile, String name) throws Exception {
        Path folder = Files.createDirectories(dir.resolve("config/easyplatform/schematics"));
        try (var in = TestGame.class.getResourceAsStream("/schematics/" + testFile + ".nbt")) {
            Files.copy(in, folder.resolve(name + ".nbt"));
        }
    }

    /** How many blocks of the box, corners included, are of the block. */
    public static int count(ServerLevel level, Block block, int x1, int y1, int z1, int x2, int y2, int z2) {
        int count = 0;
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    count += level.getBlockState(new BlockPos(x, y, z)).is(block) ? 1 : 0;
                }
            }
        }
        return count;
    }

    public static List<String> chat(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList();
    }

    public static List<String> screenText() {
        return StandInGame.screenText().stream().map(GuiGraphics.Text::text).toList();
    }

    /** Clicks the control that shows the text, index-th of those that start with it; fails when none does. */
    public static void click(String text, int index) {
        if (!StandInGame.click(text, index)) {
            throw new AssertionError("No control took a click on " + text + " " + index + " in " + screenText());
        }
    }

    public static void click(String text) {
        click(text, 0);
    }
}
