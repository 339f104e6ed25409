// Stand-in for Minecraft 1.21.1's KnownPack (host API, not the real game).
package net.minecraft.server.packs.repository;

public record KnownPack(String namespace, String id, String version) {
}
