/*
 * Drives the Host game session to check two tooltip features. Ctrl+M switches tooltips on or off
 * for widgets built after the press, so each check reopens a chest to get fresh widgets, and the
 * toggle test starts and ends with tooltips on, whatever state it found. Each enchantment line on
 * an item or a book is followed by a max-level line: a tick when the level equals the maximum,
 * otherwise an arrow naming the maximum.
 */
package com.belranor.minetales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J6 and J7: the Ctrl+M tooltip toggle and the enchantment max-level lines. */
class TooltipsTest {
    /**
     * Reopening chest 1 rebuilds its widgets under the current setting; the result is true if any
     * child has a tooltip.
     */
    private static boolean reopenedChestHasTooltips() {
        Main.openChest(1);
        return Host.mc().screen.children().stream().anyMatch(w -> ((AbstractWidget) w).getTooltip() != null);
    }

    private static void pressCtrlM() {
        Host.mc().pressKey(GLFW.GLFW_KEY_M, GLFW.GLFW_MOD_CONTROL);
        Host.mc().releaseKey(GLFW.GLFW_KEY_M);
    }

    @Test
    void ctrlMTogglesTooltipsOfButtonsBuiltAfterwards() {
        Host.world("tooltips");
        if (!reopenedChestHasTooltips()) {
            pressCtrlM();
        }
        try {
            pressCtrlM();
            // This button was built before the press, so it still shows its tooltip; only the
            // reopened chest shows the change.
            assertEquals("Sort container", Host.widget("Sort container").getTooltip().getMessage().getString());
            assertFalse(reopenedChestHasTooltips());

            pressCtrlM();
            assertTrue(reopenedChestHasTooltips());
            Host.widget("Shift-click to delete the held item");
        } finally {
            if (!reopenedChestHasTooltips()) {
                pressCtrlM();
            }
        }
    }

    @Test
    void enchantmentLinesGetTheMaxLevelLine() {
        Host.world("enchantments");
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD, 1);
        // The second Enchantment argument is the maximum level, and the second ItemEnchantments
        // argument is the level on the item.
        sword.set(DataComponents.ENCHANTMENTS,
                new ItemEnchantments(Holder.direct(new Enchantment(Component.literal("Sharpness"), 5)), 5)
                        .add(Holder.direct(new Enchantment(Component.literal("Unbreaking"), 3)), 2));
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK, 1);
        book.set(DataComponents.STORED_ENCHANTMENTS,
                new ItemEnchantments(Holder.direct(new Enchantment(Component.literal("Efficiency"), 5)), 4));

        // Sharpness at 5 of 5 gives the tick line; Unbreaking at 2 of 3 gives the arrow naming
        // III.
        assertEquals(List.of("Diamond Sword", "Sharpness V", "  ✔ Max level", "Unbreaking II", "  ▲ Max level: III"),
                sword.getTooltipLines(Host.mc().player).stream().map(Component::getString).toList());
        assertEquals(List.of("Enchanted Book", "Efficiency IV", "  ▲ Max level: V"),
                book.getTooltipLines(Host.mc().player).stream().map(Component::getString).toList());
    }
}
