// Stand-in for Minecraft 1.21.1's Item (host API, not the real game): a name and a stack size.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    private final Component name;
    private final int maxStackSize;

    public Item(String name, int maxStackSize) {
        this.name = Component.literal(name);
        this.maxStackSize = maxStackSize;
    }

    public Component getName() {
        return name;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** Shulker boxes answer false, so no shulker box goes inside another. */
    public boolean canFitInsideContainerItems() {
        return true;
    }
}
