// Stand-in for Minecraft 1.21.1's RepositorySource (host API, not the real game).
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

@FunctionalInterface
public interface RepositorySource {
    void loadPacks(Consumer<Pack> onLoad);
}
