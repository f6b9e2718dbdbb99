/*
 * Keeps per-platform GUI settings in a static map that lasts until entries are removed or cleared,
 * so reopening the configuration screen for the same block position restores the last choices;
 * lookups without an entry get a fresh default set.
 */
package com.ao531.easyplatform.client;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;

/**
 * Free Platform GUI 設定快取管理器
 */
public class FreePlatformGUICache {
    /**
     * Static, so entries outlive any single screen; keys are matched by coordinates through
     * BlockPos equality.
     */
    private static final ConcurrentHashMap<BlockPos, GUISettings> cache = new ConcurrentHashMap<>();
    
    /**
     * GUI 設定資料類別
     */
    public static class GUISettings {
        /**
         * Immutable snapshot; any change means building a new instance.
         */
        public final String selectedSchematic;
        public final int sizeX;
        public final int sizeZ;
        public final boolean clearAbove;
        public final int clearHeight;
        public final int fillDepth;
        public final boolean placeTorches;
        public final boolean hollow;
        
        public GUISettings(String selectedSchematic, int sizeX, int sizeZ, boolean clearAbove,
                          int clearHeight, int fillDepth, boolean placeTorches, boolean hollow) {
            this.selectedSchematic = selectedSchematic;
            this.sizeX = sizeX;
            this.sizeZ = sizeZ;
            this.clearAbove = clearAbove;
            this.clearHeight = clearHeight;
            this.fillDepth = fillDepth;
            this.placeTorches = placeTorches;
            this.hollow = hollow;
        }
    }
    
    /**
     * 取得平台的 GUI 設定，如果沒有則返回預設值
     */
    public static GUISettings getSettings(BlockPos platformPos) {
        // The default object is built on every call, even when a cached entry exists.
        return cache.getOrDefault(platformPos, getDefaultSettings());
    }
    
    /**
     * 儲存平台的 GUI 設定
     */
    public static void saveSettings(BlockPos platformPos, GUISettings settings) {
        // Stores the immutable form of the key, so a mutable position changed later by the caller
        // does not shift the entry.
        cache.put(platformPos.immutable(), settings);
    }
    
    /**
     * 移除平台的 GUI 設定快取
     */
    public static void removeSettings(BlockPos platformPos) {
        // Removal matches by coordinates, so a mutable position works as the key here too.
        cache.remove(platformPos);
    }
    
    /**
     * 取得預設的 GUI 設定
     */
    public static GUISettings getDefaultSettings() {
        return new GUISettings(
            "free_builtin_gray",
            17,  // sizeX - 預設17x17平台
            17,  // sizeZ
            true,  // clearAbove
            20,  // clearHeight
            5,   // fillDepth
            true,  // placeTorches
            false   // hollow
        );
    }
    
    /**
     * 清除所有快取
     */
    public static void clearAll() {
        cache.clear();
    }
}
