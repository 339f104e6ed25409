// Stand-in for Minecraft 1.21.1's EntityModel (host API, not the real game): the stand-in draws no
// models.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
}
