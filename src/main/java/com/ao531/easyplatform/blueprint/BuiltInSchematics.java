/*
 * Defines two fixed families of built-in schematics and writes them straight into a server level
 * as vanilla blocks, one layer below the given position. Standard types fill the whole 16x16 chunk
 * that contains the center with three concentric rings. Free types fill a rectangle from a corner,
 * 17x17 by default, with a marker block wherever both offsets are multiples of four. A static
 * initializer indexes each enum constant's prefixed ID into the lists and maps that the lookup,
 * prefix-test and translation-key methods read. Bedrock in the target layer is skipped.
 */
package com.ao531.easyplatform.blueprint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 内置蓝图管理类
 *
 * 内置蓝图分为两类：
 * - builtin_ 前缀：标准蓝图，覆盖一个区块，外圈为外框，第二圈为内框，中心为填充
 * - free_builtin_ 前缀：放置蓝图，每隔 4 格放置 marker 方块，其余位置为 fill 方块
 */
public class BuiltInSchematics {

    /**
     * 标准蓝图前缀
     */
    public static final String BUILTIN_PREFIX = "builtin_";

    /**
     * 内置蓝图前缀（放置蓝图）
     */
    public static final String FREE_BUILTIN_PREFIX = "free_builtin_";

    /**
     * 标准蓝图类型枚举
     *
     * 每种类型定义了三个方块：
     * - outerFrame: 16x16 外圈边缘
     * - innerFrame: 外圈内侧的第二圈
     * - fill: 中心 12x12 填充
     */
    public enum BuiltInType {
        /**
         * The block arguments are, in order, outer frame, inner frame and fill; the bare id gains
         * the builtin_ prefix only in getId.
         */
        CLASSIC_GRAY("classic_gray",
                 Blocks.STONE_BRICKS, Blocks.POLISHED_ANDESITE, Blocks.SMOOTH_STONE),
        DEEPSLATE("deepslate",
                  Blocks.DEEPSLATE_BRICKS, Blocks.POLISHED_DEEPSLATE, Blocks.DEEPSLATE_TILES);

        private final String id;
        private final Block outerFrame;
        private final Block innerFrame;
        private final Block fill;

        BuiltInType(String id, Block outerFrame, Block innerFrame, Block fill) {
            this.id = id;
            this.outerFrame = outerFrame;
            this.innerFrame = innerFrame;
            this.fill = fill;
        }

        public String getId() {
            // For CLASSIC_GRAY this yields builtin_classic_gray, which is the key stored in
            // ID_TO_TYPE and BUILTIN_IDS.
            return BUILTIN_PREFIX + id;
        }

        public String getTranslationKey() {
            // For DEEPSLATE this gives gui.easyplatform.schematic_builtin_deepslate.
            return "gui.easyplatform.schematic_" + BUILTIN_PREFIX + id;
        }

        public Block getOuterFrame() {
            return outerFrame;
        }

        public Block getInnerFrame() {
            return innerFrame;
        }

        public Block getFill() {
            return fill;
        }
    }

    /**
     * 放置蓝图类型枚举
     *
     * 每种类型定义 marker 方块（网格点）和 fill 方块（其余位置）
     */
    public enum FreeBuiltInType {
        // 灰色：网格点为石砖，其余为平滑石头
        FREE_GRAY("gray",
                  Blocks.STONE_BRICKS,
                  Blocks.SMOOTH_STONE),
        // 深板岩：网格点为深板岩砖，其余为深板岩瓦
        FREE_DEEPSLATE("deepslate",
                       Blocks.DEEPSLATE_BRICKS,
                       Blocks.DEEPSLATE_TILES);

        private final String id;
        private final Block marker;
        private final Block fill;

        FreeBuiltInType(String id, Block marker, Block fill) {
            this.id = id;
            this.marker = marker;
            this.fill = fill;
        }

        public String getId() {
            // FREE_DEEPSLATE becomes free_builtin_deepslate; both enums use the bare id deepslate,
            // and the different prefixes keep their keys distinct.
            return FREE_BUILTIN_PREFIX + id;
        }

        public String getTranslationKey() {
            return "gui.easyplatform.schematic_" + FREE_BUILTIN_PREFIX + id;
        }

        public Block getMarker() {
            return marker;
        }

        public Block getFill() {
            return fill;
        }
    }

    /**
     * 标准内置蓝图 ID 列表
     */
    private static final List<String> BUILTIN_IDS = new ArrayList<>();

    /**
     * 标准类型映射
     */
    private static final Map<String, BuiltInType> ID_TO_TYPE = new HashMap<>();

    /**
     * 放置内置蓝图 ID 列表
     */
    private static final List<String> FREE_BUILTIN_IDS = new ArrayList<>();

    /**
     * 放置内置类型映射
     */
    private static final Map<String, FreeBuiltInType> FREE_ID_TO_TYPE = new HashMap<>();

    static {
        // 注册所有标准内置蓝图类型
        for (BuiltInType type : BuiltInType.values()) {
            // IDs are added in enum declaration order, which is the order getBuiltInIds exposes.
            BUILTIN_IDS.add(type.getId());
            ID_TO_TYPE.put(type.getId(), type);
        }

        // 注册所有放置内置蓝图类型
        for (FreeBuiltInType type : FreeBuiltInType.values()) {
            FREE_BUILTIN_IDS.add(type.getId());
            FREE_ID_TO_TYPE.put(type.getId(), type);
        }
    }

    /**
     * 获取所有标准内置蓝图 ID
     */
    public static List<String> getBuiltInIds() {
        // Callers receive a read-only view of the live list rather than a copy.
        return Collections.unmodifiableList(BUILTIN_IDS);
    }

    /**
     * 判断是否为标准内置蓝图名称（布局蓝图，非放置蓝图）
     */
    public static boolean isBuiltIn(String schematicName) {
        // Only the prefix is tested, so a name such as builtin_unknown returns true even though
        // getType returns null for it.
        return schematicName != null
                && schematicName.startsWith(BUILTIN_PREFIX)
                && !schematicName.startsWith(FREE_BUILTIN_PREFIX);
    }

    /**
     * 根据ID获取标准类型
     */
    public static BuiltInType getType(String id) {
        return ID_TO_TYPE.get(id);
    }

    /**
     * 获取标准内置蓝图的翻译键
     */
    public static String getTranslationKey(String id) {
        // Unknown IDs, including free_builtin_ ones, fall through to null, so callers must handle
        // a null key.
        BuiltInType type = ID_TO_TYPE.get(id);
        if (type != null) {
            return type.getTranslationKey();
        }
        return null;
    }

    /**
     * 应用标准内置蓝图到指定位置（直接放置为原版方块，不经过蓝图存储）
     */
    public static void apply(ServerLevel level, BlockPos center, BuiltInType type) {
        // The platform layer lies directly under the center; for example, a center at y=64 writes
        // layer y=63.
        int platformY = center.getY() - 1;

        // 计算区块坐标
        int chunkX = center.getX() >> 4;
        // As with chunkX, the arithmetic shift floors negative coordinates: z=-1 gives chunk -1
        // and minZ=-16, so the area always covers the chunk that holds the center.
        int chunkZ = center.getZ() >> 4;

        int minX = chunkX * 16;
        int minZ = chunkZ * 16;

        BlockState outerBlock = type.getOuterFrame().defaultBlockState();
        BlockState innerBlock = type.getInnerFrame().defaultBlockState();
        BlockState fillBlock = type.getFill().defaultBlockState();

        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        // i and j are offsets 0..15 within the chunk, and getStandardBlockForPosition uses them to
        // pick the ring.
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                mutablePos.set(minX + i, platformY, minZ + j);

                // Bedrock is never replaced; every other block, including air, is overwritten.
                if (!level.getBlockState(mutablePos).is(Blocks.BEDROCK)) {
                    // Flag 3 both updates neighbours and sends the change to clients.
                    level.setBlock(mutablePos, getStandardBlockForPosition(i, j, outerBlock, innerBlock, fillBlock), 3);
                }
            }
        }
    }

    /**
     * 根据坐标位置决定方块类型
     * - 外圈边缘 (0,0)-(15,15): outerFrame
     * - 内圈边缘一圈 (1,1)-(14,14): innerFrame
     * - 中心填充 (2,2)-(13,13): fill
     */
    private static BlockState getStandardBlockForPosition(int i, int j, BlockState outerBlock, BlockState innerBlock, BlockState fillBlock) {
        // 外圈边缘 (0,0)-(15,15)
        if (i == 0 || i == 15 || j == 0 || j == 15) {
            return outerBlock;
        }

        // 内圈边缘一圈 (1,1)-(14,14)
        if (i == 1 || i == 14 || j == 1 || j == 14) {
            // This is reached only off the outer ring, so (1,0) stays outer while (1,5) becomes
            // inner; positions such as (2,2) or (13,13) fall through to fill.
            return innerBlock;
        }

        // 中心填充 (2,2)-(13,13)
        return fillBlock;
    }

    /**
     * 获取标准内置蓝图的尺寸
     * @return [sizeX, sizeY, sizeZ]
     */
    public static int[] getSize() {
        // A new array is built on each call, and its sizes match the 16x16 loops in apply.
        return new int[]{16, 1, 16};
    }

    /**
     * 获取蓝图需要的区块范围
     * 标准内置蓝图只占一个区块，范围为0
     * @return 区块半径（0表示只需要中心区块）
     */
    public static int getChunkRadius() {
        // Zero matches apply, which never writes outside the center's chunk.
        return 0;
    }
    
    // ========== 放置内置蓝图方法 ==========

    /**
     * 获取所有放置内置蓝图 ID
     */
    public static List<String> getFreeBuiltInIds() {
        return Collections.unmodifiableList(FREE_BUILTIN_IDS);
    }

    /**
     * 判断是否为放置内置蓝图名称（放置蓝图）
     */
    public static boolean isFreeBuiltIn(String schematicName) {
        return schematicName != null && schematicName.startsWith(FREE_BUILTIN_PREFIX);
    }

    /**
     * 根据ID获取放置蓝图类型
     */
    public static FreeBuiltInType getFreeType(String id) {
        return FREE_ID_TO_TYPE.get(id);
    }

    /**
     * 获取放置内置蓝图的翻译键
     */
    public static String getFreeTranslationKey(String id) {
        FreeBuiltInType type = FREE_ID_TO_TYPE.get(id);
        if (type != null) {
            return type.getTranslationKey();
        }
        return null;
    }

    /**
     * 应用放置内置蓝图到指定位置（直接放置为原版方块，不经过蓝图存储），默认尺寸 17x17
     */
    public static void applyFree(ServerLevel level, BlockPos cornerPos, FreeBuiltInType type) {
        // With 17 along each axis, markers fall at offsets 0, 4, 8, 12 and 16, so both opposite
        // edges end on marker rows.
        applyFree(level, cornerPos, type, 17, 17);
    }

    /**
     * 应用放置内置蓝图到指定位置（带尺寸参数）
     *
     * @param level 服务器世界
     * @param cornerPos 蓝图起始角落位置（最小 X/Z）
     * @param type 内置蓝图类型
     * @param sizeX X 方向尺寸
     * @param sizeZ Z 方向尺寸
     */
    public static void applyFree(ServerLevel level, BlockPos cornerPos, FreeBuiltInType type, int sizeX, int sizeZ) {
        // As in apply, blocks go one layer under cornerPos, but here the rectangle starts at the
        // corner instead of snapping to a chunk.
        int platformY = cornerPos.getY() - 1;

        int minX = cornerPos.getX();
        int minZ = cornerPos.getZ();

        BlockState markerBlock = type.getMarker().defaultBlockState();
        BlockState fillBlock = type.getFill().defaultBlockState();

        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        // A size of zero or less leaves the loops empty, so nothing is placed.
        for (int i = 0; i < sizeX; i++) {
            for (int j = 0; j < sizeZ; j++) {
                mutablePos.set(minX + i, platformY, minZ + j);

                // 如果不是基岩，放置方块
                if (!level.getBlockState(mutablePos).is(Blocks.BEDROCK)) {
                    level.setBlock(mutablePos, getFreeBlockForPosition(i, j, markerBlock, fillBlock), 3);
                }
            }
        }
    }

    /**
     * 根据坐标位置决定放置方块类型
     * - 网格点（两个相对坐标都能被4整除）：markerBlock
     * - 其他位置：fillBlock
     */
    private static BlockState getFreeBlockForPosition(int i, int j, BlockState markerBlock, BlockState fillBlock) {
        // 检查是否为 4x4 网格的交点
        if (i % 4 == 0 && j % 4 == 0) {
            // Offsets are relative to cornerPos, so the grid aligns to the corner rather than to
            // world coordinates; for example, (4,8) is a marker and (4,5) is fill.
            return markerBlock;
        } else {
            return fillBlock;
        }
    }

    /**
     * 获取放置内置蓝图的尺寸
     * @return [sizeX, sizeY, sizeZ] - 17x1x17
     */
    public static int[] getFreeSize() {
        // These values match the default size used by the four-argument applyFree.
        return new int[]{17, 1, 17};
    }
}
