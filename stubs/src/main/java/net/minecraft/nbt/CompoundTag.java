// Stand-in for Minecraft 1.21.1 (see README): an NBT compound; numbers, strings, arrays, lists
// and compounds are kept as read.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    void put(String key, Object value) {
        tags.put(key, value);
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public String getString(String key) {
        return tags.get(key) instanceof String text ? text : "";
    }

    /** The list under the key when its elements are of the given tag type, an empty list otherwise. */
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type) ? list : new ListTag(type);
    }
}
