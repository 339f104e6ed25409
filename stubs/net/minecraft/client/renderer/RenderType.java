// Stand-in for Minecraft 1.21.1's RenderType (host API, not the real game): a named kind of
// geometry, with its texture when it has one, and the state it sets up and clears around its draw.
// As in the real game, its depth test shard switches depth testing on for the draw and off after.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType {
    private static final RenderType LINES = depthTested("lines", VertexFormat.Mode.LINES);
    private static final Map<ResourceLocation, RenderType> ENTITY_TRANSLUCENT_EMISSIVE = new HashMap<>();
    private final String name;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    private static RenderType depthTested(String name, VertexFormat.Mode mode) {
        return new RenderType(name, new VertexFormat(), mode, 1536, false, false, RenderSystem::enableDepthTest,
                RenderSystem::disableDepthTest) {
        };
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return ENTITY_TRANSLUCENT_EMISSIVE.computeIfAbsent(texture,
                t -> depthTested("entity_translucent_emissive[" + t + "]", VertexFormat.Mode.QUADS));
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public int bufferSize() {
        return bufferSize;
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    @Override
    public String toString() {
        return name;
    }
}
