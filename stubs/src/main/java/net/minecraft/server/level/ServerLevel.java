// Stand-in for Minecraft 1.21.1 (see README): the server's world; it keeps its players and
// counts the particles and sounds it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** Each sound played, in order. */
    public final List<SoundEvent> soundsPlayed = new ArrayList<>();
    /** How many particles were sent. */
    public int particlesSent;

    public ServerLevel(MinecraftServer server) {
        super(false, new HashMap<>());
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public <T extends ParticleOptions> int sendParticles(T type, double posX, double posY, double posZ,
            int particleCount, double xOffset, double yOffset, double zOffset, double speed) {
        particlesSent += particleCount;
        return players.size();
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        soundsPlayed.add(sound);
    }
}
