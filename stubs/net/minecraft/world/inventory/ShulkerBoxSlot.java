// Stand-in for Minecraft 1.21.1's ShulkerBoxSlot (host API, not the real game): takes only items
// that fit inside container items.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class ShulkerBoxSlot extends Slot {
    public ShulkerBoxSlot(Container container, int index) {
        super(container, index);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return stack.getItem().canFitInsideContainerItems();
    }
}
