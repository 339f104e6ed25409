// Stand-in for Minecraft 1.21.1's ChestMenu (host API, not the real game).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(Inventory playerInventory, Container container, int rows) {
        super(container, playerInventory);
        this.rows = rows;
    }

    public int getRowCount() {
        return rows;
    }
}
