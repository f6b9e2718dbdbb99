/*
 * Tells clients to add, remove or clear the world-border outlines drawn around platform centers.
 * The add, remove and clearAll factories build a packet, with zeros or BlockPos.ZERO in fields the
 * action does not use. The codec puts the action first, then the center and three integers. On
 * receipt the handler moves work to the client main thread, where ClientProxy sends the action to
 * ClientBorderRenderer.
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
 * 同步边界状态包
 * 服务端发送给客户端，用于同步世界边界显示
 */
public record BorderSyncPacket(
    BlockPos center,           // 中心位置
    int chunkRadius,           // 区块半径
    int clearHeight,           // 清空高度
    int fillDepth,             // 填充深度
    Action action              // 动作类型
) implements CustomPacketPayload {

    /**
     * This ID, "easyplatform:border_sync", has to be the one the payload is registered under on
     * both server and client.
     */
    public static final CustomPacketPayload.Type<BorderSyncPacket> TYPE = 
        new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("easyplatform", "border_sync"));

    /**
     * 动作类型
     */
    public enum Action {
        ADD,     // 添加边界
        REMOVE,  // 移除边界
        CLEAR    // 清空所有边界
    }

    // 工厂方法：添加边界
    public static BorderSyncPacket add(BlockPos center, int chunkRadius, int clearHeight, int fillDepth) {
        return new BorderSyncPacket(center, chunkRadius, clearHeight, fillDepth, Action.ADD);
    }

    // 工厂方法：移除边界
    public static BorderSyncPacket remove(BlockPos center) {
        // Removal is keyed only by center; the zero fields are written but the client ignores
        // them.
        return new BorderSyncPacket(center, 0, 0, 0, Action.REMOVE);
    }

    // 工厂方法：清空所有边界
    public static BorderSyncPacket clearAll() {
        return new BorderSyncPacket(BlockPos.ZERO, 0, 0, 0, Action.CLEAR);
    }

    public static final StreamCodec<FriendlyByteBuf, BorderSyncPacket> STREAM_CODEC = 
        new StreamCodec<>() {
            @Override
            public BorderSyncPacket decode(FriendlyByteBuf buf) {
                // Decode must read in exactly the order encode writes (action, center, radius,
                // height, depth), or every later field shifts.
                Action action = buf.readEnum(Action.class);
                BlockPos center = buf.readBlockPos();
                int chunkRadius = buf.readVarInt();
                int clearHeight = buf.readVarInt();
                int fillDepth = buf.readVarInt();
                return new BorderSyncPacket(center, chunkRadius, clearHeight, fillDepth, action);
            }

            @Override
            public void encode(FriendlyByteBuf buf, BorderSyncPacket packet) {
                // writeEnum sends the constant's ordinal, so reordering the Action constants
                // changes how packets already in use are read.
                buf.writeEnum(packet.action);
                buf.writeBlockPos(packet.center);
                // VarInts keep small non-negative values short; a negative value would still be
                // sent, at five bytes.
                buf.writeVarInt(packet.chunkRadius);
                buf.writeVarInt(packet.clearHeight);
                buf.writeVarInt(packet.fillDepth);
            }
        };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BorderSyncPacket packet, IPayloadContext context) {
        // Payload handlers can run off the main thread, so renderer state is only touched inside
        // enqueueWork.
        context.enqueueWork(() -> ClientProxy.handleBorderSync(packet));
    }

    /**
     * 客户端代理
     */
    private static class ClientProxy {
        /**
         * The switch handles all three Action constants, so there is no default branch.
         */
        static void handleBorderSync(BorderSyncPacket packet) {
            switch (packet.action) {
                case ADD:
                    ClientBorderRenderer.addBorder(packet.center, packet.chunkRadius, 
                        packet.clearHeight, packet.fillDepth);
                    break;
                case REMOVE:
                    ClientBorderRenderer.removeBorder(packet.center);
                    break;
                case CLEAR:
                    ClientBorderRenderer.removeAllBorders();
                    break;
            }
        }
    }
}
