package com.ao531.easyplatform.network;

import com.ao531.easyplatform.FreePlatformBlock;
import com.ao531.easyplatform.blueprint.BuiltInSchematics;
import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.util.TickScheduler;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Handles server-side logic for free platform generation from {@link FreePlatformBlock}.
 * Unlike the normal platform generation, free platforms:
 * <ul>
 *   <li>Generate downward only</li>
 *   <li>Place a single-layer schematic at the base (same as normal platform)</li>
 *   <li>Optionally clear area above the schematic level</li>
 *   <li>Optionally fill blocks below with specified depth</li>
 *   <li>Support optional hollow shell for zones >= 4 deep</li>
 *   <li>Optionally place torches at schematic level + 1</li>
 *   <li>Self-destruct after 5 seconds with particle effects</li>
 * </ul>
 * </p>
 * 
 * <p>
 * <b>Schematic Application:</b>
 * <ul>
 *   <li>The actual schematic (custom or built-in) is placed at position Y-1</li>
 *   <li>If no schematic is found for custom names, smooth stone is used</li>
 *   <li>The fill depth starts at Y-2 (one below the schematic level)</li>
 * </ul>
 * </p>
 * 
 * <p>
 * <b>Area Calculation:</b>
 * <ul>
 *   <li>The block's facing direction determines platform placement</li>
 *   <li>X/Z sizes are exact block dimensions, not offsets from center</li>
 *   <li>Size 1x1 means exactly 1 block in each direction</li>
 *   <li>Size 4x4 means exactly 4 blocks in each direction</li>
 * </ul>
 * </p>
 * 
 * <p>
 * <b>Hollow Shell Optimization:</b>
 * When hollow is enabled and depth >= 4:
 * <ul>
 *   <li>Layers 1-3 blocks below the base (Y-2 to Y-4) are replaced with air (hollow zone)</li>
 *   <li>Outer edge of hollow zone remains as stone walls</li>
 *   <li>Layers further down are fully filled with stone</li>
 *   <li>Torches are placed inside the hollow zone at a regular interval if torches are enabled</li>
 *   <li>Bedrock blocks are never replaced in any mode</li>
 * </ul>
 * </p>
 * 
 * <p>
 * <b>Self-Destruction Feature:</b> After generation, the platform block:
 * <ol>
 *   <li>Emits particle effects for 5 seconds (100 ticks)</li>
 *   <li>Removes itself using the tick scheduler</li>
 *   <li>Plays completion sound effect</li>
 * </ol>
 * </p>
 * 
 * <p>
 * <b>Security:</b> The handler validates block type and prevents modification
 * of Bedrock throughout the generation process.
 * </p>
 */
public class FreePlatformGenerationHandler {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(FreePlatformGenerationHandler.class);
    
    /** Maximum platform size in either dimension */
    private static final int MAX_SIZE = 256;
    
    /** Duration of particle effect in ticks (5 seconds) */
    private static final int PARTICLE_DURATION_TICKS = 100;
    
    /** Block update flags: UPDATE_CLIENTS without neighbor notification */
    private static final int BLOCK_UPDATE_CLIENTS = 2;
    
    /** Block update flags: UPDATE_ALL (notify neighbors and clients) */
    private static final int BLOCK_UPDATE_ALL = 3;
    
    /** Minimum depth for hollow shell optimization */
    private static final int MIN_HOLLOW_DEPTH = 4;
    
    /** Number of layers below the platform that form the hollow zone */
    private static final int HOLLOW_LAYERS = 3;
    
    /**
     * Handles free platform generation request from the client.
     * 
     * <p>
     * Generation process:
     * <ol>
     *   <li>Validates the block is a free platform type</li>
     *   <li>Determines target corner based on the block's facing direction</li>
     *   <li>Processes blocks clear/fill certain sizes in and around platform</li>
     *   <li>Places schematic or fill blocks at base level (Y-1)</li>
     *   <li>Places torches above fillable blocks if enabled</li>
     *   <li>Deletes original block and launches celebratory fireworks</li>
     * </ol>
     * </p>
     * 
     * @param player The player who initiated the generation (provides context)
     * @param platformPos Position of the free platform block to convert and remove
     * @param schematic Name of the schematic to use (built-in or custom)
     * @param sizeX Width of platform in blocks (1-256)
     * @param sizeZ Depth of platform in blocks (1-256)
     * @param clearAbove Whether to remove blocks above the platform
     * @param clearHeight Height of clearance area to remove above platform
     * @param fillDepth Depth of fill area to create below platform
     * @param placeTorches Whether to place torches on the platform
     * @param hollow Whether to create a hollow shell optimization
     */
    public static void handleGeneration(ServerPlayer player, BlockPos platformPos, 
                                       String schematic, int sizeX, int sizeZ, 
                                       boolean clearAbove, int clearHeight, int fillDepth,
                                       boolean placeTorches, boolean hollow) {
        // Validate player exists
        if (player == null) {
            LOGGER.warn("Player is null, cannot generate free platform");
            return;
        }
        
        // Verify the block is actually a free platform
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(platformPos);
        if (!(state.getBlock() instanceof FreePlatformBlock)) {
            player.sendSystemMessage(Component.literal(
                    "§cError: Can only use on free platform blocks!"));
            LOGGER.warn("Block at {} is not a free platform block", platformPos);
            return;
        }
        
        // Validate size constraints
        if (sizeX <= 0 || sizeZ <= 0 || sizeX > MAX_SIZE || sizeZ > MAX_SIZE) {
            player.sendSystemMessage(Component.literal(
                    "§cError: Invalid size! Must be 1-" + MAX_SIZE));
            return;
        }
        
        LOGGER.info("Player {} generating free platform at {} with size {}x{}, schematic {}", 
                player.getName().getString(), platformPos, sizeX, sizeZ, schematic);
        
        try {
            // Get the facing direction from the block state
            Direction facing = state.getValue(FreePlatformBlock.FACING);
            BlockPos cornerPos = calculateCornerPosition(platformPos, facing, sizeX, sizeZ);
            
            // Create area bounds and process blocks
            AreaBounds bounds = new AreaBounds(cornerPos, sizeX, sizeZ, clearHeight, fillDepth);
            processBlocks(level, platformPos, bounds, clearAbove, fillDepth, hollow);
            
            // Apply the actual schematic or pattern at schematic level (Y-1)
            applySchematicOrPattern(level, cornerPos, schematic, sizeX, sizeZ);
            
            // Place torches if requested (above base level)
            if (placeTorches) {
                int torchCount = placeTorchesOnFreePlatform(level, cornerPos, sizeX, sizeZ);
                // Also place torches in hollow zone if applicable
                if (hollow && fillDepth >= MIN_HOLLOW_DEPTH) {
                    torchCount += placeTorchesInFreeHollow(level, cornerPos, sizeX, sizeZ, fillDepth);
                }
                LOGGER.debug("Placed {} torches", torchCount);
            }
            
            // Start the particle effect and self-destruction
            spawnFireworkParticlesAndDestroy(level, platformPos);
            
            player.sendSystemMessage(Component.literal(
                    "§aFree platform generated successfully!"));
            LOGGER.info("Free platform generated successfully at {}", platformPos);
            
        } catch (Exception e) {
            LOGGER.error("Error generating free platform", e);
            player.sendSystemMessage(Component.literal(
                    "§cError generating platform: " + e.getMessage()));
        }
    }
    
    /**
     * Calculates the corner position based on the block's facing direction.
     * 
     * <p>
     * <ul>
     *   <li>North: Corner is at block position, area extends South-East</li>
     *   <li>South: Corner is offset by size-1 in X and Z</li>
     *   <li>East: Corner is offset by size-1 in X, extends South</li>
     *   <li>West: Corner is offset by size-1 in Z, extends East</li>
     * </ul>
     * </p>
     * 
     * @param blockPos Position of the platform block
     * @param facing Direction the block is facing
     * @param sizeX Width of platform
     * @param sizeZ Depth of platform
     * @return The corner position for the platform
     */
    private static BlockPos calculateCornerPosition(BlockPos blockPos, Direction facing, 
                                                   int sizeX, int sizeZ) {
        return switch (facing) {
            case NORTH -> {
                // Looking North: platform extends to the South and East
                // Corner is at the block position
                yield blockPos;
            }
            case SOUTH -> {
                // Looking South: platform extends to the North and West
                // Corner is offset by size-1 in X and Z
                yield blockPos.offset(-(sizeX - 1), 0, -(sizeZ - 1));
            }
            case EAST -> {
                // Looking East: platform extends to the West and South
                // Corner is offset by size-1 in X
                yield blockPos.offset(-(sizeX - 1), 0, 0);
            }
            case WEST -> {
                // Looking West: platform extends to the East and North
                // Corner is offset by size-1 in Z
                yield blockPos.offset(0, 0, -(sizeZ - 1));
            }
            default -> blockPos;
        };
    }
    
    private static void applySchematicOrPattern(ServerLevel level, BlockPos cornerPos,
                                                String schematic, int sizeX, int sizeZ) {
        int platformY = cornerPos.getY() - 1;
        
        // Check if it's a built-in free schematic first
        if (BuiltInSchematics.isFreeBuiltIn(schematic)) {
            var type = BuiltInSchematics.getFreeType(schematic);
            if (type != null) {
                BuiltInSchematics.applyFree(level, cornerPos, type, sizeX, sizeZ);
                LOGGER.info("Applied free built-in schematic '{}' at {}", schematic, cornerPos);
                return;
            }
        }
        
        // Try to get custom schematic from SchematicManager
        SchematicManager manager = SchematicManager.get(level.getServer());
        StructureTemplate template = manager.getSchematics().get(schematic);
        
        if (template != null) {
            // Check template height - must be 1 for schematic layer
            Vec3i templateSize = template.getSize();
            if (templateSize.getY() != 1) {
                // Height is not 1, fall back to default fill
                LOGGER.warn("Schematic '{}' height is not 1, using default fill", schematic);
                applyDefaultFill(level, cornerPos, sizeX, sizeZ, platformY);
                return;
            }
            
            // Place the custom schematic at schematic level (Y-1)
            BlockPos placePos = new BlockPos(cornerPos.getX(), platformY, cornerPos.getZ());
            
            // Configure placement settings; a larger template is cut to the requested area
            StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(Rotation.NONE)
                .setMirror(Mirror.NONE)
                .setIgnoreEntities(true)
                .setBoundingBox(new BoundingBox(placePos.getX(), platformY, placePos.getZ(),
                        placePos.getX() + sizeX - 1, platformY, placePos.getZ() + sizeZ - 1));
            
            // Track bedrock positions before placement so they can be restored
            List<BlockPos> bedrockPositions = new ArrayList<>();
            
            // Check if schematic is smaller than requested area
            int actualSizeX = Math.min(sizeX, templateSize.getX());
            int actualSizeZ = Math.min(sizeZ, templateSize.getZ());
            
            // Scan for bedrock
            for (int x = 0; x < actualSizeX; x++) {
                for (int z = 0; z < actualSizeZ; z++) {
                    BlockPos worldPos = placePos.offset(x, 0, z);
                    if (level.getBlockState(worldPos).is(Blocks.BEDROCK)) {
                        bedrockPositions.add(worldPos.immutable());
                    }
                }
            }
            
            // Place the schematic
            template.placeInWorld(level, placePos, placePos, settings, level.random, BLOCK_UPDATE_ALL);
            
            // Restore bedrock
            for (BlockPos pos : bedrockPositions) {
                level.setBlock(pos, Blocks.BEDROCK.defaultBlockState(), BLOCK_UPDATE_ALL);
            }
            
            // Fill remaining area if schematic is smaller than requested
            if (templateSize.getX() < sizeX || templateSize.getZ() < sizeZ) {
                fillRemainingArea(level, cornerPos, sizeX, sizeZ, templateSize.getX(), 
                        templateSize.getZ(), platformY);
            }
            
            LOGGER.info("Applied custom schematic '{}' at {}", schematic, cornerPos);
        } else {
            // No schematic found, use default fill (smooth stone)
            applyDefaultFill(level, cornerPos, sizeX, sizeZ, platformY);
        }
    }
    
    private static void applyDefaultFill(ServerLevel level, BlockPos cornerPos,
                                        int sizeX, int sizeZ, int platformY) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockState smoothStone = Blocks.SMOOTH_STONE.defaultBlockState();
        
        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                pos.set(cornerPos.getX() + x, platformY, cornerPos.getZ() + z);
                if (!level.getBlockState(pos).is(Blocks.BEDROCK)) {
                    level.setBlock(pos, smoothStone, BLOCK_UPDATE_CLIENTS);
                }
            }
        }
    }
    
    private static void fillRemainingArea(ServerLevel level, BlockPos cornerPos,
                                         int sizeX, int sizeZ, int schematicSizeX, 
                                         int schematicSizeZ, int platformY) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockState smoothStone = Blocks.SMOOTH_STONE.defaultBlockState();
        
        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                if (x >= schematicSizeX || z >= schematicSizeZ) {
                    pos.set(cornerPos.getX() + x, platformY, cornerPos.getZ() + z);
                    if (!level.getBlockState(pos).is(Blocks.BEDROCK)) {
                        level.setBlock(pos, smoothStone, BLOCK_UPDATE_CLIENTS);
                    }
                }
            }
        }
    }
    
    /**
     * Encapsulates the area boundaries for block processing.
     */
    private static class AreaBounds {
        final int minX, maxX, minZ, maxZ, minY, maxY, platformY;
        
        AreaBounds(BlockPos corner, int sizeX, int sizeZ, int clearHeight, int fillDepth) {
            this.minX = corner.getX();
            this.maxX = corner.getX() + sizeX - 1;
            this.minZ = corner.getZ();
            this.maxZ = corner.getZ() + sizeZ - 1;
            this.platformY = corner.getY() - 1;
            this.minY = (int) Math.max(Integer.MIN_VALUE, (long) this.platformY - fillDepth);
            this.maxY = (int) Math.min(Integer.MAX_VALUE, (long) this.platformY + clearHeight);
        }
    }
    
    /**
     * Processes all blocks in the platform area based on configuration.
     * 
     * <p>
     * Processing order:
     * <ol>
     *   <li>Fill below with stone/air (top layers hollow if applicable, lower layers filled)</li>
     *   <li>Clear above the base layer</li>
     * </ol>
     * Bedrock blocks and the platform block, which removes itself after the effect, are never modified.
     * </p>
     * 
     * @param level The world level
     * @param platformPos Position of the free platform block
     * @param bounds The area boundaries
     * @param clearAbove Whether to clear blocks above
     * @param fillDepth Depth of fill area
     * @param hollow Whether to create a hollow shell optimization
     */
    private static void processBlocks(ServerLevel level, BlockPos platformPos, AreaBounds bounds, 
                                    boolean clearAbove, int fillDepth, boolean hollow) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        
        // Determine if we should use hollow optimization
        boolean shouldBeHollow = hollow && fillDepth >= MIN_HOLLOW_DEPTH;
        
        // Only visit layers that exist within the world's build height
        int startY = Math.max(bounds.minY, level.getMinBuildHeight());
        int endY = Math.min(bounds.maxY, level.getMaxBuildHeight() - 1);
        
        for (int x = bounds.minX; x <= bounds.maxX; x++) {
            for (int z = bounds.minZ; z <= bounds.maxZ; z++) {
                for (int y = startY; y <= endY; y++) {
                    mutablePos.set(x, y, z);
                    BlockState currentState = level.getBlockState(mutablePos);
                    
                    // Never replace bedrock, nor the platform block itself
                    if (currentState.is(Blocks.BEDROCK) || mutablePos.equals(platformPos)) {
                        continue;
                    }
                    
                    processBlock(level, mutablePos, x, z, y, bounds, clearAbove, fillDepth, shouldBeHollow);
                }
            }
        }
    }
    
    /**
     * Processes a single block based on its position in the area.
     * 
     * @param level The world level
     * @param pos The mutable block position
     * @param x World X coordinate
     * @param z World Z coordinate
     * @param y World Y coordinate
     * @param bounds The area boundaries
     * @param clearAbove Whether to clear blocks above
     * @param fillDepth Depth of fill area
     * @param shouldBeHollow Whether hollow optimization is active
     */
    private static void processBlock(ServerLevel level, BlockPos.MutableBlockPos pos,
                                   int x, int z, int y, AreaBounds bounds,
                                   boolean clearAbove, int fillDepth, boolean shouldBeHollow) {
        // Fill below the platform base layer
        if (y < bounds.platformY && y >= bounds.minY) {
            if (shouldBeHollow && isInHollowZone(y, bounds.platformY)) {
                // In hollow zone - only place stone on edges, air inside
                if (isOuterEdge(x, z, bounds)) {
                    level.setBlock(pos, Blocks.STONE.defaultBlockState(), BLOCK_UPDATE_CLIENTS);
                } else {
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), BLOCK_UPDATE_CLIENTS);
                }
            } else {
                // Not in hollow zone - fill with stone normally
                level.setBlock(pos, Blocks.STONE.defaultBlockState(), BLOCK_UPDATE_CLIENTS);
            }
        }
        // Clear above schematic base blocks if requested
        else if (y != bounds.platformY && clearAbove && y > bounds.platformY && y <= bounds.maxY) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), BLOCK_UPDATE_CLIENTS);
        }
    }
    
    /**
     * Checks if a Y coordinate falls within the hollow zone.
     * 
     * <p>
     * The hollow zone is the top layers of the fill area that should be air
     * when hollow optimization is enabled. This creates an empty cavity
     * while keeping stone walls on the outer edges.
     * </p>
     * 
     * @param y Current Y coordinate
     * @param platformY Platform base Y level
     * @return true if in hollow zone
     */
    private static boolean isInHollowZone(int y, int platformY) {
        int distanceFromPlatform = platformY - y;
        // Hollow zone is layers 1, 2, and 3 below platform (HOLLOW_LAYERS = 3)
        return distanceFromPlatform >= 1 && 
               distanceFromPlatform <= HOLLOW_LAYERS;
    }
    
    /**
     * Checks if a coordinate is on the outer edge of the area.
     * 
     * @param x Current X coordinate
     * @param z Current Z coordinate
     * @param bounds The area boundaries
     * @return true if on outer edge
     */
    private static boolean isOuterEdge(int x, int z, AreaBounds bounds) {
        return x == bounds.minX || x == bounds.maxX || 
               z == bounds.minZ || z == bounds.maxZ;
    }
    
    /**
     * Places torches on the free platform.
     * 
     * <p>
     * Torches are placed one layer above the base in a grid every 8 blocks,
     * plus additional torches 2 blocks inside the edges.
     * </p>
     * 
     * @param level The world level
     * @param cornerPos Corner position of the platform
     * @param sizeX Width of the platform
     * @param sizeZ Depth of the platform
     * @return Number of torches placed
     */
    private static int placeTorchesOnFreePlatform(ServerLevel level, BlockPos cornerPos, int sizeX, int sizeZ) {
        // Place torches one layer above the platform base level
        int torchY = cornerPos.getY();
        
        // Spacing between grid torches (every 8 blocks)
        int spacing = 8;
        
        int minX = cornerPos.getX();
        int minZ = cornerPos.getZ();
        int maxX = minX + sizeX - 1;
        int maxZ = minZ + sizeZ - 1;
        
        int torchCount = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos belowPos = new BlockPos.MutableBlockPos();
        
        // Place torches in a grid pattern
        for (int x = minX; x <= maxX; x += spacing) {
            for (int z = minZ; z <= maxZ; z += spacing) {
                torchPos.set(x, torchY, z);
                belowPos.set(x, torchY - 1, z);
                
                // Check if we can place a torch here (solid block below, air at current position)
                if (canPlaceTorch(level, torchPos, belowPos)) {
                    level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_ALL);
                    torchCount++;
                }
            }
        }
        
        // Also place torches along the edges with smaller spacing for better coverage
        torchCount += placeEdgeTorches(level, minX, maxX, minZ, maxZ, torchY);
        
        return torchCount;
    }
    
    /**
     * Places torches in the hollow zone of the free platform.
     * 
     * <p>
     * Torches are only placed if the hollow zone exists (fillDepth >= 4).
     * They are placed in a grid pattern on the floor of the hollow area.
     * </p>
     * 
     * @param level The world level
     * @param cornerPos Corner position of the platform
     * @param sizeX Width of the platform
     * @param sizeZ Depth of the platform
     * @param fillDepth Total fill depth
     * @return Number of torches placed
     */
    private static int placeTorchesInFreeHollow(ServerLevel level, BlockPos cornerPos, int sizeX, int sizeZ, int fillDepth) {
        // Only place in hollow zone if requested depth qualifies
        if (fillDepth < MIN_HOLLOW_DEPTH) {
            return 0;
        }
        
        int platformY = cornerPos.getY() - 1;
        int torchY = platformY - HOLLOW_LAYERS; // Bottom of hollow zone
        int minX = cornerPos.getX() + 1; // Inside the edges
        int maxX = cornerPos.getX() + sizeX - 2;
        int minZ = cornerPos.getZ() + 1;
        int maxZ = cornerPos.getZ() + sizeZ - 2;
        
        // Torch spacing for hollow zone (slightly smaller than the platform grid)
        int spacing = 6;
        
        int torchCount = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos belowPos = new BlockPos.MutableBlockPos();
        
        // Place torches on the floor of the hollow zone
        for (int x = minX; x <= maxX; x += spacing) {
            for (int z = minZ; z <= maxZ; z += spacing) {
                torchPos.set(x, torchY, z);
                belowPos.set(x, torchY - 1, z);
                
                // Check if we can place a torch (floor must be solid, position must be air)
                if (canPlaceTorch(level, torchPos, belowPos)) {
                    level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_ALL);
                    torchCount++;
                }
            }
        }
        
        return torchCount;
    }
    
    /**
     * Checks if a torch can be placed at the specified position.
     * 
     * @param level The world level
     * @param pos Torch position
     * @param below Block position below the torch
     * @return true if torch can be placed, false otherwise
     */
    private static boolean canPlaceTorch(ServerLevel level, BlockPos pos, BlockPos below) {
        BlockState belowState = level.getBlockState(below);
        BlockState currentState = level.getBlockState(pos);
        return belowState.isSolidRender(level, below) && currentState.isAir();
    }
    
    /**
     * Places torches along the edges of the platform.
     * 
     * @param level The world level
     * @param minX Minimum X coordinate
     * @param maxX Maximum X coordinate
     * @param minZ Minimum Z coordinate
     * @param maxZ Maximum Z coordinate
     * @param torchY Y level for torches
     * @return Number of torches placed
     */
    private static int placeEdgeTorches(ServerLevel level, int minX, int maxX, int minZ, int maxZ, int torchY) {
        int count = 0;
        BlockPos.MutableBlockPos torchPos = new BlockPos.MutableBlockPos();
        BlockPos.MutableBlockPos belowPos = new BlockPos.MutableBlockPos();
        
        // Edge torch spacing
        int edgeOffset = 2; // Place torches 2 blocks inside the edge
        int edgeSpacing = 4; // Smaller spacing for edge torches
        
        // North and south edges (minZ + offset, maxZ - offset)
        for (int x = minX + edgeOffset; x <= maxX - edgeOffset; x += edgeSpacing) {
            torchPos.set(x, torchY, minZ + edgeOffset);
            belowPos.set(x, torchY - 1, minZ + edgeOffset);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_ALL);
                count++;
            }
            
            torchPos.set(x, torchY, maxZ - edgeOffset);
            belowPos.set(x, torchY - 1, maxZ - edgeOffset);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_ALL);
                count++;
            }
        }
        
        // West and east edges (minX + offset, maxX - offset)
        for (int z = minZ + edgeOffset; z <= maxZ - edgeOffset; z += edgeSpacing) {
            torchPos.set(minX + edgeOffset, torchY, z);
            belowPos.set(minX + edgeOffset, torchY - 1, z);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_ALL);
                count++;
            }
            
            torchPos.set(maxX - edgeOffset, torchY, z);
            belowPos.set(maxX - edgeOffset, torchY - 1, z);
            if (canPlaceTorch(level, torchPos, belowPos)) {
                level.setBlock(torchPos, Blocks.TORCH.defaultBlockState(), BLOCK_UPDATE_ALL);
                count++;
            }
        }
        
        return count;
    }
    
    /**
     * Spawns particle effects for 5 seconds and then destroys the platform block.
     * 
     * <p>
     * Particle effect pattern:
     * <ul>
     *   <li>Uses {@link ParticleTypes#FIREWORK} and {@link ParticleTypes#WAX_ON}</li>
     *   <li>Particles rise in a spiral pattern</li>
     *   <li>Sound effect plays at start</li>
     *   <li>Block removes itself after timer completes</li>
     * </ul>
     * </p>
     * 
     * @param level The world level
     * @param platformPos Position of the platform block
     */
    private static void spawnFireworkParticlesAndDestroy(ServerLevel level, BlockPos platformPos) {
        BlockPos immutablePos = platformPos.immutable();
        
        // Play a sound effect at the start
        level.playSound(null, immutablePos, 
                SoundEvents.FIREWORK_ROCKET_LAUNCH, 
                SoundSource.BLOCKS, 1.0f, 1.0f);
        
        // Schedule particle spawning for each tick using the tick scheduler
        scheduleParticleTask(level, immutablePos, 0);
    }
    
    private static void scheduleParticleTask(ServerLevel level, BlockPos pos, int ticksPassed) {
        if (level.getServer() == null) {
            return;
        }
        
        // Check if we should continue or stop
        if (!level.getServer().isRunning()) {
            return;
        }
        
        if (ticksPassed >= PARTICLE_DURATION_TICKS) {
            // Timer expired, destroy the block
            destroyPlatformBlock(level, pos);
            return;
        }
        
        // Spawn particles every other tick
        if (ticksPassed % 2 == 0) {
            spawnParticles(level, pos, ticksPassed);
        }
        
        // Schedule the next tick
        final int nextTick = ticksPassed + 1;
        TickScheduler.runNextTick(() -> scheduleParticleTask(level, pos, nextTick));
    }
    
    private static void spawnParticles(ServerLevel level, BlockPos pos, int currentTick) {
        // Spawn particles at the platform block position
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5;
        
        // Create a spiral pattern of particles
        for (int i = 0; i < 3; i++) {
            double angle = (currentTick * 0.1 + i * 2.0) % (2 * Math.PI);
            double radius = 0.5;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = (currentTick / (double) PARTICLE_DURATION_TICKS) * 2.0; // Rise up over time
            
            // Spawn firework particles
            level.sendParticles(
                ParticleTypes.FIREWORK,
                x + offsetX, y + offsetY, z + offsetZ,
                1, // count
                0.0, 0.0, 0.0, // deltaX, deltaY, deltaZ
                0.02 // speed
            );
            
            // Also spawn some wax particles for variety
            level.sendParticles(
                    ParticleTypes.WAX_ON,
                    x + offsetX, y + offsetY, z + offsetZ,
                    1, // count
                    0.0, 0.0, 0.0, // deltaX, deltaY, deltaZ
                    0.0 // speed
            );
        }
    }
    
    private static void destroyPlatformBlock(ServerLevel level, BlockPos pos) {
        // Safety check to prevent exceptions if server is being shut down
        if (level.getServer() == null || !level.getServer().isRunning()) {
            return;
        }
        
        // Check if the block still exists and is a free platform block
        if (level.getBlockState(pos).getBlock() instanceof FreePlatformBlock) {
            // Remove the platform block itself
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), BLOCK_UPDATE_ALL);
            
            // Play a final sound effect
            level.playSound(null, pos, 
                    SoundEvents.FIREWORK_ROCKET_BLAST, 
                    SoundSource.BLOCKS, 1.0f, 1.0f);
            
            // Final particle burst
            double x = pos.getX() + 0.5;
            double y = pos.getY() + 0.5;
            double z = pos.getZ() + 0.5;
            
            for (int i = 0; i < 20; i++) {
                double offsetX = (level.random.nextDouble() - 0.5) * 2.0;
                double offsetY = (level.random.nextDouble() - 0.5) * 2.0;
                double offsetZ = (level.random.nextDouble() - 0.5) * 2.0;
                
                level.sendParticles(
                    ParticleTypes.FIREWORK,
                    x + offsetX, y + offsetY, z + offsetZ,
                    1,
                    0.0, 0.0, 0.0,
                    0.1
                );
            }
            
            LOGGER.info("Free platform block destroyed after particle effect at {}", pos);
        }
    }
}
