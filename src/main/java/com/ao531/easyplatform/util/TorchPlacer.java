/*
 * Places and removes torches over a square of whole chunks centred on the chunk holding a given
 * position. Surface placement puts a grid of torches every 8 blocks at the position's Y, then a
 * denser ring two blocks in from the square's edges. Hollow placement puts a 6-block grid inside
 * the square's inner area, four blocks below the position. Both paths place a torch only where the
 * block below renders solid and the target is air, and return how many they placed. Removal scans
 * one layer and clears torch blocks.
 */
package com.ao531.easyplatform.util;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TorchBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TorchPlacer {
    private static final Logger LOGGER = LoggerFactory.getLogger(TorchPlacer.class);

    private static final int TORCH_SPACING = 8;
    private static final int HOLLOW_TORCH_SPACING = 6;
    private static final int EDGE_SPACING = 4;
    private static final int EDGE_OFFSET = 2;
    private static final int MIN_HOLLOW_DEPTH = 3;
    /**
     * Flag 3 combines the block-update and client-sync bits, so neighbours react and players see
     * the change.
     */
    private static final int BLOCK_UPDATE_FLAG = 3;

    public static int placeTorchesOnPlatform(ServerLevel level, BlockPos centerPos, int chunkRadius) {
        int torchY = centerPos.getY();

        LOGGER.debug("Placing surface torches at Y={} for platform at {}", torchY, centerPos);

        // Arithmetic shift floors toward negative infinity, so x = -1 gives chunk -1, not 0.
        int centerChunkX = centerPos.getX() >> 4;
        int centerChunkZ = centerPos.getZ() >> 4;

        // Example: centre chunk 2 with radius 1 gives X from 16 to 63, three chunks or 48 blocks.
        int startX = (centerChunkX - chunkRadius) * 16;
        int endX = (centerChunkX + chunkRadius) * 16 + 15;
        int startZ = (centerChunkZ - chunkRadius) * 16;
        int endZ = (centerChunkZ + chunkRadius) * 16 + 15;

        int torchesPlaced = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos groundPos = new BlockPos.MutableBlockPos();

        // The grid starts on the chunk corner; in the 48-block example x runs 16, 24, …, 56,
        // giving six columns.
        for (int x = startX; x <= endX; x += TORCH_SPACING) {
            for (int z = startZ; z <= endZ; z += TORCH_SPACING) {
                torchPos.set(x, torchY, z);
                groundPos.set(x, torchY - 1, z);

                if (canPlaceTorch(level, torchPos, groundPos)) {
                    level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_FLAG);
                    torchesPlaced++;
                }
            }
        }

        // Edge spots sit at startX + 2 + 4k, which is never a multiple of 8 from startX, so they
        // never land on grid spots along the ring's line.
        torchesPlaced += placeEdgeTorches(level, startX, endX, startZ, endZ, torchY);

        LOGGER.debug("Placed {} surface torches", torchesPlaced);
        return torchesPlaced;
    }

    public static int placeTorchesInHollow(ServerLevel level, BlockPos centerPos, int chunkRadius, int hollowDepth) {
        // Hollows shallower than 3 get no torches and return 0.
        if (hollowDepth < MIN_HOLLOW_DEPTH) {
            return 0;
        }

        int platformY = centerPos.getY() - 1;
        // Torches go at centre Y - 4 and rest on the block at centre Y - 5.
        int groundLevelY = platformY - 3;

        int centerChunkX = centerPos.getX() >> 4;
        int centerChunkZ = centerPos.getZ() >> 4;

        int leftWallChunk = centerChunkX - chunkRadius;
        int rightWallChunk = centerChunkX + chunkRadius;
        int frontWallChunk = centerChunkZ - chunkRadius;
        int backWallChunk = centerChunkZ + chunkRadius;

        // Bounds drop one block on each side of the full chunk square. For centre chunk 2 and
        // radius 1, X spans 17 to 62.
        int innerMinX = leftWallChunk * 16 + 1;
        int innerMaxX = (rightWallChunk + 1) * 16 - 2;
        int innerMinZ = frontWallChunk * 16 + 1;
        int innerMaxZ = (backWallChunk + 1) * 16 - 2;

        LOGGER.debug("Hollow area: X[{}~{}], Z[{}~{}]", innerMinX, innerMaxX, innerMinZ, innerMaxZ);

        int torchesPlaced = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos groundPos = new BlockPos.MutableBlockPos();

        for (int x = innerMinX; x <= innerMaxX; x += HOLLOW_TORCH_SPACING) {
            for (int z = innerMinZ; z <= innerMaxZ; z += HOLLOW_TORCH_SPACING) {
                torchPos.set(x, groundLevelY, z);
                groundPos.set(x, groundLevelY - 1, z);

                if (canPlaceTorch(level, torchPos, groundPos)) {
                    level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_FLAG);
                    torchesPlaced++;
                    // Only the first three placements are logged, to keep debug output short.
                    if (LOGGER.isDebugEnabled() && torchesPlaced <= 3) {
                        LOGGER.debug("  ✓ HOLLOW TORCH PLACED at {}", torchPos);
                    }
                }
            }
        }

        LOGGER.debug("Placed {} hollow torches", torchesPlaced);
        return torchesPlaced;
    }

    /**
     * The air check stops overwriting existing blocks. It also means a spot already holding a
     * torch is skipped and not counted twice.
     */
    private static boolean canPlaceTorch(ServerLevel level, BlockPos torchPos, BlockPos groundPos) {
        BlockState ground = level.getBlockState(groundPos);
        BlockState current = level.getBlockState(torchPos);
        return ground.isSolidRender(level, groundPos) && current.isAir();
    }

    private static int placeEdgeTorches(ServerLevel level, int startX, int endX, int startZ, int endZ, int torchY) {
        int torchesPlaced = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos groundPos = new BlockPos.MutableBlockPos();

        // The X pass covers the two rows two blocks in from the Z edges. The Z pass covers the two
        // columns two blocks in from the X edges. Corner spots such as (startX + 2, startZ + 2)
        // are reached by both passes; the second pass finds a torch there and skips it.
        for (int x = startX + EDGE_OFFSET; x <= endX - EDGE_OFFSET; x += EDGE_SPACING) {
            torchPos.set(x, torchY, startZ + EDGE_OFFSET);
            groundPos.set(x, torchY - 1, startZ + EDGE_OFFSET);
            if (canPlaceTorch(level, torchPos, groundPos)) {
                level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_FLAG);
                torchesPlaced++;
            }

            torchPos.set(x, torchY, endZ - EDGE_OFFSET);
            groundPos.set(x, torchY - 1, endZ - EDGE_OFFSET);
            if (canPlaceTorch(level, torchPos, groundPos)) {
                level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_FLAG);
                torchesPlaced++;
            }
        }

        for (int z = startZ + EDGE_OFFSET; z <= endZ - EDGE_OFFSET; z += EDGE_SPACING) {
            torchPos.set(startX + EDGE_OFFSET, torchY, z);
            groundPos.set(startX + EDGE_OFFSET, torchY - 1, z);
            if (canPlaceTorch(level, torchPos, groundPos)) {
                level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_FLAG);
                torchesPlaced++;
            }

            torchPos.set(endX - EDGE_OFFSET, torchY, z);
            groundPos.set(endX - EDGE_OFFSET, torchY - 1, z);
            if (canPlaceTorch(level, torchPos, groundPos)) {
                level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_FLAG);
                torchesPlaced++;
            }
        }

        return torchesPlaced;
    }

    /**
     * Every column in the square is checked at the centre's Y, so torches at that height are
     * cleared wherever they stand. Lower layers are not scanned.
     */
    public static int removeTorchesFromPlatform(ServerLevel level, BlockPos centerPos, int chunkRadius) {
        int torchY = centerPos.getY();

        int centerChunkX = centerPos.getX() >> 4;
        int centerChunkZ = centerPos.getZ() >> 4;

        int startX = (centerChunkX - chunkRadius) * 16;
        int endX = (centerChunkX + chunkRadius) * 16 + 15;
        int startZ = (centerChunkZ - chunkRadius) * 16;
        int endZ = (centerChunkZ + chunkRadius) * 16 + 15;

        int torchesRemoved = 0;
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        for (int x = startX; x <= endX; x++) {
            for (int z = startZ; z <= endZ; z++) {
                mutablePos.set(x, torchY, z);
                BlockState state = level.getBlockState(mutablePos);

                // Matching on the TorchBlock type clears any block of that class, not only the
                // plain torch that the place methods set.
                if (state.getBlock() instanceof TorchBlock) {
                    level.setBlock(mutablePos, Blocks.AIR.defaultBlockState(), BLOCK_UPDATE_FLAG);
                    torchesRemoved++;
                }
            }
        }

        LOGGER.info("Removed {} torches from platform at {}", torchesRemoved, centerPos);
        return torchesRemoved;
    }
}
