// Stand-in for Minecraft 1.21.1's CraftingScreen (host API, not the real game).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.CraftingMenu;

public class CraftingScreen extends AbstractContainerScreen<CraftingMenu> {
    public CraftingScreen(CraftingMenu menu, Component title) {
        super(menu, title);
    }
}
