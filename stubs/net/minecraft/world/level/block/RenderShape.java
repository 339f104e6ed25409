// Stand-in for Minecraft 1.21.1's RenderShape (host API, not the real game).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    MODEL
}
