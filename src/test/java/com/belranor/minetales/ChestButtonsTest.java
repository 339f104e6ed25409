package com.belranor.minetales;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** J1 to J5: the buttons the mod adds to chest screens. */
class ChestButtonsTest {
    private static List<String> slots(ChestMenu menu, int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i < to; i++) {
            out.add(menu.getSlot(i).getItem().toString());
        }
        return out;
    }

    @Test
    void sortContainerIconMergesAndOrdersTheChest() {
        Host.world("sort-chest");
        ChestMenu menu = Main.openChest(1);
        menu.getSlot(0).set(new ItemStack(Items.DIRT, 40));
        menu.getSlot(3).set(new ItemStack(Items.APPLE, 5));
        menu.getSlot(5).set(new ItemStack(Items.DIRT, 40));
        menu.getSlot(8).set(new ItemStack(Items.COBBLESTONE, 1));

        Host.click("Sort container");

        assertEquals(List.of("5 Apple", "1 Cobblestone", "64 Dirt", "16 Dirt", "0 Air", "0 Air", "0 Air", "0 Air", "0 Air"),
                slots(menu, 0, 9));
    }
}
