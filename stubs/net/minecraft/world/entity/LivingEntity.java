// Stand-in for Minecraft 1.21.1's LivingEntity (host API, not the real game): health, the body's
// yaw (this tick's and last tick's) and the name tag attachment.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final float maxHealth;
    private float health;
    public float yBodyRot;
    public float yBodyRotO;

    public LivingEntity(EntityType<?> type, Level level, UUID uuid, float maxHealth) {
        super(type, level, uuid);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public float getScale() {
        return 1.0F;
    }

    public EntityAttachments getAttachments() {
        return new EntityAttachments(getType().getHeight());
    }
}
