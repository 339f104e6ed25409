// Stand-in for Minecraft 1.21.1's ClientPacketListener (host API, not the real game): the client's
// connection, with the server's entry when it is a multiplayer server.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    private final ServerData serverData;

    public ClientPacketListener(ServerData serverData) {
        this.serverData = serverData;
    }

    public ServerData getServerData() {
        return serverData;
    }
}
