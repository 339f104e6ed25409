// Stand-in for Minecraft 1.21.1's HolderLookup (host API, not the real game): the stand-in has no
// data-driven registries, so a provider carries nothing.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
