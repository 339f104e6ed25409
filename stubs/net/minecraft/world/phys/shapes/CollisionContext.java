// Stand-in for Minecraft 1.21.1's CollisionContext (host API, not the real game): the stand-in's
// shapes do not depend on who looks at them.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext of(Entity entity) {
        return new CollisionContext() {
        };
    }
}
