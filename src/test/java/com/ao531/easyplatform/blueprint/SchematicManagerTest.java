/*
 * Tests SchematicManager, got per server. It loads schematic files from the config folder at
 * server start, lists and reloads them through /platform schematic commands, and answers size
 * queries. It also switches the active schematic and lays it at a given height over a chunk area
 * with applySchematic. Keys are default, built-ins prefixed builtin_, and custom files by file
 * name. Free built-in names prefixed free_builtin_ are refused here.
 */
package com.ao531.easyplatform.blueprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.TestGame;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchematicManagerTest {
    @Test
    void serverStartLoadsEachReadableSchematicAndSkipsTheBrokenOne(@TempDir Path dir) throws Exception {
        // The broken file must not stop the others from loading.
        ServerPlayer player = TestGame.start(dir, "checker", "big", "tall", "broken");
        SchematicManager manager = SchematicManager.get(player.getServer());
        // Names come back sorted, without default or the built-ins.
        assertEquals(List.of("big", "checker", "tall"), manager.getAvailableSchematics());
        assertEquals(new Vec3i(48, 1, 48), manager.getSchematicInfo("big").getSize());
        // getSchematics holds the loaded templates themselves; tall is two blocks high and still
        // loads.
        assertEquals(new Vec3i(16, 2, 16), manager.getSchematics().get("tall").getSize());
    }

    @Test
    void listShowsDefaultThenEachCustomWithItsSizeAndTheActiveMark(@TempDir Path dir) throws Exception {
        ServerPlayer player = TestGame.start(dir, "checker", "big");
        SchematicManager.get(player.getServer()).setActiveSchematic("checker");
        StandInGame.command(player, "/platform schematic list");
        // Each custom line shows width x height x depth, and the ✔ marks the active one.
        assertEquals(List.of("=== Available Schematics ===", "  default (built-in)", "  big (48x1x48)",
                "  checker \u2714 (16x1x16)", "Use '/platform schematic set <n>' to change active schematic"),
                TestGame.chat(player));
    }

    @Test
    void listWithoutCustomSchematicsGivesTheYellowNotice(@TempDir Path dir) throws Exception {
        ServerPlayer player = TestGame.start(dir);
        StandInGame.command(player, "/platform schematic list");
        assertEquals(List.of("No custom schematics found. Using default generation."), TestGame.chat(player));
        assertEquals("\u00a7e", ((MutableComponent) player.messages.get(0)).getFormatting());
    }

    @Test
    void reloadByAnOperatorPicksUpANewFileAndReportsTheCount(@TempDir Path dir) throws Exception {
        ServerPlayer player = TestGame.start(dir, "checker");
        // The file is added after start, so only a reload can find it.
        TestGame.addSchematic(dir, "big", "big");
        // At permission level 0 the reload subcommand is unknown; level 2 reaches it.
        player.setPermissionLevel(0);
        StandInGame.command(player, "/platform schematic reload");
        player.setPermissionLevel(2);
        StandInGame.command(player, "/platform schematic reload");
        assertEquals(List.of("Unknown or incomplete command: platform schematic reload", "Reloading schematics...",
                "\u2714 Reloaded 2 schematic(s)"), TestGame.chat(player));
        assertTrue(SchematicManager.get(player.getServer()).getAvailableSchematics().contains("big"));
    }

    @Test
    void infoAndActiveSwitchingAcceptOnlyDefaultRegisteredBuiltInsAndLoadedCustoms(@TempDir Path dir) throws Exception {
        SchematicManager manager = SchematicManager.get(TestGame.start(dir, "checker").getServer());
        assertEquals(new Vec3i(16, 1, 16), manager.getSchematicInfo("builtin_deepslate").getSize());
        assertNull(manager.getSchematicInfo("builtin_unknown"));
        // Free built-in names give no info here.
        assertNull(manager.getSchematicInfo("free_builtin_gray"));
        assertEquals("default", manager.getActiveSchematicName());
        assertTrue(manager.setActiveSchematic("builtin_classic_gray"));
        // Failed sets leave builtin_classic_gray active, as the next check shows.
        assertFalse(manager.setActiveSchematic("missing"));
        assertFalse(manager.setActiveSchematic("builtin_unknown"));
        assertEquals("builtin_classic_gray", manager.getActiveSchematicName());
        assertTrue(manager.setActiveSchematic("checker"));
        assertTrue(manager.setActiveSchematic("default"));
    }

    @Test
    void applyLaysDefaultBuiltInAndCustomOverTheChunkAreaAndKeepsBedrock(@TempDir Path dir) throws Exception {
        ServerLevel level = TestGame.start(dir, "checker").serverLevel();
        SchematicManager manager = SchematicManager.get(level.getServer());
        BlockPos platformPos = new BlockPos(20, 64, 20);
        BlockPos bedrock = new BlockPos(0, 63, 0);

        level.setBlock(bedrock, Blocks.BEDROCK.defaultBlockState(), 3);
        // Height 63 and radius 1: platformPos (20,64,20) is in chunk 16 to 31, so the area runs
        // from 0 to 47.
        manager.applySchematic(level, platformPos, 63, 1);
        // Default smooth stone covers all 48*48 columns except the one bedrock.
        assertEquals(48 * 48 - 1, TestGame.count(level, Blocks.SMOOTH_STONE, 0, 63, 0, 47, 63, 47));
        assertTrue(level.getBlockState(bedrock).is(Blocks.BEDROCK));

        manager.setActiveSchematic("builtin_classic_gray");
        manager.applySchematic(level, platformPos, 63, 0);
        assertEquals(60, TestGame.count(level, Blocks.STONE_BRICKS, 16, 63, 16, 31, 63, 31));
        // Classic gray at radius 0 covers only chunk 16 to 31, with 60 bricks and 52 andesite.
        assertEquals(52, TestGame.count(level, Blocks.POLISHED_ANDESITE, 16, 63, 16, 31, 63, 31));

        manager.setActiveSchematic("checker");
        // (5,64,5) is in chunk 0, whose corner holds the bedrock.
        manager.applySchematic(level, new BlockPos(5, 64, 5), 63, 0);
        assertTrue(level.getBlockState(bedrock).is(Blocks.BEDROCK));
        assertTrue(level.getBlockState(new BlockPos(1, 63, 0)).is(Blocks.POLISHED_ANDESITE));
        // Checker has 128 bricks per chunk. The kept bedrock at (0,63,0) takes one brick's place
        // and leaves 127, while its neighbour (1,63,0) is andesite.
        assertEquals(127, TestGame.count(level, Blocks.STONE_BRICKS, 0, 63, 0, 15, 63, 15));
    }
}
