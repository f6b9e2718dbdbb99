// Stand-in for Minecraft 1.21.1 (see README): how a structure is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    public StructurePlaceSettings setRotation(Rotation rotation) {
        return this;
    }

    public StructurePlaceSettings setMirror(Mirror mirror) {
        return this;
    }

    public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) {
        return this;
    }
}
