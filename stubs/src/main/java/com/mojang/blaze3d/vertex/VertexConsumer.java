// Stand-in for Minecraft 1.21.1 (see README): where vertices of one render type go.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
