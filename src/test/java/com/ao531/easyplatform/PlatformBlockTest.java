/*
 * Drives the platform block end to end on TestGame's flat ground, with bedrock at y 59 and stone
 * from 60 to 63. A right-click with an empty hand opens the settings screen and a three-box
 * preview. Screen controls change the preview and are kept per block position. Confirm, or a
 * direct PlatformGenerationHandler.handleGeneration call, lays the layer, clears, fills, hollows
 * and places torches, and the block later removes itself. After player, position and name,
 * handleGeneration takes the clear-above flag, clear height, fill depth, torch flag and hollow
 * flag.
 */
package com.ao531.easyplatform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ao531.easyplatform.client.PlatformConfigScreen;
import com.ao531.easyplatform.network.PlatformGenerationHandler;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.StandInGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlatformBlockTest {
    /**
     * POS lies in chunk 0 (x and z from 0 to 15), so a radius of 1 chunk gives the area -16 to 31
     * on x and z.
     */
    private static final BlockPos POS = new BlockPos(8, 64, 8);

    /**
     * Starts the game with the named test schematics and places a platform block at POS facing
     * north; each test then opens its screen or generates from it.
     */
    private static ServerPlayer startWithPlatform(Path dir, String... schematics) throws Exception {
        ServerPlayer player = TestGame.start(dir, schematics);
        StandInGame.place(player, Platform.PLATFORM_BLOCK.get(), POS, Direction.NORTH);
        return player;
    }

    @Test
    void rightClickWithEmptyHandOpensTheScreenWithTheListAndShowsThePreview(@TempDir Path dir) throws Exception {
        // Copies the checker file under the name free_builtin_gray, which must not show among the
        // first five list entries below.
        TestGame.addSchematic(dir, "checker", "free_builtin_gray");
        ServerPlayer player = startWithPlatform(dir, "checker", "tall");
        StandInGame.rightClick(player, POS);

        assertInstanceOf(PlatformConfigScreen.class, Minecraft.getInstance().screen);
        // Built-ins come first in this order, then custom schematics by name.
        assertEquals(List.of("Default", "Classic Gray", "Deepslate", "checker", "tall"), TestGame.screenText().subList(0, 5));
        // Default settings with radius 1 give three boxes, each 48 blocks wide from -16 to 32. The
        // clear box spans y 64 to 84 (clear height 20), the layer box y 63 to 64, and the fill box
        // y 58 to 63 (depth 5).
        assertEquals(List.of(new LevelRenderer.Box(-16, 64, -16, 32, 84, 32, 0x66AAFF),
                new LevelRenderer.Box(-16, 63, -16, 32, 64, 32, 0xFFDD00),
                new LevelRenderer.Box(-16, 58, -16, 32, 63, 32, 0xFF6622)), StandInGame.frame());
    }

    @Test
    void rightClickWithAnItemInHandOpensNoScreen(@TempDir Path dir) throws Exception {
        ServerPlayer player = startWithPlatform(dir);
        // Any item in the main hand makes the right-click skip the screen.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Blocks.STONE));
        StandInGame.rightClick(player, POS);
        assertNull(Minecraft.getInstance().screen);
        // No screen also means no preview box is drawn.
        assertTrue(StandInGame.frame().isEmpty());
    }

    @Test
    void screenControlsDriveThePreviewStayInRangeAndAreRememberedPerPosition(@TempDir Path dir) throws Exception {
        ServerPlayer player = startWithPlatform(dir);
        StandInGame.rightClick(player, POS);
        // Classic Gray is one chunk wide, so the size turns to 16x16 with radius 0.
        TestGame.click("Classic Gray");
        TestGame.click("Clear Above");
        // With Clear Above off, the first "-" control (clear height) takes no click.
        assertFalse(StandInGame.click("-", 0), "clear height is off with Clear Above");
        // Index 1 is the fill-depth "-": five clicks take depth 5 down to 0, and the sixth must
        // leave it at 0.
        for (int i = 0; i < 6; i++) {
            TestGame.click("-", 1);
        }
        TestGame.click("Place Torches");
        TestGame.click("Hollow");
        // With clearing off and depth 0, only the yellow layer box is left, now one chunk wide
        // from 0 to 16.
        assertEquals(List.of(new LevelRenderer.Box(0, 63, 0, 16, 64, 16, 0xFFDD00)), StandInGame.frame());

        // Cancel closes the screen, and Escape after reopening must also keep the settings, as the
        // checks below show.
        TestGame.click("Cancel");
        assertNull(Minecraft.getInstance().screen);
        StandInGame.rightClick(player, POS);
        StandInGame.pressEscape();
        StandInGame.rightClick(player, POS);
        List<String> text = TestGame.screenText();
        // Clear Height shows 0 while Clear Above is off, though its own control was never clicked.
        assertTrue(text.containsAll(List.of("Clear Above: OFF", "Clear Height: 0", "Fill Depth: 0", "Place Torches: OFF",
                "Hollow: ON", "\u00a77Size: 16x16 (Radius: 0 chunks)")), text.toString());
        // 101 clicks from 0 would reach 101, so a reading of 100 shows the depth is capped at 100.
        for (int i = 0; i < 101; i++) {
            TestGame.click("+", 1);
        }
        assertTrue(TestGame.screenText().contains("Fill Depth: 100"));
        StandInGame.pressEscape();

        // A second block at a new position opens with the defaults, so remembered settings belong
        // to POS alone.
        BlockPos other = new BlockPos(40, 64, 40);
        StandInGame.place(player, Platform.PLATFORM_BLOCK.get(), other, Direction.NORTH);
        StandInGame.rightClick(player, other);
        assertTrue(TestGame.screenText().containsAll(List.of("Clear Above: ON", "Fill Depth: 5", "Hollow: OFF")));
    }

    @Test
    void confirmLaysTheLayerClearsAboveFillsBelowPlacesTorchesAndDropsThePreview(@TempDir Path dir) throws Exception {
        ServerPlayer player = startWithPlatform(dir);
        ServerLevel level = player.serverLevel();
        // Stone at y 70 lies inside the area and inside the clear zone (y 64 up to 84), so it must
        // be removed.
        level.setBlock(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState(), 3);
        // y 84 is just above the 20-block clear height, so this stone stays.
        level.setBlock(new BlockPos(0, 84, 0), Blocks.STONE.defaultBlockState(), 3);
        // x 32 is one past the area's edge at 31, so this stone stays.
        level.setBlock(new BlockPos(32, 70, 0), Blocks.STONE.defaultBlockState(), 3);
        // Makes a hole in the ground that the fill must close.
        level.setBlock(new BlockPos(5, 61, 5), Blocks.AIR.defaultBlockState(), 3);
        StandInGame.rightClick(player, POS);
        TestGame.click("Confirm");

        assertNull(Minecraft.getInstance().screen);
        assertTrue(StandInGame.frame().isEmpty());
        assertEquals(List.of("\u00a7aPlatform generated successfully!"), TestGame.chat(player));
        assertTrue(level.getBlockState(POS).is(Platform.PLATFORM_BLOCK.get()), "the clear leaves the block to its effect");
        // The default schematic lays smooth stone over all 48x48 columns at y 63.
        assertEquals(48 * 48, TestGame.count(level, Blocks.SMOOTH_STONE, -16, 63, -16, 31, 63, 31));
        assertTrue(level.getBlockState(new BlockPos(0, 70, 0)).isAir());
        assertTrue(level.getBlockState(new BlockPos(0, 84, 0)).is(Blocks.STONE));
        assertTrue(level.getBlockState(new BlockPos(32, 70, 0)).is(Blocks.STONE));
        // Fill depth 5 covers y 58 to 62. Stone fills y 58, 60, 61 and 62, including the hole at y
        // 61, which makes four layers of 48*48.
        assertEquals(48 * 48 * 4, TestGame.count(level, Blocks.STONE, -16, 58, -16, 31, 62, 31));
        // The bedrock at y 59 is kept rather than replaced, so one full layer of it remains.
        assertEquals(48 * 48, TestGame.count(level, Blocks.BEDROCK, -16, 58, -16, 31, 62, 31));
        assertTrue(level.getBlockState(new BlockPos(-16, 64, -16)).is(Blocks.TORCH));
        assertTrue(level.getBlockState(new BlockPos(-14, 64, -10)).is(Blocks.TORCH));
        // The firework launch sound is the first one played on confirm.
        assertEquals(SoundEvents.FIREWORK_ROCKET_LAUNCH, level.soundsPlayed.get(0));
    }

    @Test
    void builtInAndCustomSchematicsLayTheirPatternOverTheirSize(@TempDir Path dir) throws Exception {
        ServerPlayer player = startWithPlatform(dir, "checker", "even");
        ServerLevel level = player.serverLevel();
        StandInGame.rightClick(player, POS);
        TestGame.click("Deepslate");
        TestGame.click("Confirm");
        // Deepslate covers only the block's own chunk, with 60 bricks and 144 tiles inside 0 to
        // 15.
        assertEquals(60, TestGame.count(level, Blocks.DEEPSLATE_BRICKS, 0, 63, 0, 15, 63, 15));
        assertEquals(144, TestGame.count(level, Blocks.DEEPSLATE_TILES, 0, 63, 0, 15, 63, 15));
        // The chunk row to the north (z -16 to -1) gets none, so this built-in is not spread over
        // a radius.
        assertEquals(0, TestGame.count(level, Blocks.DEEPSLATE_TILES, -16, 63, -16, 31, 63, -1));

        BlockPos custom = new BlockPos(40, 64, 40);
        StandInGame.place(player, Platform.PLATFORM_BLOCK.get(), custom, Direction.NORTH);
        StandInGame.rightClick(player, custom);
        TestGame.click("checker");
        TestGame.click("Confirm");
        // The checker template covers chunk 32 to 47 with 128 of each block, all 256 columns.
        assertEquals(128, TestGame.count(level, Blocks.STONE_BRICKS, 32, 63, 32, 47, 63, 47));
        assertEquals(128, TestGame.count(level, Blocks.POLISHED_ANDESITE, 32, 63, 32, 47, 63, 47));

        // Two chunks wide: the area is 3x3 chunks, and the template's corners lie on it.
        BlockPos even = new BlockPos(40, 64, 8);
        StandInGame.place(player, Platform.PLATFORM_BLOCK.get(), even, Direction.NORTH);
        StandInGame.rightClick(player, even);
        TestGame.click("even");
        assertTrue(TestGame.screenText().contains("\u00a77Size: 32x32 (Radius: 1 chunks)"));
        TestGame.click("Confirm");
        assertEquals(4, TestGame.count(level, Blocks.STONE_BRICKS, 16, 63, -16, 47, 63, 15));
    }

    @Test
    void eachSchematicCheckFailureIsToldAndChangesNothing(@TempDir Path dir) throws Exception {
        // Each test file fails one check: tall is two blocks high, wide is not square, odd is not
        // a multiple of 16, and huge is above 11x11 chunks.
        ServerPlayer player = startWithPlatform(dir, "tall", "wide", "odd", "huge");
        List<String> errors = List.of("\u00a7cError: Schematic height must be 1! Current: 2",
                "\u00a7cError: Schematic must be square!", "\u00a7cError: Schematic size must be multiple of 16!",
                "\u00a7cError: Schematic size exceeds limit! Max: 11x11 chunks",
                "\u00a7cError: Schematic 'missing' not found!", "\u00a7cError: Can only use on platform blocks!");
        List<String> names = List.of("tall", "wide", "odd", "huge", "missing", "default");
        for (int i = 0; i < names.size(); i++) {
            // The first five calls use the real block; the last one targets the stone below it,
            // which is not a platform block.
            BlockPos pos = i < 5 ? POS : POS.below();
            PlatformGenerationHandler.handleGeneration(player, pos, names.get(i), true, 20, 5, true, false);
        }
        assertEquals(errors, TestGame.chat(player));
        // The 96x96 ground at y 63 is still all stone, so no failed call laid anything.
        assertEquals(96 * 96, TestGame.count(player.serverLevel(), Blocks.STONE, -32, 63, -32, 63, 63, 63));
        assertTrue(player.serverLevel().getBlockState(POS).is(Platform.PLATFORM_BLOCK.get()));
    }

    @Test
    void hollowLeavesThreeAirLayersInsideStoneWallsOnlyAtDepthFourOrMore(@TempDir Path dir) throws Exception {
        ServerPlayer player = startWithPlatform(dir);
        ServerLevel level = player.serverLevel();
        // At depth 3 with hollow on, the three stone layers at y 60 to 62 stay solid.
        PlatformGenerationHandler.handleGeneration(player, POS, "builtin_classic_gray", false, 0, 3, true, true);
        assertEquals(16 * 16 * 3, TestGame.count(level, Blocks.STONE, 0, 60, 0, 15, 62, 15));

        BlockPos deep = new BlockPos(40, 64, 40);
        StandInGame.place(player, Platform.PLATFORM_BLOCK.get(), deep, Direction.NORTH);
        PlatformGenerationHandler.handleGeneration(player, deep, "builtin_classic_gray", false, 0, 4, true, true);
        // At depth 4 the chunk is hollowed. Each of y 60 to 62 keeps a 60-block wall ring, which
        // is 16*16 minus the 14*14 inside.
        assertEquals(60 * 3, TestGame.count(level, Blocks.STONE, 32, 60, 32, 47, 62, 47));
        // The inside is air on all three layers, except for 9 torches on the bottom one.
        assertEquals(14 * 14 * 2 + 14 * 14 - 9, TestGame.count(level, Blocks.AIR, 32, 60, 32, 47, 62, 47));
        assertEquals(9, TestGame.count(level, Blocks.TORCH, 32, 60, 32, 47, 60, 47));
        // The bedrock at y 59 remains under the hollow.
        assertEquals(256, TestGame.count(level, Blocks.BEDROCK, 32, 59, 32, 47, 59, 47));
    }

    @Test
    void theBlockRemovesItselfAfter100TicksAndItsPreviewGoesWithIt(@TempDir Path dir) throws Exception {
        ServerPlayer player = startWithPlatform(dir);
        ServerLevel level = player.serverLevel();
        StandInGame.rightClick(player, POS);
        TestGame.click("Cancel");
        PlatformGenerationHandler.handleGeneration(player, POS, "default", false, 20, 5, false, false);
        // After 99 ticks the block is still there; the 100th tick removes it.
        StandInGame.tick(level.getServer(), 99);
        assertTrue(level.getBlockState(POS).is(Platform.PLATFORM_BLOCK.get()));
        // The preview still shows its three boxes while the block remains.
        assertEquals(3, StandInGame.frame().size());
        StandInGame.tick(level.getServer(), 1);
        assertTrue(level.getBlockState(POS).isAir());
        assertTrue(StandInGame.frame().isEmpty());
        // Launch comes first at generation, then blast when the block removes itself.
        assertEquals(List.of(SoundEvents.FIREWORK_ROCKET_LAUNCH, SoundEvents.FIREWORK_ROCKET_BLAST), level.soundsPlayed);
        assertTrue(level.particlesSent > 0);
    }
}
