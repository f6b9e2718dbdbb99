// Stand-in for Minecraft 1.21.1 (see README): a block's sound set.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType WOOD = new SoundType();
    public static final SoundType DEEPSLATE = new SoundType();
}
