// Stand-in for Minecraft 1.21.1's PackSource (host API, not the real game).
package net.minecraft.server.packs.repository;

public interface PackSource {
    PackSource BUILT_IN = new PackSource() {
    };
}
