// Stand-in for Minecraft 1.21.1's EditBox (host API, not the real game): typing appends at the end
// and Backspace deletes the last character, both only while editable and only when the result
// passes the filter and the length limit.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Predicate<String> filter = s -> true;
    private int textColorUneditable = 0x707070;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        }
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
        }
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Stored but never read, since this box draws its message rather than the typed value.
     */
    public void setTextColorUneditable(int color) {
        this.textColorUneditable = color;
    }

    public void insertText(String text) {
        String next = value + text;
        if (next.length() > maxLength) {
            next = next.substring(0, maxLength);
        }
        if (filter.test(next)) {
            value = next;
        }
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Any char is taken, control characters too, and focus is not checked, whereas the real
        // box needs focus and allowed chat characters.
        if (!editable) {
            return false;
        }
        insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Backspace at the end is handled; the real box also moves the cursor, selects and
        // deletes forward.
        if (!editable || keyCode != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) {
            return false;
        }
        String next = value.substring(0, value.length() - 1);
        if (filter.test(next)) {
            value = next;
        }
        return true;
    }
}
