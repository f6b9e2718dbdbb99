/*
 * Checks start-up wiring in a temporary game folder: the test reads both blocks and their items
 * from the registries, then the creative tab contents and the loaded config value. It then opens
 * the settings screen by right-clicking a placed platform block and reads its text. The config
 * file is written before TestGame.start, so the value 2 is in place when the game starts.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.config.PlatformConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.fml.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModStartTest {
    @Test
    void modStartRegistersBothBlocksTheirItemsTheTabAndTheConfig(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/easyplatform-common.toml"), "horizontalChunkRadius = 2\n");
        ServerPlayer player = TestGame.start(dir);

        assertInstanceOf(PlatformBlock.class, BuiltInRegistries.BLOCK.get(id("platform")));
        assertInstanceOf(FreePlatformBlock.class, BuiltInRegistries.BLOCK.get(id("free_platform")));
        BlockItem platformItem = (BlockItem) BuiltInRegistries.ITEM.get(id("platform"));
        BlockItem freeItem = (BlockItem) BuiltInRegistries.ITEM.get(id("free_platform"));
        assertEquals(Platform.PLATFORM_BLOCK.get(), platformItem.getBlock());
        assertEquals(Platform.FREE_PLATFORM_BLOCK.get(), freeItem.getBlock());
        // The building blocks tab must hold exactly the two items in this order, and every other
        // tab must be empty.
        StandInGame.TAB_CONTENTS.forEach((tab, items) ->
                assertEquals(tab == CreativeModeTabs.BUILDING_BLOCKS ? List.of(platformItem, freeItem) : List.of(), items));

        assertEquals(2, PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get());
        BlockPos pos = new BlockPos(8, 64, 8);
        StandInGame.place(player, Platform.PLATFORM_BLOCK.get(), pos, Direction.NORTH);
        StandInGame.rightClick(player, pos);
        List<String> text = TestGame.screenText();
        assertTrue(text.contains("\u00a77Size: 80x80 (Default)"), text.toString());
        assertTrue(text.containsAll(List.of("Platform Settings", "Default", "Classic Gray", "Clear Height: 20")), text.toString());
        // No line may still show a raw translation key, so each screen label must resolve to text.
        assertTrue(text.stream().noneMatch(line -> line.contains("gui.easyplatform")), text.toString());
    }

    /**
     * Builds an id in the mod's namespace, the same namespace the blocks and items are asserted
     * under above.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(Platform.MODID, path);
    }
}
