// Stand-in for Minecraft 1.21.1's ChatFormatting (host API, not the real game).
package net.minecraft;

public enum ChatFormatting {
    GREEN,
    YELLOW,
    GRAY
}
