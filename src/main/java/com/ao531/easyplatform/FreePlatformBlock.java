/*
 * A horizontal block whose facing is kept in its state and set on placement to point back at the
 * player. On the server, when a different block replaces it, it tells every player in its
 * dimension to drop its Free Platform preview.
 */
package com.ao531.easyplatform;

import com.ao531.easyplatform.network.FreeBorderSyncPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 轻量平台方块：朝向决定方块位于平台区域的哪个角；右键由 FreePlatformEventHandler 处理
 */
public class FreePlatformBlock extends Block {
    /**
     * HORIZONTAL_FACING holds only north, south, east or west, so up and down can never be stored.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public FreePlatformBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, setValue on FACING in the constructor and in getStateForPlacement would
        // throw, because the property would not belong to the block's states.
        builder.add(FACING);
    }

    /**
     * The front faces the placing player, as a furnace's does.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A player looking north gets a block facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * Broken or removed by the generation: every player in the level drops this block's preview.
     */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only the server sends the packet, and a change that keeps this block, such as a new
        // facing, keeps the preview.
        if (level instanceof ServerLevel serverLevel && !state.is(newState.getBlock())) {
            PacketDistributor.sendToPlayersInDimension(serverLevel, FreeBorderSyncPacket.remove(pos));
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
