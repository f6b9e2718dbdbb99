// Stand-in for Minecraft 1.21.1 (see README): structure rotation; the stand-in places unrotated only.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE
}
