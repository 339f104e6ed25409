// Stand-in for Minecraft 1.21.1's Inventory (host API, not the real game): the 36 main slots,
// 0 to 8 being the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
    public int selected;

    public Inventory() {
        super(36);
    }
}
