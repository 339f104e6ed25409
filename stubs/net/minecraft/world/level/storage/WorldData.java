// Stand-in for Minecraft 1.21.1's WorldData (host API, not the real game).
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
