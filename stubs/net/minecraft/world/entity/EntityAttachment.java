// Stand-in for Minecraft 1.21.1's EntityAttachment (host API, not the real game).
package net.minecraft.world.entity;

public enum EntityAttachment {
    NAME_TAG
}
