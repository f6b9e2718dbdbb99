// Stand-in for Minecraft 1.21.1 (see README): a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor WOOD = new MapColor();
    public static final MapColor DEEPSLATE = new MapColor();
}
