// Stand-in for Minecraft 1.21.1's InventoryMenu (host API, not the real game): the player's own
// menu, with no crafting grid or armour slots.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory playerInventory) {
        super(new SimpleContainer(0), playerInventory);
    }
}
