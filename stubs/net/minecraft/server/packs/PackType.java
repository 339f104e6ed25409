// Stand-in for Minecraft 1.21.1's PackType (host API, not the real game).
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES,
    SERVER_DATA
}
