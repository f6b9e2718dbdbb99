// Stand-in for Minecraft 1.21.1 (see README): the vanilla blocks the mod names, registered by id
// so that structure palettes resolve, each with its block item.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Each block's item is registered here together with its block, and only these few vanilla blocks
 * exist.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().noOcclusion().air()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block SMOOTH_STONE = register("smooth_stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(BlockBehaviour.Properties.of()));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(BlockBehaviour.Properties.of()));
    public static final Block POLISHED_ANDESITE = register("polished_andesite", new Block(BlockBehaviour.Properties.of()));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", new Block(BlockBehaviour.Properties.of()));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", new Block(BlockBehaviour.Properties.of()));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(BlockBehaviour.Properties.of()));
    public static final Block TORCH = register("torch", new TorchBlock(BlockBehaviour.Properties.of().noOcclusion()));

    /** Registers the block under minecraft:id and, unless it is air, its block item. */
    private static Block register(String id, Block block) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath("minecraft", id);
        // Air gets no item here, unlike the game's air item, so Blocks.AIR.asItem() gives null.
        if (!block.defaultBlockState().isAir()) {
            BuiltInRegistries.ITEM.register(location, new BlockItem(block, new Item.Properties()));
        }
        return BuiltInRegistries.BLOCK.register(location, block);
    }
}
