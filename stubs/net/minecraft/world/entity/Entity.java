// Stand-in for Minecraft 1.21.1's Entity (host API, not the real game): position, rotation, tick
// count and identity.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> type;
    private final UUID uuid;
    public Level level;
    public int tickCount;
    public double xo;
    public double zo;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private boolean invisible;

    public Entity(EntityType<?> type, Level level, UUID uuid) {
        this.type = type;
        this.level = level;
        this.uuid = uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getEyePosition(float partialTick) {
        // Here y is not interpolated and the eye sits at 0.85 of the type's height; the game
        // interpolates y as well and uses the entity's own eye height.
        return new Vec3(xo + (x - xo) * partialTick, y + type.getHeight() * 0.85, zo + (z - zo) * partialTick);
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isInvisibleTo(Player player) {
        return invisible;
    }

    /** One game tick: the previous position is kept for interpolation and movement checks. */
    public void tick() {
        xo = x;
        zo = z;
        tickCount++;
    }
}
