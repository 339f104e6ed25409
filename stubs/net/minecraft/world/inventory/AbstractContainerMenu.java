// Stand-in for Minecraft 1.21.1's AbstractContainerMenu (host API, not the real game): the menu's
// own slots first, then the player's 27 main slots and 9 hotbar slots, and the carried stack.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(Container container, Inventory playerInventory) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            slots.add(new Slot(container, i));
        }
        for (int i = 9; i < 36; i++) {
            slots.add(new Slot(playerInventory, i));
        }
        for (int i = 0; i < 9; i++) {
            slots.add(new Slot(playerInventory, i));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /** The stand-in's client shows the server's menu object itself, so there is nothing to send. */
    public void broadcastChanges() {
    }
}
