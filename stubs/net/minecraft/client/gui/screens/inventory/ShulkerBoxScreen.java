// Stand-in for Minecraft 1.21.1's ShulkerBoxScreen (host API, not the real game).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ShulkerBoxMenu;

public class ShulkerBoxScreen extends AbstractContainerScreen<ShulkerBoxMenu> {
    public ShulkerBoxScreen(ShulkerBoxMenu menu, Component title) {
        super(menu, title);
        imageHeight = 167;
    }
}
