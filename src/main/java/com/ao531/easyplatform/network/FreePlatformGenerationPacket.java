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

/**
 * <p>
 * Network packet sent from client to server when requesting free platform generation.
 * This is used for the Free Platform (FreePlatformBlock).
 * </p>
 * 
 * <p>
 * Contains all parameters needed to generate a platform:
 * <ul>
 *   <li>Position of the free platform block</li>
 *   <li>Schematic to use for generation</li>
 *   <li>Platform dimensions (X and Z sizes)</li>
 *   <li>Whether to clear area above the platform</li>
 *   <li>Height of clearance area to remove above platform</li>
 *   <li>Fill depth for platform foundation</li>
 *   <li>Whether to place torches on the platform</li>
 *   <li>Whether to create a hollow shell optimization</li>
 * </ul>
 * </p>
 * 
 * <p>
 * The platform block is destroyed after a successful generation, providing a one-time-use
 * consumable platform summoning experience.
 * </p>
 */
public record FreePlatformGenerationPacket(
    BlockPos platformPos,
    String schematic,
    int sizeX,
    int sizeZ,
    boolean clearAbove,
    int clearHeight,
    int fillDepth,
    boolean placeTorches,
    boolean hollow
) implements CustomPacketPayload {
    
    public static final CustomPacketPayload.Type<FreePlatformGenerationPacket> TYPE = 
        new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("easyplatform", "free_platform_generation"));
    
    public static final StreamCodec<ByteBuf, FreePlatformGenerationPacket> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public FreePlatformGenerationPacket decode(ByteBuf buf) {
            FriendlyByteBuf buffer = new FriendlyByteBuf(buf);
            BlockPos pos = buffer.readBlockPos();
            String schematic = buffer.readUtf();
            int sizeX = buffer.readVarInt();
            int sizeZ = buffer.readVarInt();
            boolean clearAbove = buffer.readBoolean();
            int clearHeight = buffer.readVarInt();
            int fillDepth = buffer.readVarInt();
            boolean placeTorches = buffer.readBoolean();
            boolean hollow = buffer.readBoolean();
            return new FreePlatformGenerationPacket(pos, schematic, sizeX, sizeZ, clearAbove, clearHeight, fillDepth, placeTorches, hollow);
        }
        
        @Override
        public void encode(ByteBuf buf, FreePlatformGenerationPacket packet) {
            FriendlyByteBuf buffer = new FriendlyByteBuf(buf);
            buffer.writeBlockPos(packet.platformPos());
            buffer.writeUtf(packet.schematic());
            buffer.writeVarInt(packet.sizeX());
            buffer.writeVarInt(packet.sizeZ());
            buffer.writeBoolean(packet.clearAbove());
            buffer.writeVarInt(packet.clearHeight());
            buffer.writeVarInt(packet.fillDepth());
            buffer.writeBoolean(packet.placeTorches());
            buffer.writeBoolean(packet.hollow());
        }
    };
    
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    
    public static void handle(FreePlatformGenerationPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                FreePlatformGenerationHandler.handleGeneration(
                    serverPlayer,
                    packet.platformPos(),
                    packet.schematic(),
                    packet.sizeX(),
                    packet.sizeZ(),
                    packet.clearAbove(),
                    packet.clearHeight(),
                    packet.fillDepth(),
                    packet.placeTorches(),
                    packet.hollow()
                );
            }
        });
    }
}
