/*
 * Shows a settings screen with one button that toggles between the two font modes, plus Done and
 * Cancel buttons. The toggle only changes the local selectedMode, and nothing reaches
 * MinetalesFontConfig until Done. Done stores the mode, writes the file, applies the pack with a
 * resource reload and returns to the parent screen. Cancel returns to the parent without touching
 * the config.
 */
package com.belranor.minetales;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MinetalesFontConfigScreen extends Screen {
    private final Screen parent;
    private Button modeButton;
    /**
     * Pending choice, re-read from MinetalesFontConfig each time init runs.
     */
    private MinetalesFontConfig.FontMode selectedMode;

    public MinetalesFontConfigScreen(Screen parent) {
        super(Component.translatable("screen.minetales.font_config"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // The mode button sits 10 px below the quarter-height line and is centred at a width of
        // 220. For example, a 480x270 scaled screen gives y = 67 + 10 = 77 and x from 130 to 350.
        int y = this.height / 4 + 10;
        int buttonWidth = 220;
        int buttonHeight = 20;
        int spacing = 26;

        selectedMode = MinetalesFontConfig.getFontMode();
        if (selectedMode == null) {
            selectedMode = MinetalesFontConfig.FontMode.VANILLA;
        }

        // The label starts empty. It is filled by the updateModeLabel call below, after modeButton
        // is assigned, because updateModeLabel returns early while modeButton is null.
        modeButton = Button.builder(Component.empty(), btn -> {
            cycleMode();
            updateModeLabel();
        }).bounds(centerX - (buttonWidth / 2), y, buttonWidth, buttonHeight).build();

        updateModeLabel();
        this.addRenderableWidget(modeButton);

        // Done and Cancel sit 42 px lower, each 70 px wide. They leave a 10 px gap across centerX:
        // one spans centerX-75 to centerX-5, the other centerX+5 to centerX+75.
        y += spacing + 16;
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), btn -> onDone())
                .bounds(centerX - 75, y, 70, 20)
                .build());
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), btn -> onCancel())
                .bounds(centerX + 5, y, 70, 20)
                .build());
    }

    /**
     * Two-way toggle: VANILLA becomes ARCANA_GLYPH, and any other value becomes VANILLA.
     */
    private void cycleMode() {
        selectedMode = selectedMode == MinetalesFontConfig.FontMode.VANILLA
                ? MinetalesFontConfig.FontMode.ARCANA_GLYPH
                : MinetalesFontConfig.FontMode.VANILLA;
    }

    private void updateModeLabel() {
        if (modeButton == null) {
            return;
        }
        String key = selectedMode == MinetalesFontConfig.FontMode.ARCANA_GLYPH
                ? "screen.minetales.font_config.mode.arcanaglyph"
                : "screen.minetales.font_config.mode.vanilla";
        modeButton.setMessage(Component.translatable(key));
    }

    private void onDone() {
        MinetalesFontConfig.setFontMode(selectedMode);
        // The manager reads the mode from MinetalesFontConfig, so setFontMode must run before
        // applySelectedFont. Passing true forces a resource reload so the new font shows at once.
        MinetalesFontConfig.saveCurrent();
        MinetalesFontManager.applySelectedFont(true);
        Minecraft.getInstance().setScreen(parent);
    }

    private void onCancel() {
        Minecraft.getInstance().setScreen(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background itself, once per frame.
        super.render(graphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2;
        int titleY = this.height / 4 - 20;
        graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.font_config.title"), centerX, titleY, 0xFFFFFF);
        if (modeButton != null) {
            graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.font_config.mode.label"),
                    centerX, modeButton.getY() - 10, 0xA0A0A0);
        }
        graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.font_config.note"),
                centerX, this.height - 36, 0xA0A0A0);
    }

    /**
     * Returning false keeps a singleplayer game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
