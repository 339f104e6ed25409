// Stand-in for Minecraft 1.21.1's GuiGraphics (host API, not the real game): records what a frame
// draws (texts with position and colour, fills, lines, textures) so a run can read it.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    public final List<Drawn> drawn = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Drawn("text", text.getString(), x, y, color));
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add(new Drawn("fill", minX + "," + minY + " " + maxX + "," + maxY, minX, minY, color));
    }

    public void hLine(int minX, int maxX, int y, int color) {
        fill(minX, y, maxX + 1, y + 1, color);
    }

    public void vLine(int x, int minY, int maxY, int color) {
        fill(x, minY + 1, x + 1, maxY, color);
    }

    public void blit(ResourceLocation texture, int x, int y, float uOffset, float vOffset, int width, int height,
            int textureWidth, int textureHeight) {
        drawn.add(new Drawn("blit", texture.toString(), x, y, 0xFFFFFFFF));
    }

    /** The texts drawn, in order. */
    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::text).toList();
    }

    public record Drawn(String kind, String text, int x, int y, int color) {
    }
}
