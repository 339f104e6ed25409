// Stand-in for NeoForge 21.1's PacketDistributor (host API, not the real loader): each payload is
// encoded with its registered codec, decoded on the other side of the single-player connection and
// handed to its handler, whose context names that side's player.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /**
     * Delivery happens only inside the integrated single-player server, and the payload is dropped
     * when there is none, unlike NeoForge, which sends it over the client's connection.
     */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server == null) {
            return;
        }
        ServerPlayer sender = server.getPlayerList().getPlayer(Minecraft.getInstance().player.getUUID());
        deliver(payload, true, sender);
        for (CustomPacketPayload p : payloads) {
            deliver(p, true, sender);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        // Only the local client's own player can receive payloads here, unlike NeoForge, which
        // reaches any connected player.
        if (mc.player == null || !mc.player.getUUID().equals(player.getUUID())) {
            return;
        }
        deliver(payload, false, mc.player);
        for (CustomPacketPayload p : payloads) {
            deliver(p, false, mc.player);
        }
    }

    public static void sendToAllPlayers(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer player : Minecraft.getInstance().getSingleplayerServer().getPlayerList().getPlayers()) {
            sendToPlayer(player, payload, payloads);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // The task runs at once on the calling thread, unlike NeoForge, which schedules it
                // on the main game thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }

            @Override
            public Player player() {
                return receiver;
            }
        });
    }
}
