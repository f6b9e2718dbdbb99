// Stand-in for Minecraft 1.21.1 (see README): the size budget of an NBT read; the stand-in sets none.
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() {
        return new NbtAccounter();
    }
}
