// Stand-in for Minecraft 1.21.1 (see README): draws line boxes; the stand-in records each box
// drawn, in the pose's coordinates, instead of rendering it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public class LevelRenderer {
    /** Every box drawn since the list was last cleared. */
    public static final List<Box> BOXES_DRAWN = new ArrayList<>();

    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY, double minZ,
            double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        double[] t = poseStack.translation();
        BOXES_DRAWN.add(new Box(minX + t[0], minY + t[1], minZ + t[2], maxX + t[0], maxY + t[1], maxZ + t[2],
                Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255)));
    }

    /** A box as drawn, with its colour as 0xRRGGBB. */
    public record Box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, int color) {
    }
}
