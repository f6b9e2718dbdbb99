/*
 * Client-to-server request holding the platform position, the chosen schematic name and the
 * generation options. STREAM_CODEC serialises the seven fields in declaration order through a
 * FriendlyByteBuf wrapper. handle then runs PlatformGenerationHandler.handleGeneration on the
 * server's main thread for the sending player.
 */
package com.ao531.easyplatform.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PlatformGenerationPacket(
        BlockPos platformPos, 
        String schematic, 
        boolean clearAbove, 
        int clearHeight,
        int fillDepth,
        boolean placeTorches,
        boolean hollow) implements CustomPacketPayload {
    
    public static final Type<PlatformGenerationPacket> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("easyplatform", "platform_generation"));
    
    /**
     * The codec works on the raw netty ByteBuf and wraps it on each call. The wrapper shares the
     * underlying buffer, so its reads and writes advance the real packet.
     */
    public static final StreamCodec<ByteBuf, PlatformGenerationPacket> STREAM_CODEC = 
        new StreamCodec<>() {
            @Override
            public PlatformGenerationPacket decode(ByteBuf buf) {
                var friendlyBuf = new FriendlyByteBuf(buf);
                // Read order must mirror encode exactly. The three booleans look alike on the
                // wire, so reordering either side would silently swap clearAbove, placeTorches and
                // hollow.
                BlockPos pos = friendlyBuf.readBlockPos();
                String schematic = friendlyBuf.readUtf();
                boolean clearAbove = friendlyBuf.readBoolean();
                // These var-ints are taken as sent. handleGeneration only bounds the resulting Y
                // range to the world's build height.
                int clearHeight = friendlyBuf.readVarInt();
                int fillDepth = friendlyBuf.readVarInt();
                boolean placeTorches = friendlyBuf.readBoolean();
                boolean hollow = friendlyBuf.readBoolean();
                return new PlatformGenerationPacket(
                        pos, 
                        schematic, 
                        clearAbove, 
                        clearHeight,
                        fillDepth,
                        placeTorches,
                        hollow);
            }
            
            @Override
            public void encode(ByteBuf buf, PlatformGenerationPacket packet) {
                var friendlyBuf = new FriendlyByteBuf(buf);
                friendlyBuf.writeBlockPos(packet.platformPos());
                friendlyBuf.writeUtf(packet.schematic());
                friendlyBuf.writeBoolean(packet.clearAbove());
                friendlyBuf.writeVarInt(packet.clearHeight());
                friendlyBuf.writeVarInt(packet.fillDepth());
                friendlyBuf.writeBoolean(packet.placeTorches());
                friendlyBuf.writeBoolean(packet.hollow());
            }
        };
    
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    

    public static void handle(PlatformGenerationPacket packet, IPayloadContext context) {
        // enqueueWork defers the world edit to the main server thread. context.player() is the
        // sender, and anything other than a ServerPlayer is ignored.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                PlatformGenerationHandler.handleGeneration(
                    serverPlayer, 
                    packet.platformPos(), 
                    packet.schematic(), 
                    packet.clearAbove(), 
                    packet.clearHeight(),
                    packet.fillDepth(),
                    packet.placeTorches(),
                    packet.hollow());
            }
        });
    }
}
