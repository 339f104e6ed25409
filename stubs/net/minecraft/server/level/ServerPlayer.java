// Stand-in for Minecraft 1.21.1's ServerPlayer (host API, not the real game).
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, UUID uuid, Inventory inventory, int permissionLevel) {
        super(server.overworld(), uuid, inventory);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    /**
     * The source stack holds only the server and permission level; the game's also carries this
     * player, its level and position.
     */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, permissionLevel);
    }
}
