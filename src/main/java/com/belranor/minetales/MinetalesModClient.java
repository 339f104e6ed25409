/*
 * Adds a MobHealthLayer to the renderer of every registered entity type whose renderer is a
 * LivingEntityRenderer, during the layer registration event.
 */
package com.belranor.minetales;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public final class MinetalesModClient {
    private MinetalesModClient() {}

    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Add layer to all living entity renderers
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            EntityRenderer<?> renderer = event.getRenderer(type);
            // Skips types without a renderer or with non-living renderers. The pattern binding
            // also gives the wildcard-typed renderer a name to pass to the generic helper.
            if (renderer instanceof LivingEntityRenderer<?, ?> livingRenderer) {
                addLayerToRenderer(livingRenderer);
            }
        }
    }

    /**
     * The type parameters capture the renderer's entity and model types so the layer is
     * constructed with matching generics.
     */
    private static <T extends LivingEntity, M extends EntityModel<T>> void addLayerToRenderer(LivingEntityRenderer<T, M> renderer) {
        renderer.addLayer(new MobHealthLayer<>(renderer));
    }
}
