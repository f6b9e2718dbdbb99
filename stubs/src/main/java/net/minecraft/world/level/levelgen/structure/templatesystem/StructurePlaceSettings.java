// Stand-in for Minecraft 1.21.1 (see README): how a structure is placed; only the bounding box
// is kept and applied.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private BoundingBox boundingBox;

    public StructurePlaceSettings setRotation(Rotation rotation) {
        return this;
    }

    public StructurePlaceSettings setMirror(Mirror mirror) {
        return this;
    }

    public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) {
        return this;
    }

    /** Only blocks inside the box are placed. */
    public StructurePlaceSettings setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
        return this;
    }

    /** The box blocks are placed in, or null for no limit. */
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
