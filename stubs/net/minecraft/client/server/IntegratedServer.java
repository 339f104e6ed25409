// Stand-in for Minecraft 1.21.1's IntegratedServer (host API, not the real game).
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldFolder) {
        super(worldFolder);
    }
}
