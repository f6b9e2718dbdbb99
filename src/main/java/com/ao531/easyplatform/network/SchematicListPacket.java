/*
 * Server-to-client payload listing the schematics available for the platform at the given
 * position, with each one's chunk radius and block size. The codec serialises the list and the map
 * in a fixed order. handle passes the decoded values, on the client's main thread, through the
 * nested ClientProxy to ClientPacketHandler.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.client.ClientPacketHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SchematicListPacket(
        BlockPos platformPos,
        List<String> schematics,
        Map<String, SchematicListPacket.SchematicSize> schematicSizes) implements CustomPacketPayload {

    public static final Type<SchematicListPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("easyplatform", "schematic_list"));

    /**
     * Unlike FreeSchematicListPacket.SchematicSize, each entry here also carries a chunkRadius
     * alongside the block dimensions.
     */
    public record SchematicSize(int chunkRadius, int sizeX, int sizeZ) {
    }

    /**
     * Layout: position, list count and names, then map count and, per entry, name, chunkRadius,
     * sizeX and sizeZ. decode must consume the four entry fields in this order.
     */
    public static final StreamCodec<FriendlyByteBuf, SchematicListPacket> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SchematicListPacket decode(FriendlyByteBuf buf) {
            BlockPos pos = buf.readBlockPos();
            int size = buf.readVarInt();
            List<String> schematics = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                schematics.add(buf.readUtf());
            }
            
            // 读取蓝图尺寸信息 
            int sizeMapSize = buf.readVarInt();
            // A name sent twice collapses to its last entry. The list and the map are filled
            // independently, so a name may appear in one without the other.
            Map<String, SchematicSize> schematicSizes = new HashMap<>();
            for (int i = 0; i < sizeMapSize; i++) {
                String name = buf.readUtf();
                int chunkRadius = buf.readVarInt();
                int sizeX = buf.readVarInt();
                int sizeZ = buf.readVarInt();
                schematicSizes.put(name, new SchematicSize(chunkRadius, sizeX, sizeZ));
            }

            return new SchematicListPacket(pos, schematics, schematicSizes);
        }

        @Override
        public void encode(FriendlyByteBuf buf, SchematicListPacket packet) {
            buf.writeBlockPos(packet.platformPos());
            buf.writeVarInt(packet.schematics().size());
            
            for (String s : packet.schematics()) {
                buf.writeUtf(s);
            }
            
            // 写入蓝图尺寸信息 
            buf.writeVarInt(packet.schematicSizes().size());
            for (var entry : packet.schematicSizes().entrySet()) {
                buf.writeUtf(entry.getKey());
                buf.writeVarInt(entry.getValue().chunkRadius());
                buf.writeVarInt(entry.getValue().sizeX());
                buf.writeVarInt(entry.getValue().sizeZ());
            }

        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SchematicListPacket packet, IPayloadContext context) {
        // The client handler runs on the main client thread via enqueueWork rather than on the
        // network thread.
        context.enqueueWork(() -> {
            ClientProxy.handleSchematicList(
                    packet.platformPos(), 
                    packet.schematics(), 
                    packet.schematicSizes());
        });
    }

    // Client接口
    private static class ClientProxy {
        /**
         * Forwards the three decoded values unchanged to ClientPacketHandler.handleSchematicList.
         */
        static void handleSchematicList(BlockPos platformPos, List<String> schematics, 
                                        Map<String, SchematicSize> schematicSizes) {
            ClientPacketHandler.handleSchematicList(
                    platformPos, 
                    schematics, 
                    schematicSizes);
        }
    }
}
