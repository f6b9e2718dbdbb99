// Stand-in for Minecraft 1.21.1 (see README): vertex buffers by render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final VertexConsumer consumer = new VertexConsumer() { };

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return consumer;
        }

        /**
         * Draws nothing here; Minecraft draws the type's buffered vertices.
         */
        public void endBatch(RenderType type) {
        }
    }
}
