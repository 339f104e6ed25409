// Stand-in for Minecraft 1.21.1's LocalPlayer (host API, not the real game).
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, UUID uuid, Inventory inventory) {
        super(level, uuid, inventory);
    }
}
