// Stand-in for Minecraft 1.21.1's MinecraftServer (host API, not the real game): one overworld,
// a player list and the command dispatcher; no networking or world simulation beyond time.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldFolder;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.overworld = new ServerLevel(this, worldFolder.resolve("data"));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The path of a resource inside the world's folder, as the real server's storage gives it. */
    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.getId());
    }

    public void tickServer() {
        overworld.tick();
    }

    /** Saves the world's data, as the real server does when it stops. */
    public void stopServer() {
        overworld.getDataStorage().save();
    }
}
