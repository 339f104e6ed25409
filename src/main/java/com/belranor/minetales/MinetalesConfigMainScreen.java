package com.belranor.minetales;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * The settings hub opened with Shift and the drone camera key. Each button opens one settings
 * screen with this screen as its parent, so Done or Cancel there comes back here.
 */
public class MinetalesConfigMainScreen extends Screen {
    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int SPACING = 24;

    /**
     * May be null when opened in game, in which case Done closes the screen.
     */
    private final Screen parent;

    public MinetalesConfigMainScreen(Screen parent) {
        super(Component.translatable("screen.minetales.config_main"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int x = this.width / 2 - BUTTON_WIDTH / 2;
        int y = this.height / 4;

        addScreenButton(x, y, "screen.minetales.config_main.block_outline", MinetalesBlockOutlineConfigScreen::new);
        y += SPACING;
        addScreenButton(x, y, "screen.minetales.config_main.camera", MinetalesCameraConfigScreen::new);
        y += SPACING;
        addScreenButton(x, y, "screen.minetales.config_main.day_counter", MinetalesDayCounterConfigScreen::new);
        y += SPACING;
        addScreenButton(x, y, "screen.minetales.config_main.font", MinetalesFontConfigScreen::new);
        y += SPACING;
        addScreenButton(x, y, "screen.minetales.config_main.mob_health", MinetalesMobHealthConfigScreen::new);
        y += SPACING + 8;

        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, btn -> Minecraft.getInstance().setScreen(parent))
                .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    private void addScreenButton(int x, int y, String key, Function<Screen, Screen> screenFactory) {
        this.addRenderableWidget(Button.builder(Component.translatable(key),
                        btn -> Minecraft.getInstance().setScreen(screenFactory.apply(this)))
                .bounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background itself, once per frame.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.config_main.title"),
                this.width / 2, this.height / 4 - 20, 0xFFFFFF);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
