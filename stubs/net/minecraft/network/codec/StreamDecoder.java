// Stand-in for Minecraft 1.21.1's StreamDecoder (host API, not the real game).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
