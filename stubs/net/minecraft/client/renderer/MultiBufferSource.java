// Stand-in for Minecraft 1.21.1's MultiBufferSource (host API, not the real game): BufferSource
// hands out one recording BufferBuilder per RenderType, and draws them when the batch ends.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public BufferBuilder getBuffer(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, t -> new BufferBuilder());
        }

        /**
         * Draws each buffer between its render type's state setup and clear, as the game does later
         * in the frame.
         */
        public void endBatch() {
            buffers.forEach((type, buffer) -> {
                type.setupRenderState();
                buffer.vertices.forEach(v -> v.depthTest = RenderSystem.isDepthTestEnabled());
                type.clearRenderState();
            });
        }
    }
}
