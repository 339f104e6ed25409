// Stand-in for Minecraft 1.21.1's ContainerScreen (host API, not the real game): the chest screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu, Component title) {
        super(menu, title);
        imageHeight = 114 + menu.getRowCount() * 18;
    }
}
