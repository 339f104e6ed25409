// Stand-in for Minecraft 1.21.1's StreamEncoder (host API, not the real game).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
