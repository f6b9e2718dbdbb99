package com.ao531.easyplatform.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config of the mod, read from easyplatform-common.toml.
 */
public class PlatformConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /** Largest radius a schematic may cover, as PlatformGenerationHandler allows (11x11 chunks). */
    private static final int MAX_CHUNK_RADIUS = 5;

    /**
     * Chunks on each side of the centre chunk that the default schematic's preview covers; the
     * default 1 is the 3x3 chunks the default generation lays.
     */
    public static final ModConfigSpec.IntValue HORIZONTAL_CHUNK_RADIUS = BUILDER
            .comment("Chunks on each side of the centre chunk that the default platform preview covers")
            .defineInRange("horizontalChunkRadius", 1, 0, MAX_CHUNK_RADIUS);

    public static final ModConfigSpec SPEC = BUILDER.build();
}
