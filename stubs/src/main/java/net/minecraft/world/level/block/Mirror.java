// Stand-in for Minecraft 1.21.1 (see README): structure mirroring; the stand-in places unmirrored only.
package net.minecraft.world.level.block;

public enum Mirror {
    NONE
}
