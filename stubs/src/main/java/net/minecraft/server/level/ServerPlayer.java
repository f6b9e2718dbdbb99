// Stand-in for Minecraft 1.21.1 (see README): a player on the server; it keeps the system
// messages it is sent, and its permission level stands in for the server's operator list.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    /** Every system message sent to this player, in order. */
    public final List<Component> messages = new ArrayList<>();
    private final ServerLevel level;
    private int permissionLevel;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
        this.level = level;
    }

    public ServerLevel serverLevel() {
        return level;
    }

    public MinecraftServer getServer() {
        return level.getServer();
    }

    /** 0 for a player who is no operator, up to 4 for the owner of a single-player world with cheats. */
    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(getServer(), this);
    }
}
