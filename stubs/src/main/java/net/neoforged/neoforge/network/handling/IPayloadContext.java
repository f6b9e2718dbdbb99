// Stand-in for NeoForge 21.1 (see README): the side a payload arrived on and who it concerns.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sending player on the server side, the local player on the client side. */
    Player player();

    /** Runs the task on the main thread; the stand-in is already on it. */
    CompletableFuture<Void> enqueueWork(Runnable task);
}
