/*
 * Drives the Free Platform block through StandInGame and TestGame, with JUnit giving each test a
 * fresh folder. The tests check the placement facing and the corner it picks, the screen's
 * schematic list, size limits and preview boxes, and what Confirm lays. They also check that bad
 * sizes are refused and that the block removes itself after 100 ticks. Each test either clicks
 * through the screen or calls FreePlatformGenerationHandler.handleGeneration directly, then reads
 * blocks, chat and the drawn frame.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.client.FreePlatformConfigScreen;
import com.ao531.easyplatform.network.FreePlatformGenerationHandler;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FreePlatformTest {
    @Test
    void placedBlockFacesThePlayerAndItsFacingPicksTheCornerOfTheArea(@TempDir Path dir) throws Exception {
        ServerPlayer player = TestGame.start(dir);
        ServerLevel level = player.serverLevel();
        // For each facing: where the block goes and the smallest corner of its 4x3 area.
        List<Direction> facings = List.of(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST);
        List<BlockPos> blocks = List.of(new BlockPos(0, 64, 0), new BlockPos(20, 64, 0), new BlockPos(40, 64, 0), new BlockPos(0, 64, 20));
        // For SOUTH the block at (20, 64, 0) is the largest corner of X 17..20 by Z -2..0, so the
        // smallest corner is (17, 63, -2), one below the block's height.
        List<BlockPos> corners = List.of(new BlockPos(0, 63, 0), new BlockPos(17, 63, -2), new BlockPos(37, 63, 0), new BlockPos(0, 63, 18));
        for (int i = 0; i < facings.size(); i++) {
            // Looking the opposite way makes the block face facings.get(i), which the next line
            // checks.
            StandInGame.place(player, Platform.FREE_PLATFORM_BLOCK.get(), blocks.get(i), facings.get(i).getOpposite());
            assertEquals(facings.get(i), level.getBlockState(blocks.get(i)).getValue(FreePlatformBlock.FACING));
            FreePlatformGenerationHandler.handleGeneration(player, blocks.get(i), "free_builtin_gray", 4, 3, false, 0, 0, false, false);
            BlockPos corner = corners.get(i);
            assertTrue(level.getBlockState(corner).is(Blocks.STONE_BRICKS), facings.get(i).toString());
            // A 4 by 3 area has twelve layer cells, one of them the brick corner; the box reaches
            // four past every side, so smooth stone laid outside the area would also be counted.
            assertEquals(11, TestGame.count(level, Blocks.SMOOTH_STONE, corner.getX() - 4, 63, corner.getZ() - 4,
                    corner.getX() + 7, 63, corner.getZ() + 7), facings.get(i).toString());
        }
    }

    @Test
    void rightClickListsFreeBuiltInsAndOneHighCustomsOnceEach(@TempDir Path dir) throws Exception {
        TestGame.addSchematic(dir, "checker", "free_builtin_gray");
        // Files named after built-in ids must add no entries, and "tall" must not be listed, so
        // the list is the two built-ins, then "checker", then the screen's "-".
        TestGame.addSchematic(dir, "checker", "builtin_deepslate");
        ServerPlayer player = TestGame.start(dir, "checker", "tall");
        BlockPos pos = new BlockPos(0, 64, 0);
        StandInGame.place(player, Platform.FREE_PLATFORM_BLOCK.get(), pos, Direction.SOUTH);
        StandInGame.rightClick(player, pos);
        assertInstanceOf(FreePlatformConfigScreen.class, Minecraft.getInstance().screen);
        assertEquals(List.of("Gray Grid", "Deepslate Grid", "checker", "-"), TestGame.screenText().subList(0, 4));
    }

    @Test
    void screenSizesStayInRangeAndThePreviewFollowsFromTheCorner(@TempDir Path dir) throws Exception {
        ServerPlayer player = TestGame.start(dir, "checker");
        BlockPos pos = new BlockPos(40, 64, 40);
        StandInGame.place(player, Platform.FREE_PLATFORM_BLOCK.get(), pos, Direction.WEST);
        StandInGame.rightClick(player, pos);
        // Index 1 is the layer box in the platform colour. Looking WEST makes the block face EAST,
        // which puts it at the largest X and smallest Z of a 17 by 17 area, so X runs 24..41 and Z
        // runs 40..57.
        assertEquals(new LevelRenderer.Box(24, 63, 40, 41, 64, 57, 0xFFDD00), StandInGame.frame().get(1));
        TestGame.click("checker");
        assertTrue(TestGame.screenText().containsAll(List.of("Size X: 16", "Size Z: 16")));
        for (int i = 0; i < 16; i++) {
            // Sixteen clicks take X down from 16, one more than needed to reach the floor of 1.
            TestGame.click("-", 0);
        }
        for (int i = 0; i < 241; i++) {
            // 241 clicks would take Z to 257, but it stops at 256, so Z runs 40..296.
            TestGame.click("+", 1);
        }
        TestGame.click("Clear Above");
        // With Clear Above off, only the layer box and the five-deep fill box (58..63) are drawn.
        assertEquals(List.of(new LevelRenderer.Box(40, 63, 40, 41, 64, 296, 0xFFDD00),
                new LevelRenderer.Box(40, 58, 40, 41, 63, 296, 0xFF6622)), StandInGame.frame());

        StandInGame.pressEscape();
        StandInGame.rightClick(player, pos);
        assertTrue(TestGame.screenText().containsAll(List.of("Size X: 1", "Size Z: 256", "Clear Above: OFF")));
        TestGame.click("Confirm");
        assertTrue(StandInGame.frame().isEmpty());
        // Each of the 256 cells of the 1 by 256 strip at X 40 holds one of the three layer blocks.
        assertEquals(256, TestGame.count(player.serverLevel(), Blocks.STONE_BRICKS, 40, 63, 40, 40, 63, 295)
                + TestGame.count(player.serverLevel(), Blocks.POLISHED_ANDESITE, 40, 63, 40, 40, 63, 295)
                + TestGame.count(player.serverLevel(), Blocks.SMOOTH_STONE, 40, 63, 40, 40, 63, 295));
    }

    @Test
    void confirmLaysTheTemplateWithSmoothStoneAroundItKeepsBedrockAndFillsHollow(@TempDir Path dir) throws Exception {
        ServerPlayer player = TestGame.start(dir, "checker", "big");
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(0, 64, 0);
        level.setBlock(new BlockPos(2, 63, 0), Blocks.BEDROCK.defaultBlockState(), 3);
        StandInGame.place(player, Platform.FREE_PLATFORM_BLOCK.get(), pos, Direction.SOUTH);
        StandInGame.rightClick(player, pos);
        TestGame.click("checker");
        TestGame.click("+", 0);
        // One "+" on each size makes the area 17 by 17 around the 16 by 16 template.
        TestGame.click("+", 1);
        TestGame.click("Hollow");
        TestGame.click("Confirm");

        assertEquals(List.of("\u00a7aFree platform generated successfully!"), TestGame.chat(player));
        assertTrue(level.getBlockState(new BlockPos(2, 63, 0)).is(Blocks.BEDROCK));
        // The kept bedrock cell takes the place of one of the template's bricks, leaving 127.
        assertEquals(127, TestGame.count(level, Blocks.STONE_BRICKS, 0, 63, 0, 16, 63, 16));
        // The 289 cells of the 17 by 17 layer minus the template's 256 leave 33 for smooth stone.
        assertEquals(33, TestGame.count(level, Blocks.SMOOTH_STONE, 0, 63, 0, 16, 63, 16));
        // With Hollow, layers 60..62 hold only the ring of the 17 by 17 area: 17 * 4 - 4 = 64
        // cells each.
        assertEquals(64 * 3, TestGame.count(level, Blocks.STONE, 0, 60, 0, 16, 62, 16));
        // The lowest fill layer, five below the platform layer, stays solid.
        assertEquals(17 * 17, TestGame.count(level, Blocks.STONE, 0, 58, 0, 16, 58, 16));
        assertEquals(9, TestGame.count(level, Blocks.TORCH, 1, 60, 1, 15, 60, 15));
        assertTrue(level.getBlockState(pos).is(Platform.FREE_PLATFORM_BLOCK.get()), "the clear leaves the block to its effect");
        assertTrue(level.getBlockState(new BlockPos(2, 64, 2)).is(Blocks.TORCH));

        // A template larger than the area is cut to it: the bedrock and ground beyond it stay.
        BlockPos large = new BlockPos(30, 64, 30);
        // This bedrock lies outside the 16 by 16 area that starts at (30, 64, 30), so cutting the
        // template to the area must leave it.
        level.setBlock(new BlockPos(50, 63, 30), Blocks.BEDROCK.defaultBlockState(), 3);
        StandInGame.place(player, Platform.FREE_PLATFORM_BLOCK.get(), large, Direction.SOUTH);
        FreePlatformGenerationHandler.handleGeneration(player, large, "big", 16, 16, false, 0, 0, false, false);
        assertTrue(level.getBlockState(new BlockPos(50, 63, 30)).is(Blocks.BEDROCK));
        // The count box is far larger than the area, so finding exactly 256 template blocks shows
        // nothing was placed past the area.
        assertEquals(256, TestGame.count(level, Blocks.STONE_BRICKS, 30, 63, 30, 77, 63, 77)
                + TestGame.count(level, Blocks.POLISHED_ANDESITE, 30, 63, 30, 77, 63, 77));
    }

    @Test
    void sizeOutsideOneTo256IsRefusedAndTheBlockRemovesItselfAfter100Ticks(@TempDir Path dir) throws Exception {
        ServerPlayer player = TestGame.start(dir);
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos(0, 64, 0);
        StandInGame.place(player, Platform.FREE_PLATFORM_BLOCK.get(), pos, Direction.SOUTH);
        StandInGame.rightClick(player, pos);
        TestGame.click("Cancel");
        // Width 0 and depth 257 are each refused with a chat error and lay nothing.
        FreePlatformGenerationHandler.handleGeneration(player, pos, "none", 0, 5, false, 0, 0, false, false);
        FreePlatformGenerationHandler.handleGeneration(player, pos, "none", 5, 257, false, 0, 0, false, false);
        assertEquals(List.of("\u00a7cError: Invalid size! Must be 1-256", "\u00a7cError: Invalid size! Must be 1-256"),
                TestGame.chat(player));
        assertEquals(0, TestGame.count(level, Blocks.SMOOTH_STONE, 0, 63, 0, 20, 63, 20));

        // "none" lays smooth stone: 5 by 5 = 25 cells.
        FreePlatformGenerationHandler.handleGeneration(player, pos, "none", 5, 5, false, 0, 0, false, false);
        assertEquals(25, TestGame.count(level, Blocks.SMOOTH_STONE, 0, 63, 0, 20, 63, 20));
        // After 99 ticks the block and its three preview boxes remain; the 100th tick removes the
        // block, and its removal clears the preview.
        StandInGame.tick(level.getServer(), 99);
        assertEquals(3, StandInGame.frame().size());
        StandInGame.tick(level.getServer(), 1);
        assertTrue(level.getBlockState(pos).isAir());
        assertTrue(StandInGame.frame().isEmpty());
    }
}
