// Stand-in for Minecraft 1.21.1 (see README): an NBT list of one tag type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag {
    private final List<Object> elements = new ArrayList<>();
    private final int elementType;

    ListTag(int elementType) {
        this.elementType = elementType;
    }

    void add(Object element) {
        elements.add(element);
    }

    public int getElementType() {
        return elementType;
    }

    public int size() {
        return elements.size();
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    public int getInt(int index) {
        // A negative index throws here, while Minecraft's ListTag returns 0.
        return index < elements.size() && elements.get(index) instanceof Integer value ? value : 0;
    }

    public CompoundTag getCompound(int index) {
        return index < elements.size() && elements.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
