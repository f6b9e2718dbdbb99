/*
 * A block that, on an empty-hand right-click, has the server send that player the schematic names
 * with their sizes and a border preview at the configured radius. When a different block replaces
 * it, the block tells the dimension's players to drop that preview. Built-in ids and their shared
 * size come from BuiltInSchematics, and custom ones from SchematicManager, which loads them the
 * first time a server asks.
 */
package com.ao531.easyplatform;

import com.ao531.easyplatform.blueprint.BuiltInSchematics;
import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.config.PlatformConfig;
import com.ao531.easyplatform.network.BorderSyncPacket;
import com.ao531.easyplatform.network.SchematicListPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 平台方块：空手右键打开平台设置画面并显示边界预览
 */
public class PlatformBlock extends Block {
    // The clear height and fill depth the Platform screen starts with.
    private static final int DEFAULT_CLEAR_HEIGHT = 20;
    private static final int DEFAULT_FILL_DEPTH = 5;

    public PlatformBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * With an empty main hand the server sends the clicking player the schematic list and the
     * border preview; the screen opens when the list arrives.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        // Only the main hand counts, so an item held just in the off hand does not stop the block
        // from answering.
        if (!player.getMainHandItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        // The client gets this far too but builds and sends nothing; it only reaches the return
        // below.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            SchematicManager schematicManager = SchematicManager.get(serverPlayer.getServer());
            // Built-ins first, then the custom names; the screen adds "default" itself.
            List<String> schematics = new ArrayList<>(BuiltInSchematics.getBuiltInIds());
            Map<String, SchematicListPacket.SchematicSize> sizes = new HashMap<>();
            // The array is read as X, Y, Z, so [0] and [2] are the width and depth that every
            // built-in shares, along with one chunk radius for all of them.
            int[] builtInSize = BuiltInSchematics.getSize();
            for (String id : schematics) {
                sizes.put(id, new SchematicListPacket.SchematicSize(
                        BuiltInSchematics.getChunkRadius(), builtInSize[0], builtInSize[2]));
            }
            for (String name : schematicManager.getAvailableSchematics()) {
                // A custom file named after a built-in or free built-in id is left out, so no name
                // is listed twice.
                if (BuiltInSchematics.isBuiltIn(name) || BuiltInSchematics.isFreeBuiltIn(name)) continue;
                Vec3i size = schematicManager.getSchematicInfo(name).getSize();
                // The radius uses X only, with integer division: a 48-wide schematic gives 48 / 16
                // / 2 = 1, and a 31-wide one gives 0.
                schematics.add(name);
                // The radius PlatformGenerationHandler.calculateChunkRadius gives this size.
                sizes.put(name, new SchematicListPacket.SchematicSize(
                        size.getX() / 16 / 2, size.getX(), size.getZ()));
            }
            // Both packets go in one send, list first; the border uses the config radius and the
            // screen's starting heights, not the size of any listed schematic.
            PacketDistributor.sendToPlayer(serverPlayer,
                    new SchematicListPacket(pos, schematics, sizes),
                    BorderSyncPacket.add(pos, PlatformConfig.HORIZONTAL_CHUNK_RADIUS.get(),
                            DEFAULT_CLEAR_HEIGHT, DEFAULT_FILL_DEPTH));
        }
        // SUCCESS on the client, CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * Broken or removed by the generation: every player in the level drops this block's preview.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // As in the Free Platform block, this runs on the server only, and not when the same block
        // stays with a new state.
        if (level instanceof ServerLevel serverLevel && !state.is(newState.getBlock())) {
            PacketDistributor.sendToPlayersInDimension(serverLevel, BorderSyncPacket.remove(pos));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
