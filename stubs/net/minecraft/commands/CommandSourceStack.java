// Stand-in for Minecraft 1.21.1's CommandSourceStack (host API, not the real game): the replies go
// to a list the host can read.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;
    public final List<String> replies = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        replies.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        replies.add(message.getString());
    }
}
