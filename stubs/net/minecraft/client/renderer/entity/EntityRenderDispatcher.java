// Stand-in for Minecraft 1.21.1's EntityRenderDispatcher (host API, not the real game): a renderer
// per entity type, living ones with layers, and the camera's orientation.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Quaternionf cameraOrientation = new Quaternionf();

    public EntityRenderDispatcher() {
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            renderers.put(type, type.isLiving() ? new LivingEntityRenderer<>() : new EntityRenderer<>());
        }
    }

    public Quaternionf cameraOrientation() {
        return cameraOrientation;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }
}
