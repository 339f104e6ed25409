package com.belranor.minetales;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * A button without text or vanilla background. The texture is drawn 1:1 from its top-left corner
 * over the button's bounds, so a button the size of its texture shows the whole texture.
 */
public class IconButton extends Button {
    private final ResourceLocation texture;
    private final int textureWidth;
    private final int textureHeight;

    public IconButton(int x, int y, int width, int height, ResourceLocation texture, int textureWidth, int textureHeight,
                      Button.OnPress onPress, Button.CreateNarration createNarration) {
        super(x, y, width, height, Component.empty(), onPress, createNarration);
        this.texture = texture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(texture, getX(), getY(), 0.0F, 0.0F, getWidth(), getHeight(), textureWidth, textureHeight);
    }
}
