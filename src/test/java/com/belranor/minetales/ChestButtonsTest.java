/*
 * Drives the chest-screen buttons end to end. Each test opens a world through Host.world and a
 * chest menu through Main.openChest, fills slots on the menu or on the server player's inventory,
 * clicks a button by its label, and compares slots by ItemStack.toString, such as "64 Dirt" or "0
 * Air". The hotbar lock and the Shift key are switched back in finally blocks.
 */
package com.belranor.minetales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J1 to J5: the buttons the mod adds to chest screens. */
class ChestButtonsTest {
    /**
     * Host.widget finds the trash widget by this text.
     */
    private static final String TRASH = "Shift-click to delete the held item";

    /**
     * Uses menu slot indices, from inclusive and to exclusive.
     */
    private static List<String> slots(ChestMenu menu, int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i < to; i++) {
            out.add(menu.getSlot(i).getItem().toString());
        }
        return out;
    }

    /**
     * Uses container indices directly, so for an Inventory 0 to 8 is the hotbar and 9 to 35 the
     * main slots; ChestSortingRulesTest also uses this helper.
     */
    static List<String> items(Container c, int from, int to) {
        List<String> out = new ArrayList<>();
        for (int i = from; i < to; i++) {
            out.add(c.getItem(i).toString());
        }
        return out;
    }

    /**
     * Clicks the toggle only when it shows the other state's label, so asking twice for the same
     * state clicks at most once.
     */
    private static void setHotbarLock(boolean locked) {
        String other = locked ? "🔓" : "🔒";
        if (Host.mc().screen.children().stream().anyMatch(w -> ((AbstractWidget) w).getMessage().getString().equals(other))) {
            Host.click(other);
        }
    }

    @Test
    void sortContainerIconMergesAndOrdersTheChest() {
        Host.world("sort-chest");
        ChestMenu menu = Main.openChest(1);
        menu.getSlot(0).set(new ItemStack(Items.DIRT, 40));
        menu.getSlot(3).set(new ItemStack(Items.APPLE, 5));
        menu.getSlot(5).set(new ItemStack(Items.DIRT, 40));
        menu.getSlot(8).set(new ItemStack(Items.COBBLESTONE, 1));

        // Worked: 40 + 40 Dirt merge to 64 and 16, names order Apple, Cobblestone, Dirt, the
        // fuller Dirt stack comes first, and the five unused slots end up empty at the back.
        Host.click("Sort container");

        assertEquals(List.of("5 Apple", "1 Cobblestone", "64 Dirt", "16 Dirt", "0 Air", "0 Air", "0 Air", "0 Air", "0 Air"),
                slots(menu, 0, 9));
    }

    @Test
    void sortInventoryIconSortsTheMainSlotsOnly() {
        Host.world("sort-inventory");
        Main.openChest(1);
        Inventory inv = Host.serverPlayer().getInventory();
        inv.setItem(0, new ItemStack(Items.DIRT, 5));
        inv.setItem(1, new ItemStack(Items.APPLE, 3));
        inv.setItem(9, new ItemStack(Items.DIRT, 40));
        inv.setItem(15, new ItemStack(Items.APPLE, 5));
        inv.setItem(20, new ItemStack(Items.DIRT, 40));
        inv.setItem(35, new ItemStack(Items.COBBLESTONE, 1));

        // Only slots 9 to 35 are merged and packed from slot 9; the 5 Dirt in the hotbar is
        // neither moved nor merged.
        Host.click("Sort inventory");

        assertEquals(List.of("5 Dirt", "3 Apple"), items(inv, 0, 2));
        assertEquals(List.of("5 Apple", "1 Cobblestone", "64 Dirt", "16 Dirt", "0 Air"), items(inv, 9, 14));
        assertEquals(List.of("0 Air"), items(inv, 14, 36).stream().distinct().toList());
    }

    @Test
    void depositIconTopsUpThenFillsAndHonoursTheHotbarLock() {
        Host.world("deposit");
        ChestMenu menu = Main.openChest(1);
        setHotbarLock(false);
        Inventory inv = Host.serverPlayer().getInventory();
        menu.getSlot(0).set(new ItemStack(Items.DIRT, 60));
        inv.setItem(0, new ItemStack(Items.DIRT, 10));
        inv.setItem(9, new ItemStack(Items.APPLE, 3));

        // The 10 Dirt first top chest slot 0 up from 60 to 64, the other 6 take the first empty
        // slot, and the Apple takes the next; with the lock off the hotbar is emptied too.
        Host.click("Deposit items into container");

        assertEquals(List.of("64 Dirt", "6 Dirt", "3 Apple", "0 Air"), slots(menu, 0, 4));
        assertEquals(List.of("0 Air"), items(inv, 0, 36).stream().distinct().toList());

        inv.setItem(8, new ItemStack(Items.DIRT, 10));
        inv.setItem(9, new ItemStack(Items.APPLE, 2));
        // With the lock on, the 2 Apple still top up the 3 in the chest but the hotbar Dirt in
        // slot 8 stays.
        try {
            setHotbarLock(true);
            Host.click("Deposit items into container");
        } finally {
            setHotbarLock(false);
        }

        assertEquals(List.of("64 Dirt", "6 Dirt", "5 Apple", "0 Air"), slots(menu, 0, 4));
        assertEquals(List.of("10 Dirt", "0 Air"), List.of(inv.getItem(8).toString(), inv.getItem(9).toString()));
    }

    @Test
    void pullIconMovesChestStacksIntoThePlayerSlotsAndLeavesTheRest() {
        Host.world("pull");
        ChestMenu menu = Main.openChest(1);
        Inventory inv = Host.serverPlayer().getInventory();
        for (int i = 0; i < 36; i++) {
            inv.setItem(i, new ItemStack(Items.COBBLESTONE, 64));
        }
        inv.setItem(3, ItemStack.EMPTY);
        inv.setItem(20, new ItemStack(Items.ENDER_PEARL, 12));
        inv.setItem(35, new ItemStack(Items.APPLE, 60));
        menu.getSlot(0).set(new ItemStack(Items.APPLE, 20));
        menu.getSlot(1).set(new ItemStack(Items.DIRT, 64));
        menu.getSlot(2).set(new ItemStack(Items.ENDER_PEARL, 10));

        // Existing stacks fill before empty slots: 4 Apple bring slot 35 to 64 and the other 16
        // take slot 3, leaving no room for the Dirt. Ender Pearls stack to 16, so slot 20 takes 4
        // of the 10 and 6 stay in the chest.
        Host.click("Take items from container");

        assertEquals(List.of("0 Air", "64 Dirt", "6 Ender Pearl"), slots(menu, 0, 3));
        assertEquals(List.of("16 Apple", "16 Ender Pearl", "64 Apple"),
                List.of(inv.getItem(3).toString(), inv.getItem(20).toString(), inv.getItem(35).toString()));
    }

    @Test
    void shiftReleaseOverTheTrashDeletesTheCarriedStack() {
        Host.world("trash");
        Minecraft mc = Host.mc();
        ChestMenu menu = Main.openChest(1);
        menu.setCarried(new ItemStack(Items.DIRT, 5));
        AbstractWidget trash = Host.widget(TRASH);
        int x = trash.getX() + 12;
        int y = trash.getY() + 12;

        // Without Shift the release keeps the carried stack, and the next tick still draws a fill
        // in this colour.
        mc.releaseMouse(x, y);
        assertEquals("5 Dirt", menu.getCarried().toString());
        assertTrue(Host.ticks(1).drawn.stream().anyMatch(d -> d.kind().equals("fill") && d.color() == 0xA0FF5500));

        // Once Shift deletes the stack, that fill is no longer drawn.
        mc.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_MOD_SHIFT);
        try {
            mc.releaseMouse(x, y);
        } finally {
            mc.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        }

        assertTrue(menu.getCarried().isEmpty());
        assertTrue(Host.ticks(1).drawn.stream().noneMatch(d -> d.color() == 0xA0FF5500));
    }
}
