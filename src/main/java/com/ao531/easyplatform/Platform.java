/*
 * Registers the mod's two platform blocks and their block items through deferred registers, and
 * attaches those registers to the mod event bus in the constructor. The constructor also adds
 * mod-bus listeners for common setup and creative tab filling. It subscribes this instance to the
 * game event bus so that onServerStarting runs at server start, and it registers a common config
 * spec. At server start, SchematicManager.get is called with the server.
 */
package com.ao531.easyplatform;

import com.ao531.easyplatform.blueprint.SchematicManager;
import com.ao531.easyplatform.config.PlatformConfig;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(Platform.MODID)
public class Platform {
    public static final String MODID = "easyplatform";

    private static final Logger LOGGER = LoggerFactory.getLogger(Platform.class);

    /**
     * These registers only create their entries after they are attached to the mod event bus in
     * the constructor; the suppliers below run at registration time, not when the class loads.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);

    public static final DeferredBlock<Block> PLATFORM_BLOCK = BLOCKS.register("platform", () -> new PlatformBlock(
        BlockBehaviour.Properties.of()
            .mapColor(MapColor.WOOD)
            .strength(2.0f)
            .sound(SoundType.WOOD)
            .noOcclusion() // 允许透光，其他方块的光能穿透平台
            .requiresCorrectToolForDrops()
    ));

    /**
     * The block is resolved lazily inside the supplier, because the deferred block holds no value
     * until block registration has run.
     */
    public static final DeferredItem<BlockItem> PLATFORM_BLOCK_ITEM = ITEMS.register("platform", () -> new BlockItem(PLATFORM_BLOCK.get(), new Item.Properties()));

    public static final DeferredBlock<Block> FREE_PLATFORM_BLOCK = BLOCKS.register("free_platform", () -> new FreePlatformBlock(
        BlockBehaviour.Properties.of()
            .mapColor(MapColor.DEEPSLATE)
            .strength(2.0f)
            .sound(SoundType.DEEPSLATE)
            .noOcclusion() // 允许透光，其他方块的光能穿透平台
            .requiresCorrectToolForDrops()
    ));

    public static final DeferredItem<BlockItem> FREE_PLATFORM_BLOCK_ITEM = ITEMS.register("free_platform", () -> new BlockItem(FREE_PLATFORM_BLOCK.get(), new Item.Properties()));


    public Platform(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Initializing EasyPlatform mod...");

        // Attaching the registers here is what makes the static entries above actually get
        // registered.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::addCreative);

        // This is needed for the @SubscribeEvent method onServerStarting to receive game-bus
        // events; the mod-bus listeners above are wired separately.
        NeoForge.EVENT_BUS.register(this);

        modContainer.registerConfig(ModConfig.Type.COMMON, PlatformConfig.SPEC);

        LOGGER.info("EasyPlatform mod initialized successfully");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers the lambda until after the parallel setup phase, onto the main
        // thread.
        event.enqueueWork(() -> {
            LOGGER.info("Common setup complete");
        });
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Both entries are added only to the building blocks tab, and every other tab is left
        // untouched.
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            event.accept(PLATFORM_BLOCK.get());
            event.accept(FREE_PLATFORM_BLOCK_ITEM.get());
        }
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Server starting, initializing schematic manager...");
        // The returned value is discarded, so only the call's own effect at server start matters
        // here.
        SchematicManager.get(event.getServer());
    }
}
