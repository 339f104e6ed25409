// Stand-in for Minecraft 1.21.1's CraftingMenu (host API, not the real game): the grid and result
// slots, with no recipes.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class CraftingMenu extends AbstractContainerMenu {
    public CraftingMenu(Inventory playerInventory) {
        super(new SimpleContainer(10), playerInventory);
    }
}
