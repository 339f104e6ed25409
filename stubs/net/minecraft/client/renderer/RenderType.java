// Stand-in for Minecraft 1.21.1's RenderType (host API, not the real game): a named kind of
// geometry, with its texture when it has one.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private static final RenderType LINES = new RenderType("lines");
    private static final Map<ResourceLocation, RenderType> ENTITY_TRANSLUCENT_EMISSIVE = new HashMap<>();
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return ENTITY_TRANSLUCENT_EMISSIVE.computeIfAbsent(texture, t -> new RenderType("entity_translucent_emissive[" + t + "]"));
    }

    @Override
    public String toString() {
        return name;
    }
}
