/*
 * Routes a schematic list sent by the server to the client GUI, refreshing an open
 * PlatformConfigScreen in place or else opening a new one for the given platform position with the
 * list already loaded.
 */
package com.ao531.easyplatform.client;

import com.ao531.easyplatform.network.SchematicListPacket;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * 客戶端封包處理器
 */
public class ClientPacketHandler {


    public static void handleSchematicList(BlockPos platformPos, List<String> schematics, 
                                          Map<String, SchematicListPacket.SchematicSize> schematicSizes) {
        Minecraft mc = Minecraft.getInstance();
        
        // 如果當前已有 GUI 開啟，更新它
        if (mc.screen instanceof PlatformConfigScreen screen) {
            // On this path platformPos is not used; the open screen keeps the position it was
            // built with.
            screen.setAvailableSchematics(schematics, schematicSizes);
        } else {
            // 否則開啟新的 GUI
            PlatformConfigScreen newScreen = new PlatformConfigScreen(platformPos);
            newScreen.setAvailableSchematics(schematics, schematicSizes);
            mc.setScreen(newScreen);
        }
    }
}
