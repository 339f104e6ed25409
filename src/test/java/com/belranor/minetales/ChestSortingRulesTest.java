/*
 * Checks the rules behind the chest buttons: how both sorts merge and order stacks, that a deposit
 * leaves behind what finds no room, and that the container actions touch only chest and shulker
 * box menus. Slots are compared by ItemStack.toString, and inventory ranges are read with
 * ChestButtonsTest.items.
 */
package com.belranor.minetales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.main.Main;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The rules the chest buttons rest on: merging, ordering, leftovers and which menus they act on. */
class ChestSortingRulesTest {
    /**
     * A non-null name is set as the CUSTOM_NAME component, which toString then shows in place of
     * the item name, as in "40 apple".
     */
    private static ItemStack stack(Item item, int count, String name) {
        ItemStack stack = new ItemStack(item, count);
        if (name != null) {
            stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        }
        return stack;
    }

    /**
     * Covers every slot of the menu, including the player inventory slots it holds, so any change
     * fails the comparison.
     */
    private static List<String> all(AbstractContainerMenu menu) {
        return menu.slots.stream().map(s -> s.getItem().toString()).toList();
    }

    @Test
    void bothSortsMergeFullStacksKeepComponentsApartAndOrderByNameThenCount() {
        Host.world("sort-rules");
        ChestMenu menu = Main.openChest(2);
        Inventory inv = Host.serverPlayer().getInventory();
        // Each stack goes to a chest slot and to inventory slot 9 plus that index, so both sorts
        // get the same input in main slots.
        int[] at = {0, 2, 4, 5, 7, 9, 11, 13};
        ItemStack[] given = {stack(Items.APPLE, 12, null), stack(Items.DIRT, 40, "apple"), stack(Items.DIRT, 40, null),
            stack(Items.ENDER_PEARL, 10, null), stack(Items.DIRT, 40, null), stack(Items.COBBLESTONE, 5, "banana"),
            stack(Items.DIRT, 40, null), stack(Items.ENDER_PEARL, 10, null)};
        for (int i = 0; i < at.length; i++) {
            menu.getSlot(at[i]).set(given[i]);
            inv.setItem(9 + at[i], given[i].copy());
        }

        Host.click("Sort container");
        Host.click("Sort inventory");

        // Worked: three plain 40 Dirt make 120, split 64 and 56; the named Dirt stays apart; 10 +
        // 10 Ender Pearls split 16 and 4. Names compare ignoring case, so "banana" comes before
        // "Dirt", and "apple" and "Apple" tie, so the larger count, 40, comes first.
        List<String> expected = List.of("40 apple", "12 Apple", "5 banana", "64 Dirt", "56 Dirt", "16 Ender Pearl",
                "4 Ender Pearl", "0 Air");
        assertEquals(expected, all(menu).subList(0, 8));
        assertEquals(expected, ChestButtonsTest.items(inv, 9, 17));
    }

    @Test
    void depositLeavesWhatDoesNotFitInTheInventory() {
        Host.world("deposit-full");
        ChestMenu menu = Main.openChest(1);
        for (int i = 0; i < 8; i++) {
            menu.getSlot(i).set(new ItemStack(Items.COBBLESTONE, 64));
        }
        menu.getSlot(8).set(new ItemStack(Items.DIRT, 60));
        Inventory inv = Host.serverPlayer().getInventory();
        inv.setItem(9, new ItemStack(Items.DIRT, 10));
        inv.setItem(10, new ItemStack(Items.APPLE, 5));

        // Slot 8 takes 4 of the 10 Dirt to reach 64; every other slot is full, so the other 6 Dirt
        // and all 5 Apple stay.
        Host.click("Deposit items into container");

        assertEquals("64 Dirt", menu.getSlot(8).getItem().toString());
        assertEquals(List.of("6 Dirt", "5 Apple"), ChestButtonsTest.items(inv, 9, 11));
    }

    @Test
    void onlyChestAndShulkerMenusAreSortedFilledOrEmptied() {
        Host.world("other-menus");
        ServerPlayer player = Host.serverPlayer();
        Inventory inv = player.getInventory();
        inv.setItem(0, new ItemStack(Items.DIRT, 5));
        inv.setItem(10, new ItemStack(Items.APPLE, 3));
        inv.setItem(12, new ItemStack(Items.APPLE, 3));
        CraftingMenu crafting = new CraftingMenu(inv);
        crafting.getSlot(1).set(new ItemStack(Items.COBBLESTONE, 2));
        crafting.getSlot(2).set(new ItemStack(Items.COBBLESTONE, 2));

        // The menu is set as open for both the server and the client player, then the three
        // requests are sent directly; neither menu may change.
        for (AbstractContainerMenu menu : List.of(player.inventoryMenu, crafting)) {
            player.containerMenu = menu;
            Host.mc().player.containerMenu = menu;
            List<String> before = all(menu);
            MinetalesNetwork.sendSortContainer();
            MinetalesNetwork.sendDepositToContainer(false);
            MinetalesNetwork.sendPullFromContainer();
            assertEquals(before, all(menu));
        }
        // No Sort container button is built for a crafting screen, which Host.widget reports with
        // an AssertionError, yet the trash widget is still found.
        Host.mc().setScreen(new CraftingScreen(crafting, Component.literal("Crafting")));
        assertThrows(AssertionError.class, () -> Host.widget("Sort container"));
        Host.widget("Shift-click to delete the held item");

        ShulkerBoxMenu shulker = new ShulkerBoxMenu(inv, new SimpleContainer(27));
        shulker.getSlot(4).set(new ItemStack(Items.APPLE, 3));
        player.containerMenu = shulker;
        Host.mc().player.containerMenu = shulker;
        Host.mc().setScreen(new ShulkerBoxScreen(shulker, Component.literal("Shulker Box")));
        // The lone 3 Apple moves from slot 4 to slot 0.
        Host.click("Sort container");
        assertEquals("3 Apple", shulker.getSlot(0).getItem().toString());

        inv.setItem(13, new ItemStack(Items.SHULKER_BOX, 1));
        // The 3 Apple from each of inventory slots 10 and 12 top up shulker slot 0 to 9, while the
        // shulker box item in slot 13 is not deposited.
        Host.click("Deposit items into container");
        assertEquals("9 Apple", shulker.getSlot(0).getItem().toString());
        assertEquals("1 Shulker Box", inv.getItem(13).toString());
    }
}
