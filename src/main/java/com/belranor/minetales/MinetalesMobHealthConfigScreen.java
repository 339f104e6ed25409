/*
 * Shows a small screen with one button that flips the per-player mob health setting and a Done
 * button that returns to the parent screen. Each click writes the new value to
 * MinetalesMobHealthPlayerConfig and saves it immediately, so there is no cancel step.
 */
package com.belranor.minetales;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class MinetalesMobHealthConfigScreen extends Screen {
    private final Screen parent;

    public MinetalesMobHealthConfigScreen(Screen parent) {
        super(Component.translatable("screen.minetales.mob_health"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // The toggle sits 30 px above the vertical centre and Done sits at the centre. Both are
        // 150 px wide and centred, and render draws the title 60 px above the centre.
        int y = this.height / 2 - 30;
        Button toggleBtn = Button.builder(getToggleLabel(), btn -> {
            MinetalesMobHealthPlayerConfig.setEnabled(!MinetalesMobHealthPlayerConfig.isEnabled());
            MinetalesMobHealthPlayerConfig.saveCurrent();
            // The label is rebuilt after each flip so it shows On or Off for the value just saved.
            btn.setMessage(getToggleLabel());
        }).bounds(centerX - 75, y, 150, 20).build();
        this.addRenderableWidget(toggleBtn);

        Button doneBtn = Button.builder(CommonComponents.GUI_DONE, btn -> onDone())
                .bounds(centerX - 75, y + 30, 150, 20)
                .build();
        this.addRenderableWidget(doneBtn);
    }

    private Component getToggleLabel() {
        return Component.translatable("screen.minetales.mob_health.toggle",
                MinetalesMobHealthPlayerConfig.isEnabled() ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF);
    }

    private void onDone() {
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background itself, once per frame.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 60, 0xFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
