// Stand-in for Minecraft 1.21.1's ClientLevel (host API, not the real game): its times follow the
// server's each client tick.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
