// Stand-in for Minecraft 1.21.1's InventoryScreen (host API, not the real game).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public InventoryScreen(InventoryMenu menu) {
        super(menu, Component.translatable("container.crafting"));
    }
}
