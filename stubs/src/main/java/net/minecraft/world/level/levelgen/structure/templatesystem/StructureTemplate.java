// Stand-in for Minecraft 1.21.1 (see README): a structure-block structure (size, palette, blocks).
// Block state properties in the palette, entities, rotation and mirroring are not read or applied.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private static final int TAG_INT = 3;
    private static final int TAG_COMPOUND = 10;

    private final List<BlockInfo> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    public Vec3i getSize() {
        return size;
    }

    public void load(CompoundTag tag) {
        ListTag sizeTag = tag.getList("size", TAG_INT);
        size = new Vec3i(sizeTag.getInt(0), sizeTag.getInt(1), sizeTag.getInt(2));
        // Only the single "palette" list is read here, so a template stored with the "palettes"
        // list, which the game also reads, loads with an empty palette.
        ListTag paletteTag = tag.getList("palette", TAG_COMPOUND);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) {
            Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(paletteTag.getCompound(i).getString("Name")));
            palette.add((block != null ? block : Blocks.AIR).defaultBlockState());
        }
        ListTag blockTags = tag.getList("blocks", TAG_COMPOUND);
        blocks.clear();
        for (int i = 0; i < blockTags.size(); i++) {
            CompoundTag blockTag = blockTags.getCompound(i);
            ListTag pos = blockTag.getList("pos", TAG_INT);
            // Each block entry's "nbt" compound is dropped here, so no block entity data is
            // placed, unlike the game.
            blocks.add(new BlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), palette.get(blockTag.getInt("state"))));
        }
    }

    /** Sets each block of the structure into the level, relative to pos, leaving out those outside the settings' box. */
    public boolean placeInWorld(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        // The pivot and random arguments go unused in this stub.
        for (BlockInfo info : blocks) {
            BlockPos target = pos.offset(info.pos().getX(), info.pos().getY(), info.pos().getZ());
            if (settings.getBoundingBox() == null || settings.getBoundingBox().isInside(target)) {
                level.setBlock(target, info.state(), flags);
            }
        }
        return !blocks.isEmpty();
    }

    private record BlockInfo(BlockPos pos, BlockState state) {
    }
}
