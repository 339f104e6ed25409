// Stand-in for Minecraft 1.21.1's Checkbox (host API, not the real game): a click toggles it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractWidget {
    private final OnValueChange onValueChange;
    private boolean selected;

    private Checkbox(int x, int y, int width, int height, Component message, boolean selected, OnValueChange onValueChange) {
        super(x, y, width, height, message);
        this.selected = selected;
        this.onValueChange = onValueChange;
    }

    public static Builder builder(Component message, Font font) {
        return new Builder(message, font);
    }

    public boolean selected() {
        return selected;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // Only a click toggles it; the real checkbox also toggles on Enter or Space, and here only
        // the centred label is drawn, with no box.
        selected = !selected;
        onValueChange.onValueChange(this, selected);
    }

    public interface OnValueChange {
        OnValueChange NOP = (checkbox, value) -> {
        };

        void onValueChange(Checkbox checkbox, boolean value);
    }

    public static class Builder {
        private final Component message;
        private final Font font;
        private int x;
        private int y;
        private boolean selected;
        private OnValueChange onValueChange = OnValueChange.NOP;

        Builder(Component message, Font font) {
            this.message = message;
            this.font = font;
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder selected(boolean selected) {
            this.selected = selected;
            return this;
        }

        public Builder onValueChange(OnValueChange onValueChange) {
            this.onValueChange = onValueChange;
            return this;
        }

        public Checkbox build() {
            int boxSize = font.lineHeight + 8;
            return new Checkbox(x, y, boxSize + 4 + font.width(message), boxSize, message, selected, onValueChange);
        }
    }
}
