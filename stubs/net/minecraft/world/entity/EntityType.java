// Stand-in for Minecraft 1.21.1's EntityType (host API, not the real game): an id, whether the
// type is living, and its height.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public final class EntityType<T extends Entity> {
    public static final EntityType<LivingEntity> ZOMBIE = new EntityType<>("zombie", true, 1.95F);
    public static final EntityType<LivingEntity> PIG = new EntityType<>("pig", true, 0.9F);
    public static final EntityType<LivingEntity> PLAYER = new EntityType<>("player", true, 1.8F);
    public static final EntityType<Entity> ITEM = new EntityType<>("item", false, 0.25F);

    private final ResourceLocation key;
    private final boolean living;
    private final float height;

    private EntityType(String path, boolean living, float height) {
        this.key = ResourceLocation.fromNamespaceAndPath("minecraft", path);
        this.living = living;
        this.height = height;
    }

    public static ResourceLocation getKey(EntityType<?> type) {
        return type.key;
    }

    public boolean isLiving() {
        return living;
    }

    public float getHeight() {
        return height;
    }
}
