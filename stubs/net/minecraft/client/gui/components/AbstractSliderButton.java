// Stand-in for Minecraft 1.21.1's AbstractSliderButton (host API, not the real game): a click
// sets the value from the x position within the 4-pixel inset track.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        double previous = value;
        value = Mth.clamp((mouseX - (getX() + 4)) / (width - 8), 0.0, 1.0);
        if (previous != value) {
            applyValue();
        }
        updateMessage();
    }
}
