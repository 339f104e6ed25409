/*
 * Reorders and moves item stacks between a player's open chest or shulker box menu and the
 * player's inventory. The menu methods act only on a ChestMenu or ShulkerBoxMenu and treat every
 * menu slot but the last 36 as the container. The two sorts lift stacks out, combine them with
 * addToMerged, order them by case-insensitive display name and then larger count, and write them
 * back from the first slot. The two transfers top up stacks that canStacksMerge accepts before
 * filling empty slots.
 */
package com.belranor.minetales;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Utilidades para reorganizar/fusionar ítems en el contenedor abierto del jugador.
 */
public class ChestSorting {

    /**
     * Compacts the container part of the menu: equal stacks are combined up to their limit,
     * sorted, and packed from slot 0 so free slots end up at the back.
     */
    public static void sortOpenChest(ServerPlayer player) {
        if (player == null) return;
        AbstractContainerMenu menu = player.containerMenu;
        if (!(menu instanceof ChestMenu) && !(menu instanceof ShulkerBoxMenu)) {
            return;
        }

        // Los últimos 36 slots del menú pertenecen al inventario del jugador
        int containerSlots = menu.slots.size() - 36;
        if (containerSlots <= 0) return;

        List<ItemStack> merged = new ArrayList<>();
        for (int i = 0; i < containerSlots; i++) {
            ItemStack stack = menu.getSlot(i).getItem();
            if (stack.isEmpty()) continue;
            // The copy is what gets merged and kept; the slot is emptied right after, so each
            // stack lives only in merged until the write-back below.
            addToMerged(merged, stack.copy());
            menu.getSlot(i).set(ItemStack.EMPTY);
        }

        // Example: 84 stone merged into Stone x64 and Stone x20, plus arrow x5, comes out as
        // arrow, Stone x64, Stone x20.
        merged.sort(Comparator
                .comparing((ItemStack s) -> s.getHoverName().getString(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(Comparator.comparingInt(ItemStack::getCount).reversed()));

        int idx = 0;
        for (ItemStack st : merged) {
            if (idx >= containerSlots) break;
            menu.getSlot(idx++).set(st);
        }
        while (idx < containerSlots) {
            menu.getSlot(idx++).set(ItemStack.EMPTY);
        }

        // Sends the changed slots to the client so the open screen shows the new layout.
        menu.broadcastChanges();
    }

    /**
     * Moves as much of each container stack as fits into player slots 0 to 35, hotbar included;
     * the rest stays put. Example: 40 cobblestone with 50 in slot 3 puts 14 there and 26 in the
     * first empty slot.
     */
    public static void pullFromCurrentContainer(ServerPlayer player) {
        if (player == null) return;
        AbstractContainerMenu menu = player.containerMenu;
        if (!(menu instanceof ChestMenu) && !(menu instanceof ShulkerBoxMenu)) return;

        int containerSlots = menu.slots.size() - 36;
        if (containerSlots <= 0) return;

        Inventory inv = player.getInventory();
        int invStart = 0;
        int invEnd = 36;

        for (int i = 0; i < containerSlots; i++) {
            ItemStack item = menu.getSlot(i).getItem();
            if (item.isEmpty()) continue;

            for (int j = invStart; j < invEnd && !item.isEmpty(); j++) {
                ItemStack existing = inv.getItem(j);
                if (!existing.isEmpty() && canStacksMerge(existing, item)) {
                    // The smaller of the two limits is used, so neither stack's maximum is
                    // exceeded.
                    int maxStack = Math.min(existing.getMaxStackSize(), item.getMaxStackSize());
                    int space = maxStack - existing.getCount();
                    if (space > 0) {
                        int toMove = Math.min(space, item.getCount());
                        existing.grow(toMove);
                        item.shrink(toMove);
                        inv.setItem(j, existing);
                    }
                }
            }

            // The whole remainder goes into the first empty slot, after which its count is 0 and
            // the loop ends, so at most one empty slot is used per container slot.
            for (int j = invStart; j < invEnd && !item.isEmpty(); j++) {
                ItemStack existing = inv.getItem(j);
                if (existing.isEmpty()) {
                    inv.setItem(j, item.copy());
                    item.setCount(0);
                }
            }

            if (item.isEmpty()) {
                menu.getSlot(i).set(ItemStack.EMPTY);
            } else {
                menu.getSlot(i).set(item);
            }
        }

        menu.broadcastChanges();
    }

    /**
     * Sorts only main inventory slots 9 to 35, leaving the hotbar alone, with the same merge and
     * order as sortOpenChest; it does not call broadcastChanges.
     */
    public static void sortPlayerInventory(ServerPlayer player) {
        if (player == null) return;
        Inventory inv = player.getInventory();
        int start = 9;
        int end = 36;
        int size = end - start;

        List<ItemStack> merged = new ArrayList<>();

        for (int i = start; i < end; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;
            addToMerged(merged, stack.copy());
            inv.setItem(i, ItemStack.EMPTY);
        }

        merged.sort(Comparator
                .comparing((ItemStack s) -> s.getHoverName().getString(), String.CASE_INSENSITIVE_ORDER)
                .thenComparing(Comparator.comparingInt(ItemStack::getCount).reversed()));

        int idx = 0;
        for (ItemStack st : merged) {
            if (idx >= size) break;
            // Slots are offset by start, so the first sorted stack goes to slot 9 and the third to
            // slot 11.
            inv.setItem(start + idx, st);
            idx++;
        }
        while (idx < size) {
            inv.setItem(start + idx, ItemStack.EMPTY);
            idx++;
        }
    }

    /**
     * Moves player stacks into the open container, topping up matching stacks before filling empty
     * slots that take them (a shulker box's slots refuse shulker boxes). With hotbarLocked set,
     * slots 0 to 8 are skipped.
     */
    public static void depositToCurrentContainer(ServerPlayer player, boolean hotbarLocked) {
        if (player == null) return;
        AbstractContainerMenu menu = player.containerMenu;
        if (!(menu instanceof ChestMenu) && !(menu instanceof ShulkerBoxMenu)) return;

        int containerSlots = menu.slots.size() - 36;
        if (containerSlots <= 0) return;

        Inventory inv = player.getInventory();
        int invStart = 0;
        int invEnd = 36;

        for (int i = invStart; i < invEnd; i++) {
            // With the hotbar locked, slots 0 to 8 keep their items; otherwise slots 0 to 35 are
            // all deposited.
            if (hotbarLocked && i < 9) continue;
            ItemStack stack = inv.getItem(i);
            if (stack.isEmpty()) continue;

            for (int j = 0; j < containerSlots && !stack.isEmpty(); j++) {
                ItemStack target = menu.getSlot(j).getItem();
                if (target.isEmpty()) continue;
                if (!canStacksMerge(target, stack)) continue;
                int maxStack = Math.min(target.getMaxStackSize(), stack.getMaxStackSize());
                int space = maxStack - target.getCount();
                if (space <= 0) continue;
                int toMove = Math.min(space, stack.getCount());
                target.grow(toMove);
                stack.shrink(toMove);
                menu.getSlot(j).set(target);
            }

            for (int j = 0; j < containerSlots && !stack.isEmpty(); j++) {
                ItemStack target = menu.getSlot(j).getItem();
                // mayPlace lets the container slot refuse the stack; the whole remainder then
                // tries the next empty slot.
                if (target.isEmpty() && menu.getSlot(j).mayPlace(stack)) {
                    menu.getSlot(j).set(stack.copy());
                    stack.setCount(0);
                }
            }

            if (stack.isEmpty()) {
                inv.setItem(i, ItemStack.EMPTY);
            } else {
                inv.setItem(i, stack);
            }
        }

        menu.broadcastChanges();
    }

    /**
     * Pours toAdd into each entry it can merge with, in list order, and appends only what is left,
     * so toAdd is changed and callers pass a copy. Example: with Stone x60 listed, adding Stone
     * x10 tops it to 64 and appends Stone x6.
     */
    private static void addToMerged(List<ItemStack> merged, ItemStack toAdd) {
        for (ItemStack existing : merged) {
            if (canStacksMerge(existing, toAdd)) {
                int maxStack = Math.min(existing.getMaxStackSize(), toAdd.getMaxStackSize());
                int space = maxStack - existing.getCount();
                if (space > 0) {
                    int toMove = Math.min(space, toAdd.getCount());
                    existing.grow(toMove);
                    toAdd.shrink(toMove);
                    if (toAdd.isEmpty()) return;
                }
            }
        }
        merged.add(toAdd);
    }

    /**
     * True only for the same item with the same components while a still has room; a is the
     * receiving stack, so only its count is tested. Example: a at 64 of 64 gives false.
     */
    private static boolean canStacksMerge(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return false;
        if (!ItemStack.isSameItemSameComponents(a, b)) return false;
        int max = Math.min(a.getMaxStackSize(), b.getMaxStackSize());
        return a.getCount() < max && b.getCount() > 0;
    }
}
