/*
 * Carries a platform position, an ordered list of schematic names and a name-to-footprint map from
 * server to client, then shows them in a FreePlatformConfigScreen. STREAM_CODEC writes and reads
 * the fields in one fixed order. handle defers the work to the client's main thread, where
 * ClientProxy either refreshes the config screen already open or opens a new one bound to the
 * packet's position.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.client.FreePlatformConfigScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record FreeSchematicListPacket(BlockPos platformPos, List<String> schematics,
        Map<String, FreeSchematicListPacket.SchematicSize> sizeMap)
        implements CustomPacketPayload {

    public static final Type<FreeSchematicListPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("easyplatform", "free_schematic_list"));

    public record SchematicSize(int sizeX, int sizeZ) {
    }

    /**
     * Wire layout: block position, list count, each name, map count, then for each entry its name
     * followed by sizeX and sizeZ as var-ints. decode must read in exactly this order, or every
     * later field shifts.
     */
    public static final StreamCodec<FriendlyByteBuf, FreeSchematicListPacket> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public FreeSchematicListPacket decode(FriendlyByteBuf buf) {
            BlockPos pos = buf.readBlockPos();
            int size = buf.readVarInt();
            List<String> schematics = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                schematics.add(buf.readUtf());
            }
            int sizeMapSize = buf.readVarInt();
            // The list keeps the sender's order, but map entries arrive in the sender's map
            // iteration order. A name sent twice keeps the last size read.
            Map<String, SchematicSize> sizeMap = new HashMap<>();
            for (int i = 0; i < sizeMapSize; i++) {
                String name = buf.readUtf();
                int x = buf.readVarInt();
                int z = buf.readVarInt();
                sizeMap.put(name, new SchematicSize(x, z));
            }
            return new FreeSchematicListPacket(pos, schematics, sizeMap);
        }

        @Override
        public void encode(FriendlyByteBuf buf, FreeSchematicListPacket packet) {
            buf.writeBlockPos(packet.platformPos());
            buf.writeVarInt(packet.schematics().size());
            for (String s : packet.schematics()) {
                buf.writeUtf(s);
            }
            buf.writeVarInt(packet.sizeMap().size());
            for (var entry : packet.sizeMap().entrySet()) {
                buf.writeUtf(entry.getKey());
                buf.writeVarInt(entry.getValue().sizeX());
                buf.writeVarInt(entry.getValue().sizeZ());
            }
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(FreeSchematicListPacket packet, IPayloadContext context) {
        // enqueueWork moves the screen change off the network thread onto the main client thread,
        // where Minecraft.screen is read and replaced.
        context.enqueueWork(() -> ClientProxy.handleOnClient(packet));
    }

    private static class ClientProxy {
        static void handleOnClient(FreeSchematicListPacket packet) {
            Minecraft mc = Minecraft.getInstance();
            // An open config screen is updated in place and keeps the position it was built with.
            // The packet's platformPos is used only when a new screen has to be created.
            if (mc.screen instanceof FreePlatformConfigScreen screen) {
                screen.setAvailableSchematics(packet.schematics(), packet.sizeMap());
            } else {
                FreePlatformConfigScreen screen = new FreePlatformConfigScreen(packet.platformPos());
                screen.setAvailableSchematics(packet.schematics(), packet.sizeMap());
                mc.setScreen(screen);
            }
        }
    }
}
