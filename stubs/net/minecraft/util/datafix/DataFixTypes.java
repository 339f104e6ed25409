// Stand-in for Minecraft 1.21.1's DataFixTypes (host API, not the real game): the stand-in runs no
// data fixers.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
