/*
 * Checks two helpers on the flat test ground. TorchPlacer removes torches from a platform's chunk
 * area at the platform's own height, and BuiltInSchematics.applyFree lays a free built-in grid
 * from a corner.
 */
package com.ao531.easyplatform.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.TestGame;
import com.ao531.easyplatform.blueprint.BuiltInSchematics;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HelpersTest {
    @Test
    void removeTorchesFromPlatformTakesEveryTorchOfThePlatformLevelInItsArea(@TempDir Path dir) throws Exception {
        ServerLevel level = TestGame.start(dir).serverLevel();
        BlockPos center = new BlockPos(8, 64, 8);
        // The returned count of placed torches is the baseline for the removal count below.
        int placed = TorchPlacer.placeTorchesOnPlatform(level, center, 1);
        // (5,64,7) is inside the area at y 64, so it adds one torch. The next two lie past x 31
        // and above y 64, so they must stay.
        level.setBlock(new BlockPos(5, 64, 7), Blocks.TORCH.defaultBlockState(), 3);
        level.setBlock(new BlockPos(32, 64, 0), Blocks.TORCH.defaultBlockState(), 3);
        level.setBlock(new BlockPos(0, 65, 0), Blocks.TORCH.defaultBlockState(), 3);

        // Removal counts the placed torches plus the one added by hand.
        assertEquals(placed + 1, TorchPlacer.removeTorchesFromPlatform(level, center, 1));
        assertEquals(0, TestGame.count(level, Blocks.TORCH, -16, 64, -16, 31, 64, 31));
        assertTrue(level.getBlockState(new BlockPos(32, 64, 0)).is(Blocks.TORCH));
        assertTrue(level.getBlockState(new BlockPos(0, 65, 0)).is(Blocks.TORCH));
    }

    @Test
    void applyFreeLaysItsGridOver17x17OneBelowTheCornerAndKeepsBedrock(@TempDir Path dir) throws Exception {
        ServerLevel level = TestGame.start(dir).serverLevel();
        level.setBlock(new BlockPos(4, 63, 8), Blocks.BEDROCK.defaultBlockState(), 3);
        // The grid starts at corner (0,64,0) and is laid one block lower, at y 63.
        BuiltInSchematics.applyFree(level, new BlockPos(0, 64, 0), BuiltInSchematics.FreeBuiltInType.FREE_DEEPSLATE);

        assertEquals(24, TestGame.count(level, Blocks.DEEPSLATE_BRICKS, 0, 63, 0, 16, 63, 16));
        // Bricks (24) and tiles (17*17-25) add up to 288, one short of the 17x17 area; that column
        // is the kept bedrock at (4,63,8).
        assertEquals(17 * 17 - 25, TestGame.count(level, Blocks.DEEPSLATE_TILES, 0, 63, 0, 16, 63, 16));
        // The far corner (16,63,16) is laid, so the grid spans 0 to 16 inclusive.
        assertTrue(level.getBlockState(new BlockPos(16, 63, 16)).is(Blocks.DEEPSLATE_BRICKS));
        assertTrue(level.getBlockState(new BlockPos(4, 63, 8)).is(Blocks.BEDROCK));
        // Only the outer columns x -1 and x 17 stay stone, 17 blocks each, so nothing is laid past
        // the grid.
        assertEquals(2 * 17, TestGame.count(level, Blocks.STONE, -1, 63, 0, 17, 63, 16));
    }
}
