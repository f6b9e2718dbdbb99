/*
 * Opens the schematic selection menu when a player right-clicks a FreePlatformBlock with an empty
 * main hand. The server checks the hand, side, player type, block and held item in that order and
 * returns early on any mismatch. It then builds the list of schematic names that fit the flat mode
 * and a map of their X/Z footprints. Both go to that one player in a FreeSchematicListPacket
 * together with the clicked position, and the click is cancelled so nothing else handles it.
 */
package com.ao531.easyplatform.event;

import com.ao531.easyplatform.FreePlatformBlock;
import com.ao531.easyplatform.blueprint.BuiltInSchematics;
import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.network.FreeSchematicListPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 轻量模式平台事件处理
 * 处理右键点击方块打开选择菜单
 */
@EventBusSubscriber(modid = "easyplatform")
public class FreePlatformEventHandler {

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // 只处理主手
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            // The event fires once per hand, so without this check the menu packet would be sent
            // twice for one click.
            return;
        }
        
        Level level = event.getLevel();
        // The client also receives this event, but only the server side has the SchematicManager
        // and can send packets.
        if (level.isClientSide) return;
        
        Player player = event.getEntity();
        // 跳过 FakePlayer（自动化机器点击方块不触发 GUI）
        if (player == null || player instanceof FakePlayer) return;
        // The pattern casts bind serverPlayer for PacketDistributor and serverLevel for getServer.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        BlockPos pos = event.getPos();
        BlockState state = level.getBlockState(pos);
        
        if (!(state.getBlock() instanceof FreePlatformBlock)) return;
        
        ItemStack held = event.getItemStack();
        // With an item in hand the click falls through to normal item use, such as placing a
        // block, and no menu opens.
        if (!held.isEmpty()) return;

        // 仅发送轻量蓝图列表 packet
        SchematicManager schematicManager = SchematicManager.get(serverLevel.getServer());
        List<String> schematicNames = buildFreeSchematicList(schematicManager);
        Map<String, FreeSchematicListPacket.SchematicSize> sizeMap =
                buildFreeSizeMap(schematicManager, schematicNames);
        PacketDistributor.sendToPlayer(
                serverPlayer,
                new FreeSchematicListPacket(pos, schematicNames, sizeMap));
        // Cancelling stops the block's own use action and other handlers from also acting on this
        // click.
        event.setCanceled(true);
    }

    /**
     * 构建轻量模式蓝图选项列表：
     * - 内置轻量蓝图
     * - 所有自定义蓝图中 sizeY==1 的
     */
    private static List<String> buildFreeSchematicList(SchematicManager schematicManager) {
        // Free built-in IDs come first, so they lead the menu, followed by custom schematics in
        // the manager's order.
        List<String> result = new ArrayList<>();
        result.addAll(BuiltInSchematics.getFreeBuiltInIds());
        for (SchematicManager.SchematicInfo info : schematicManager.getSchematicInfoList()) {
            // Customs whose names clash with either kind of built-in ID are skipped, so no name
            // appears twice in the list.
            if (BuiltInSchematics.isBuiltIn(info.getName())) continue;
            if (BuiltInSchematics.isFreeBuiltIn(info.getName())) continue;
            // Only single-layer schematics qualify; for example, 16x1x16 is kept while 16x2x16 is
            // dropped.
            if (info.getSize().getY() != 1) continue;
            result.add(info.getName());
        }
        return result;
    }

    /**
     * 为轻量模式蓝图列表补上 X/Z 尺寸信息，缺少信息时默认 16x16。
     */
    private static Map<String, FreeSchematicListPacket.SchematicSize> buildFreeSizeMap(
            SchematicManager schematicManager, List<String> names) {
        // The map is used only for lookups by name; menu order comes from the names list, so
        // HashMap ordering does not matter.
        Map<String, FreeSchematicListPacket.SchematicSize> map = new HashMap<>();
        for (String name : names) {
            int sizeX;
            int sizeZ;
            if (BuiltInSchematics.isFreeBuiltIn(name)) {
                // Every free built-in shares one size array; index 0 is X and index 2 is Z, and
                // index 1 (height) is not sent.
                int[] freeSize = BuiltInSchematics.getFreeSize();
                sizeX = freeSize[0];
                sizeZ = freeSize[2];
            } else {
                SchematicManager.SchematicInfo info = schematicManager.getSchematicInfo(name);
                if (info != null) {
                    Vec3i s = info.getSize();
                    sizeX = s.getX();
                    sizeZ = s.getZ();
                } else {
                    // A name with no info record still gets an entry, so the client never finds a
                    // listed name missing from the map.
                    sizeX = 16;
                    sizeZ = 16;
                }
            }
            map.put(name, new FreeSchematicListPacket.SchematicSize(sizeX, sizeZ));
        }
        return map;
    }

}
