/*
 * Mirrors BorderSyncPacket for flat-mode platforms, whose outline is a rectangle set by a corner
 * and X/Z cell counts instead of a center and chunk radius. The platform block position serves as
 * the key the client uses to find the outline again for removal. Factories fill unused fields with
 * placeholders, and the codec writes the action first, then both positions and four VarInts. The
 * handler queues the update onto the client main thread, where ClientProxy calls the matching
 * ClientBorderRenderer method.
 */
package com.ao531.easyplatform.network;

import com.ao531.easyplatform.client.ClientBorderRenderer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 同步轻量平台边界状态包
 */
public record FreeBorderSyncPacket(
    BlockPos platformPos,      // 平台方块位置（作为标识）
    BlockPos corner,           // 角落位置
    int sizeX,                 // X方向格子数
    int sizeZ,                 // Z方向格子数
    int clearHeight,           // 清空高度
    int fillDepth,             // 填充深度
    Action action              // 动作类型
) implements CustomPacketPayload {

    /**
     * The "free_border_sync" path keeps this payload type apart from "border_sync", so each packet
     * has its own codec and handler.
     */
    public static final CustomPacketPayload.Type<FreeBorderSyncPacket> TYPE = 
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("easyplatform", "free_border_sync"));

    /**
     * 动作类型
     */
    public enum Action {
        ADD,     // 添加边界
        REMOVE,  // 移除边界
        CLEAR    // 清空所有边界
    }

    // 工厂方法：添加边界
    public static FreeBorderSyncPacket add(BlockPos platformPos, BlockPos corner, 
            int sizeX, int sizeZ, int clearHeight, int fillDepth) {
        return new FreeBorderSyncPacket(platformPos, corner, sizeX, sizeZ, clearHeight, fillDepth, Action.ADD);
    }

    // 工厂方法：移除边界
    public static FreeBorderSyncPacket remove(BlockPos platformPos) {
        // The corner is set to platformPos only because the record needs a non-null position to
        // encode; removal reads only platformPos.
        return new FreeBorderSyncPacket(platformPos, platformPos, 0, 0, 0, 0, Action.REMOVE);
    }

    // 工厂方法：清空所有边界
    public static FreeBorderSyncPacket clearAll() {
        // Clearing carries no position, so both positions are BlockPos.ZERO.
        return new FreeBorderSyncPacket(BlockPos.ZERO, BlockPos.ZERO, 0, 0, 0, 0, Action.CLEAR);
    }

    public static final StreamCodec<FriendlyByteBuf, FreeBorderSyncPacket> STREAM_CODEC = 
        new StreamCodec<>() {
            @Override
            public FreeBorderSyncPacket decode(FriendlyByteBuf buf) {
                // Field order here must match encode exactly: action, platformPos, corner, sizeX,
                // sizeZ, clearHeight, fillDepth.
                Action action = buf.readEnum(Action.class);
                BlockPos platformPos = buf.readBlockPos();
                BlockPos corner = buf.readBlockPos();
                int sizeX = buf.readVarInt();
                int sizeZ = buf.readVarInt();
                int clearHeight = buf.readVarInt();
                int fillDepth = buf.readVarInt();
                return new FreeBorderSyncPacket(platformPos, corner, sizeX, sizeZ, clearHeight, fillDepth, action);
            }

            @Override
            public void encode(FriendlyByteBuf buf, FreeBorderSyncPacket packet) {
                // The enum is sent as its ordinal, so the order of ADD, REMOVE and CLEAR is part
                // of the wire format.
                buf.writeEnum(packet.action);
                buf.writeBlockPos(packet.platformPos);
                buf.writeBlockPos(packet.corner);
                buf.writeVarInt(packet.sizeX);
                buf.writeVarInt(packet.sizeZ);
                buf.writeVarInt(packet.clearHeight);
                buf.writeVarInt(packet.fillDepth);
            }
        };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(FreeBorderSyncPacket packet, IPayloadContext context) {
        // enqueueWork moves the renderer update onto the client main thread.
        context.enqueueWork(() -> ClientProxy.handleFreeBorderSync(packet));
    }

    /**
     * 客户端代理
     */
    private static class ClientProxy {
        static void handleFreeBorderSync(FreeBorderSyncPacket packet) {
            switch (packet.action) {
                case ADD:
                    // platformPos is stored as the key and corner with the sizes sets the drawn
                    // rectangle; the same platformPos later lets REMOVE find this outline.
                    ClientBorderRenderer.addFreeBorderWithPlatformPos(packet.platformPos, packet.corner, 
                        packet.sizeX, packet.sizeZ,
                        packet.clearHeight, packet.fillDepth);
                    break;
                case REMOVE:
                    ClientBorderRenderer.removeFreeBorder(packet.platformPos);
                    break;
                case CLEAR:
                    // CLEAR calls the same removeAllBorders as BorderSyncPacket's CLEAR, so either
                    // packet type acts on the same renderer call.
                    ClientBorderRenderer.removeAllBorders();
                    break;
            }
        }
    }
}
