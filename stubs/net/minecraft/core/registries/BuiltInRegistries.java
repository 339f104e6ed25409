// Stand-in for Minecraft 1.21.1's BuiltInRegistries (host API, not the real game): the entity
// types the stand-in knows.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.world.entity.EntityType;

public class BuiltInRegistries {
    public static final List<EntityType<?>> ENTITY_TYPE = List.of(EntityType.ZOMBIE, EntityType.PIG, EntityType.PLAYER, EntityType.ITEM);
}
