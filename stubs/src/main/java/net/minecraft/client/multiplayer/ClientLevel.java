// Stand-in for Minecraft 1.21.1 (see README): the client's view of the world; in single player
// it reads the integrated server's blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Level world;

    public ClientLevel(Level world) {
        super(true, null);
        this.world = world;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return world.getBlockState(pos);
    }
}
