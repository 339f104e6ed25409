// Stand-in for Minecraft 1.21.1's Slot (host API, not the real game): a plain slot takes any stack.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int index;

    public Slot(Container container, int index) {
        this.container = container;
        this.index = index;
    }

    public ItemStack getItem() {
        return container.getItem(index);
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public void set(ItemStack stack) {
        container.setItem(index, stack);
    }
}
