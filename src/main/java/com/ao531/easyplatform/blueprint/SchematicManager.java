package com.ao531.easyplatform.blueprint;

import com.ao531.easyplatform.Platform;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 蓝图管理器：加载服务器的自定义蓝图（config/easyplatform/schematics/*.nbt）并铺设当前蓝图
 */
public class SchematicManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SchematicManager.class);

    private static final String DEFAULT_SCHEMATIC = "default";
    private static final String SCHEMATIC_EXTENSION = ".nbt";
    private static final int BLOCK_UPDATE_ALL = 3;

    private static SchematicManager instance;

    private final MinecraftServer server;
    // Sorted by name, so the list command and the screens show them in order.
    private final Map<String, StructureTemplate> schematics = new TreeMap<>();
    private String activeSchematicName = DEFAULT_SCHEMATIC;

    private SchematicManager(MinecraftServer server) {
        this.server = server;
    }

    /**
     * One manager per server; the first call for a server creates it and loads its schematics.
     */
    public static synchronized SchematicManager get(MinecraftServer server) {
        if (instance == null || instance.server != server) {
            instance = new SchematicManager(server);
            instance.loadSchematics();
        }
        return instance;
    }

    /**
     * (Re)reads every structure-block .nbt file of the schematics folder, creating the folder
     * when it is missing; a file that fails to read is logged and skipped.
     */
    public void loadSchematics() {
        schematics.clear();
        Path folder = server.getServerDirectory().resolve("config").resolve(Platform.MODID).resolve("schematics");
        try {
            Files.createDirectories(folder);
            try (DirectoryStream<Path> files = Files.newDirectoryStream(folder, "*" + SCHEMATIC_EXTENSION)) {
                for (Path file : files) {
                    String fileName = file.getFileName().toString();
                    String name = fileName.substring(0, fileName.length() - SCHEMATIC_EXTENSION.length());
                    try {
                        schematics.put(name, server.getStructureManager().readStructure(
                                NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap())));
                    } catch (Exception e) {
                        LOGGER.error("Skipping schematic {}: {}", file, e.toString());
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.error("Cannot read schematics folder {}", folder, e);
        }
        LOGGER.info("Loaded {} custom schematic(s) from {}", schematics.size(), folder);
    }

    /**
     * The custom schematic names, sorted; built-ins are not among them.
     */
    public List<String> getAvailableSchematics() {
        return new ArrayList<>(schematics.keySet());
    }

    public List<SchematicInfo> getSchematicInfoList() {
        List<SchematicInfo> infos = new ArrayList<>();
        schematics.forEach((name, template) -> infos.add(new SchematicInfo(name, template.getSize())));
        return infos;
    }

    public Map<String, StructureTemplate> getSchematics() {
        return Collections.unmodifiableMap(schematics);
    }

    /**
     * Name and size of a registered built-in (16x1x16) or a custom schematic; null for anything else.
     */
    public SchematicInfo getSchematicInfo(String name) {
        if (BuiltInSchematics.getType(name) != null) {
            int[] size = BuiltInSchematics.getSize();
            return new SchematicInfo(name, new Vec3i(size[0], size[1], size[2]));
        }
        StructureTemplate template = schematics.get(name);
        return template != null ? new SchematicInfo(name, template.getSize()) : null;
    }

    /**
     * "default", a registered built-in id or a loaded custom name becomes active; anything else
     * gives false and leaves the active one.
     */
    public boolean setActiveSchematic(String name) {
        if (!DEFAULT_SCHEMATIC.equals(name) && BuiltInSchematics.getType(name) == null && !schematics.containsKey(name)) {
            return false;
        }
        activeSchematicName = name;
        return true;
    }

    public String getActiveSchematicName() {
        return activeSchematicName;
    }

    /**
     * Lays the active schematic on platformY over the centre chunk of platformPos and chunkRadius
     * chunks on each side: smooth stone for "default", a built-in's pattern, or a custom template
     * from the area's smallest X and Z. Bedrock is never replaced.
     */
    public void applySchematic(ServerLevel level, BlockPos platformPos, int platformY, int chunkRadius) {
        BuiltInSchematics.BuiltInType type = BuiltInSchematics.getType(activeSchematicName);
        if (type != null) {
            BuiltInSchematics.apply(level, platformPos, type);
            return;
        }
        int minX = ((platformPos.getX() >> 4) - chunkRadius) * 16;
        int minZ = ((platformPos.getZ() >> 4) - chunkRadius) * 16;
        StructureTemplate template = schematics.get(activeSchematicName);
        if (template == null) {
            int size = (chunkRadius * 2 + 1) * 16;
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            for (int x = minX; x < minX + size; x++) {
                for (int z = minZ; z < minZ + size; z++) {
                    pos.set(x, platformY, z);
                    if (!level.getBlockState(pos).is(Blocks.BEDROCK)) {
                        level.setBlock(pos, Blocks.SMOOTH_STONE.defaultBlockState(), BLOCK_UPDATE_ALL);
                    }
                }
            }
            return;
        }
        BlockPos origin = new BlockPos(minX, platformY, minZ);
        // Bedrock under the template's footprint is put back after the template is placed.
        List<BlockPos> bedrock = new ArrayList<>();
        Vec3i size = template.getSize();
        for (int x = 0; x < size.getX(); x++) {
            for (int z = 0; z < size.getZ(); z++) {
                BlockPos pos = origin.offset(x, 0, z);
                if (level.getBlockState(pos).is(Blocks.BEDROCK)) {
                    bedrock.add(pos);
                }
            }
        }
        template.placeInWorld(level, origin, origin, new StructurePlaceSettings(), level.random, BLOCK_UPDATE_ALL);
        for (BlockPos pos : bedrock) {
            level.setBlock(pos, Blocks.BEDROCK.defaultBlockState(), BLOCK_UPDATE_ALL);
        }
    }

    /**
     * A schematic's name and size.
     */
    public static class SchematicInfo {
        private final String name;
        private final Vec3i size;

        public SchematicInfo(String name, Vec3i size) {
            this.name = name;
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public Vec3i getSize() {
            return size;
        }
    }
}
