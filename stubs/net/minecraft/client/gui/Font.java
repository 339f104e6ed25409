// Stand-in for Minecraft 1.21.1's Font (host API, not the real game): every character is 6 pixels
// wide and a line is 9 pixels high.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
