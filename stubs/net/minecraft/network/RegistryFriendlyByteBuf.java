// Stand-in for Minecraft 1.21.1's RegistryFriendlyByteBuf (host API, not the real game).
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
