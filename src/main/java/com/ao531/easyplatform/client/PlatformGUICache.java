package com.ao531.easyplatform.client;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/**
 * Client-side cache for PlatformConfigScreen settings
 * Stores settings per platform position
 */
public class PlatformGUICache {
    /**
     * This cache is static and client-side, so settings persist for each position across screen
     * openings until they are removed or cleared.
     */
    private static final ConcurrentHashMap<BlockPos, GUISettings> cache = new ConcurrentHashMap<>();

    /**
     * Settings container for GUI state
     */
    public static class GUISettings {
        public final String selectedSchematic;
        public final boolean clearAbove;
        public final int clearHeight;
        public final int fillDepth;
        public final boolean placeTorches;
        public final boolean hollow;

        public GUISettings(String selectedSchematic, boolean clearAbove, int clearHeight,
                          int fillDepth, boolean placeTorches, boolean hollow) {
            this.selectedSchematic = selectedSchematic;
            this.clearAbove = clearAbove;
            this.clearHeight = clearHeight;
            this.fillDepth = fillDepth;
            this.placeTorches = placeTorches;
            this.hollow = hollow;
        }
    }

    /**
     * Get cached settings for a platform position, or default values if not found
     */
    public static GUISettings getSettings(BlockPos pos) {
        // getDefaultSettings runs on every call, even on a hit, so a miss always yields a fresh
        // default object.
        return cache.getOrDefault(pos, getDefaultSettings());
    }

    /**
     * Save settings for a platform position
     */
    public static void saveSettings(BlockPos pos, GUISettings settings) {
        // BlockPos may be a mutable subclass, so the key is stored as an immutable copy. Otherwise
        // a later change to the caller's object could alter a stored key's hash and make the entry
        // unreachable.
        cache.put(pos.immutable(), settings);
    }

    /**
     * Remove cached settings for a platform position
     */
    public static void removeSettings(BlockPos pos) {
        // Lookup is by coordinate equality, so any BlockPos with the same coordinates removes the
        // entry. No immutable copy is needed here.
        cache.remove(pos);
    }

    /**
     * Get default settings
     */
    public static GUISettings getDefaultSettings() {
        return new GUISettings("default", true, 20, 5, true, false);
    }

    /**
     * Clear all cached settings
     */
    public static void clearAll() {
        cache.clear();
    }
}
