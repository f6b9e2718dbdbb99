/*
 * Turns a platform block into a cleared, filled and decorated area on the server. handleGeneration
 * first checks the block and the schematic, derives a chunk radius and builds AreaBounds. It then
 * rewrites terrain through processBlocks, applies the schematic on the layer below the platform
 * block, optionally places torches, and starts a 100-tick particle animation. The animation
 * re-queues itself one tick at a time through TickScheduler and ends by removing the platform
 * block. Any exception is reported to the requesting player instead of propagating.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.PlatformBlock;
import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.util.TickScheduler;
import com.ao531.easyplatform.util.TorchPlacer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 平台生成处理器 - 处理平台的地形生成、蓝图应用和特效
 */
public class PlatformGenerationHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlatformGenerationHandler.class);

    // Constants
    private static final int MAX_CHUNK_RADIUS = 5;
    private static final int PARTICLE_DURATION_TICKS = 100; // 5 seconds at 20 TPS
    /**
     * Flag 2 sends the change to clients without neighbour updates; it is used for the bulk
     * terrain edits.
     */
    private static final int BLOCK_UPDATE_CLIENTS = 2;
    /**
     * Flag 3 adds neighbour updates to the client sync; it is used only when the platform block is
     * removed.
     */
    private static final int BLOCK_UPDATE_ALL = 3;

    // 生成空心区域需要满足的最小深度
    private static final int MIN_HOLLOW_DEPTH = 4;
    // 空心区域的层数
    private static final int HOLLOW_LAYERS = 3;

    /**
     * Each validation failure returns before any block is changed. An exception thrown part-way
     * leaves the blocks already written in place and only reports the message.
     */
    public static void handleGeneration(ServerPlayer player, BlockPos platformPos, String schematic,
            boolean clearAbove, int clearHeight, int fillDepth, boolean placeTorches, boolean hollow) {
        if (player == null) {
            LOGGER.warn("Player is null, cannot generate platform");
            return;
        }

        ServerLevel level = player.serverLevel();

        // Verify block at platform position is a platform block
        BlockState blockState = level.getBlockState(platformPos);
        // The packet only supplies a position, so the block there is checked again now, because it
        // may have changed since the client sent the request.
        if (!(blockState.getBlock() instanceof PlatformBlock)) {
            player.sendSystemMessage(Component.literal("§cError: Can only use on platform blocks!"));
            LOGGER.warn("Block at {} is not a platform block, it's: {}",
                    platformPos, blockState.getBlock().getName().getString());
            return;
        }

        LOGGER.info("Player {} generating platform at {} with schematic {}, hollow={}",
                player.getName().getString(), platformPos, schematic, hollow);

        try {
            // applySchematic is given no name, so the selection made by setActiveSchematic is what
            // it places; this call must come first.
            SchematicManager schematicManager = SchematicManager.get(level.getServer());

            // Set active schematic
            if (!schematicManager.setActiveSchematic(schematic)) {
                player.sendSystemMessage(Component.literal("§cError: Schematic '" + schematic + "' not found!"));
                return;
            }

            // Calculate and validate chunk radius based on schematic size
            int chunkRadius = calculateChunkRadius(schematicManager, schematic, player);
            // On a -1 result, calculateChunkRadius has already told the player the reason.
            if (chunkRadius < 0) {
                return; // Error already sent to player
            }

            // Calculate area bounds
            AreaBounds bounds = new AreaBounds(platformPos, chunkRadius, clearHeight, fillDepth);

            // Process blocks: clear above and fill below (with optional hollow)
            processBlocks(level, platformPos, bounds, clearAbove, fillDepth, hollow);

            // Apply schematic to the platform layer
            schematicManager.applySchematic(level, platformPos, bounds.platformY, chunkRadius);

            // Torches are placed after the schematic, on the finished surface. The hollow-interior
            // pass uses the same depth test as processBlocks, so it runs only when the hollow was
            // actually dug.
            if (placeTorches) {
                // 1. 在平台上放置火把
                int torchCount = TorchPlacer.placeTorchesOnPlatform(level, platformPos, chunkRadius);

                // 2. 空心模式且深度满足要求时，在空心区域内部放置火把
                if (hollow && fillDepth >= MIN_HOLLOW_DEPTH) {
                    torchCount += TorchPlacer.placeTorchesInHollow(level, platformPos, chunkRadius, fillDepth);
                }

                LOGGER.debug("Placed {} torches", torchCount);
            }

            // Spawn fireworks and schedule platform destruction
            spawnFireworkParticlesAndDestroy(level, platformPos);

            player.sendSystemMessage(Component.literal("§aPlatform generated successfully!"));
            LOGGER.info("Platform generated successfully at {}", platformPos);

        } catch (Exception e) {
            LOGGER.error("Error generating platform", e);
            player.sendSystemMessage(Component.literal("§cError generating platform: " + e.getMessage()));
        }
    }

    /**
     * 计算并验证蓝图的区块半径
     * 
     * @return 区块半径，-1表示错误
     */
    private static int calculateChunkRadius(SchematicManager manager, String schematic, ServerPlayer player) {
        // The name "default" bypasses getSchematicInfo and every size check below.
        if ("default".equals(schematic)) {
            return 1; // Default is 3x3 chunks
        }

        SchematicManager.SchematicInfo info = manager.getSchematicInfo(schematic);
        if (info == null) {
            player.sendSystemMessage(Component.literal("§cError: Cannot get schematic info!"));
            return -1;
        }

        // Verify height is 1
        if (info.getSize().getY() != 1) {
            player.sendSystemMessage(Component.literal("§cError: Schematic height must be 1! Current: " +
                    info.getSize().getY()));
            return -1;
        }

        // Verify size is square
        int sizeX = info.getSize().getX();
        int sizeZ = info.getSize().getZ();
        if (sizeX != sizeZ) {
            player.sendSystemMessage(Component.literal("§cError: Schematic must be square!"));
            return -1;
        }

        // Verify size is multiple of 16
        if (sizeX % 16 != 0) {
            player.sendSystemMessage(Component.literal("§cError: Schematic size must be multiple of 16!"));
            return -1;
        }

        // Calculate chunk radius
        int numChunks = sizeX / 16;
        // Example: 16 blocks gives 1 chunk and radius 0, a single chunk. 48 gives 3 chunks and
        // radius 1. 176 gives 11 chunks and radius 5, the largest accepted. 192 gives radius 6 and
        // is rejected.
        int chunkRadius = numChunks / 2;

        // Verify not exceeding maximum
        if (chunkRadius < 0 || chunkRadius > MAX_CHUNK_RADIUS) {
            player.sendSystemMessage(Component.literal(
                    "§cError: Schematic size exceeds limit! Max: 11x11 chunks"));
            return -1;
        }

        return chunkRadius;
    }

    /**
     * 区域边界类 - 封装平台生成区域的所有边界信息
     */
    private static class AreaBounds {
        /**
         * These are inclusive block and chunk bounds of the work area. The Y bounds are not
         * clamped here; processBlocks limits them to the build height.
         */
        final int minX, maxX, minZ, maxZ, minY, maxY;
        /**
         * platformY is the layer just below the platform block, where the schematic goes. Fill
         * lies below it and clearing above it.
         */
        final int platformY;
        final int minChunkX, maxChunkX, minChunkZ, maxChunkZ;

        AreaBounds(BlockPos platformPos, int chunkRadius, int clearHeight, int fillDepth) {
            // >> 4 is floor division by 16, so negative coordinates map correctly, e.g. x = -1
            // lies in chunk -1.
            int centerChunkX = platformPos.getX() >> 4;
            int centerChunkZ = platformPos.getZ() >> 4;

            this.minChunkX = centerChunkX - chunkRadius;
            this.maxChunkX = centerChunkX + chunkRadius;
            this.minChunkZ = centerChunkZ - chunkRadius;
            this.maxChunkZ = centerChunkZ + chunkRadius;

            // Example: platform x = 40 is chunk 2. With radius 1, chunks 1..3 give minX = 16 and
            // maxX = 63, a 48-block span aligned to chunk borders.
            this.minX = minChunkX * 16;
            this.maxX = (maxChunkX + 1) * 16 - 1;
            this.minZ = minChunkZ * 16;
            this.maxZ = (maxChunkZ + 1) * 16 - 1;
            this.platformY = platformPos.getY() - 1;
            // Example: with the platform block at y = 65, platformY is 64, and fillDepth 5 with
            // clearHeight 10 gives minY 59 and maxY 74.
            this.minY = platformY - fillDepth;
            this.maxY = platformY + clearHeight;
        }
    }

    /**
     * 处理区域内所有方块的清除和填充
     */
    private static void processBlocks(ServerLevel level, BlockPos platformPos, AreaBounds bounds,
            boolean clearAbove, int fillDepth, boolean hollow) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();

        // 只有深度满足时才启用空心
        boolean shouldBeHollow = hollow && fillDepth >= MIN_HOLLOW_DEPTH;

        // 限制在世界建筑高度范围内
        int minY = Math.max(bounds.minY, level.getMinBuildHeight());
        // getMaxBuildHeight is exclusive, hence the -1. Clamping keeps the loops inside the
        // buildable range.
        int maxY = Math.min(bounds.maxY, level.getMaxBuildHeight() - 1);

        // Every column of the area is visited over the whole clamped height, with one block read
        // per position. At radius 5 that is 176 by 176 columns.
        for (int x = bounds.minX; x <= bounds.maxX; x++) {
            for (int z = bounds.minZ; z <= bounds.maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    mutablePos.set(x, y, z);
                    BlockState currentState = level.getBlockState(mutablePos);

                    // Never modify bedrock, nor the platform block: it removes itself after the effect
                    if (currentState.is(Blocks.BEDROCK) || mutablePos.equals(platformPos)) {
                        continue;
                    }

                    // processBlock receives the shared mutable position, which holds this
                    // iteration's coordinates only.
                    processBlock(level, mutablePos, y, bounds, clearAbove, fillDepth, shouldBeHollow);
                }
            }
        }
    }

    /**
     * 处理单个方块的逻辑
     */
    private static void processBlock(ServerLevel level, BlockPos.MutableBlockPos pos,
            int y, AreaBounds bounds, boolean clearAbove, int fillDepth, boolean shouldBeHollow) {
        // The fill band runs from platformY - fillDepth up to platformY - 1, e.g. 59..63 for
        // platformY 64 and depth 5. platformY itself matches neither branch and is left to the
        // schematic.
        if (y < bounds.platformY && y >= bounds.platformY - fillDepth) {
            // 【填充层】
            if (shouldBeHollow && isInHollowZone(y, bounds.platformY)) {
                // 空心区域的处理
                if (isOuterEdge(pos, bounds)) {
                    // 边缘保留支撑柱
                    level.setBlock(pos, Blocks.STONE.defaultBlockState(), BLOCK_UPDATE_CLIENTS);
                } else {
                    // 内部挖空
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), BLOCK_UPDATE_CLIENTS);
                }
            } else {
                // 正常填充石头
                level.setBlock(pos, Blocks.STONE.defaultBlockState(), BLOCK_UPDATE_CLIENTS);
            }
        } else if (y != bounds.platformY && clearAbove && y > bounds.platformY && y <= bounds.maxY) {
            // Clear above platform
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), BLOCK_UPDATE_CLIENTS);
        }
    }

    /**
     * 判断Y坐标是否在空心区域内
     */
    private static boolean isInHollowZone(int y, int platformY) {
        // With HOLLOW_LAYERS 3 and platformY 64 the hollow is y 61..63. MIN_HOLLOW_DEPTH 4 leaves
        // at least one solid stone layer beneath it, e.g. 59..60 for depth 5.
        int distanceFromPlatform = platformY - y;
        return distanceFromPlatform >= 1 && distanceFromPlatform <= HOLLOW_LAYERS;
    }

    /**
     * 判断该方块是否在区域的外边缘
     */
    private static boolean isOuterEdge(BlockPos pos, AreaBounds bounds) {
        // localX 0 in the first chunk is exactly minX, and localX 15 in the last chunk is exactly
        // maxX. The hollow therefore keeps a one-block stone wall on its rim while its inside
        // becomes air.
        int localX = pos.getX() & 0xF;
        int localZ = pos.getZ() & 0xF;
        int chunkX = pos.getX() >> 4;
        int chunkZ = pos.getZ() >> 4;

        return (chunkX == bounds.minChunkX && localX == 0) ||
                (chunkX == bounds.maxChunkX && localX == 15) ||
                (chunkZ == bounds.minChunkZ && localZ == 0) ||
                (chunkZ == bounds.maxChunkZ && localZ == 15);
    }

    /**
     * 生成烟花升空效果并在5秒后销毁平台方块
     */
    private static void spawnFireworkParticlesAndDestroy(ServerLevel level, BlockPos platformPos) {
        // The position is copied before the scheduled lambdas capture it, so later changes to a
        // mutable caller position cannot move the effect.
        BlockPos immutablePos = platformPos.immutable();

        // Play firework launch sound
        level.playSound(null, immutablePos, SoundEvents.FIREWORK_ROCKET_LAUNCH,
                SoundSource.BLOCKS, 1.0F, 1.0F);

        // Start particle animation
        scheduleParticleTask(level, immutablePos, 0);
    }

    /**
     * 调度粒子效果任务
     */
    private static void scheduleParticleTask(ServerLevel level, BlockPos pos, int ticksPassed) {
        // 检查服务器是否还在运行
        if (level.getServer() == null || !level.getServer().isRunning()) {
            LOGGER.debug("Server stopped, cancelling particle effect at {}", pos);
            return;
        }

        // Each call handles one tick and re-queues itself. Reaching 100 ends the chain by removing
        // the block, so particles appear on the 50 even ticks 0..98.
        if (ticksPassed >= PARTICLE_DURATION_TICKS) {
            // 完成后销毁方块
            destroyPlatformBlock(level, pos);
            return;
        }

        // Spawn particles every 2 ticks
        if (ticksPassed % 2 == 0) {
            spawnParticles(level, pos, ticksPassed);
        }

        // 安全地调度下一个tick
        int nextTick = ticksPassed + 1;
        // nextTick is held in an effectively final local so the lambda can capture it;
        // TickScheduler runs it on a later tick.
        TickScheduler.runNextTick(() -> scheduleParticleTask(level, pos, nextTick));
    }

    /**
     * 生成粒子效果
     */
    private static void spawnParticles(ServerLevel level, BlockPos pos, int currentTick) {
        double centerX = pos.getX() + 0.5;
        double centerY = pos.getY() + 0.5;
        double centerZ = pos.getZ() + 0.5;

        // Spawn spiral firework particles
        for (int i = 0; i < 3; i++) {
            // Three points about 2 radians apart turn 0.1 radian per tick; at tick 20 the angles
            // are 2.0, 4.0 and 6.0.
            double angle = (currentTick * 0.1 + i * 2.0) % (Math.PI * 2);
            double radius = 0.5;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            // The height rises linearly from 0 at tick 0 to 1.96 at tick 98, so the spiral climbs
            // about two blocks.
            double offsetY = (currentTick / (double) PARTICLE_DURATION_TICKS) * 2.0;

            level.sendParticles(ParticleTypes.FIREWORK,
                    centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                    1, 0, 0, 0, 0.02);

            level.sendParticles(ParticleTypes.WAX_ON,
                    centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                    1, 0, 0, 0, 0);
        }
    }

    /**
     * 销毁平台方块
     */
    private static void destroyPlatformBlock(ServerLevel level, BlockPos pos) {
        if (level.getServer() == null || !level.getServer().isRunning()) {
            return;
        }

        // After 100 ticks the block may already be gone or replaced. Only a PlatformBlock is
        // removed; otherwise nothing happens.
        if (level.getBlockState(pos).getBlock() instanceof PlatformBlock) {
            // Set to air without drops
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), BLOCK_UPDATE_ALL);

            // Extra visual effect
            level.playSound(null, pos, SoundEvents.FIREWORK_ROCKET_BLAST,
                    SoundSource.BLOCKS, 1.0F, 1.0F);

            // Burst of particles
            double centerX = pos.getX() + 0.5;
            double centerY = pos.getY() + 0.5;
            double centerZ = pos.getZ() + 0.5;

            for (int i = 0; i < 20; i++) {
                // Each offset is uniform in [-1, 1), scattering the 20 burst particles within a
                // two-block cube around the centre.
                double offsetX = (level.random.nextDouble() - 0.5) * 2.0;
                double offsetY = (level.random.nextDouble() - 0.5) * 2.0;
                double offsetZ = (level.random.nextDouble() - 0.5) * 2.0;

                level.sendParticles(ParticleTypes.FIREWORK,
                        centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                        1, 0, 0, 0, 0.1);
            }

            LOGGER.info("Platform block destroyed after particle effect at {}", pos);
        }
    }
}
