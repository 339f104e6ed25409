// Stand-in for Minecraft 1.21.1's ShulkerBoxMenu (host API, not the real game): the box's own
// slots are ShulkerBoxSlots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ShulkerBoxMenu extends AbstractContainerMenu {
    public ShulkerBoxMenu(Inventory playerInventory, Container container) {
        super(container, playerInventory);
        for (int i = 0; i < container.getContainerSize(); i++) {
            slots.set(i, new ShulkerBoxSlot(container, i));
        }
    }
}
