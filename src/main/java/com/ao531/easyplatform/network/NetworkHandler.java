/*
 * Registers each custom payload of the mod on the MOD event bus when NeoForge fires
 * RegisterPayloadHandlersEvent. The two generation requests are registered as client-to-server,
 * and the two schematic lists and two border syncs as server-to-client, each with its type, codec
 * and handler.
 */
package com.ao531.easyplatform.network;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "easyplatform", bus = EventBusSubscriber.Bus.MOD)
public class NetworkHandler {
    public static final String PROTOCOL_VERSION = "1.1";

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // NeoForge compares this version string between both sides, so any change to a codec
        // layout needs a new PROTOCOL_VERSION to keep mismatched builds apart.
        PayloadRegistrar registrar = event.registrar("easyplatform").versioned(PROTOCOL_VERSION);

        registrar.playToServer(
                PlatformGenerationPacket.TYPE,
                PlatformGenerationPacket.STREAM_CODEC,
                PlatformGenerationPacket::handle);

        registrar.playToClient(
                SchematicListPacket.TYPE,
                SchematicListPacket.STREAM_CODEC,
                SchematicListPacket::handle);

        registrar.playToClient(
                BorderSyncPacket.TYPE,
                BorderSyncPacket.STREAM_CODEC,
                BorderSyncPacket::handle);

        registrar.playToClient(
                FreeBorderSyncPacket.TYPE,
                FreeBorderSyncPacket.STREAM_CODEC,
                FreeBorderSyncPacket::handle);

        registrar.playToClient(
                FreeSchematicListPacket.TYPE,
                FreeSchematicListPacket.STREAM_CODEC,
                FreeSchematicListPacket::handle);

        registrar.playToServer(
                FreePlatformGenerationPacket.TYPE,
                FreePlatformGenerationPacket.STREAM_CODEC,
                FreePlatformGenerationPacket::handle);
    }

    // Helper method to create ResourceLocation
    public static ResourceLocation id(String path) {
        // Uses the same "easyplatform" namespace as the registrar above and the payload TYPE ids.
        return ResourceLocation.fromNamespaceAndPath("easyplatform", path);
    }

    public static String getProtocolVersion() {
        return PROTOCOL_VERSION;
    }
}
