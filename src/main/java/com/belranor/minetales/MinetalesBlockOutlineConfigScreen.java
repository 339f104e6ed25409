/*
 * Provides a settings screen for the block outline that edits a working copy and commits it only
 * on Done. `init` reads every current value from `MinetalesBlockOutlineConfig` into checkboxes, a
 * style button and three sliders stacked down the centre. None of the widgets write back while
 * they are being changed: the checkbox listeners do nothing, the sliders' `applyValue` is empty,
 * and the style lives only in `currentStyle`. `onDone` then pushes all nine values through the
 * config setters, persists them with `saveCurrent` and returns to the parent screen. Cancel
 * returns to the parent without touching the config.
 */
package com.belranor.minetales;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MinetalesBlockOutlineConfigScreen extends Screen {

    private final Screen parent;

    private Checkbox enabledCheckbox;
    private Button styleButton;
    private AnimationSpeedSlider speedSlider;
    private ColourPeriodSlider periodSlider;
    private Checkbox reverseCheckbox;
    private Checkbox animateDistanceCheckbox;
    private Checkbox fixedAnimationCheckbox;
    private LineThicknessSlider thicknessSlider;
    private Checkbox renderThroughBlocksCheckbox;

    /**
     * Working copy of the style. It is seeded from the config in `init`, advanced by `cycleStyle`
     * and written back only by `onDone`.
     */
    private MinetalesBlockOutlineConfig.OutlineStyle currentStyle;

    public MinetalesBlockOutlineConfigScreen(Screen parent) {
        super(Component.translatable("screen.minetales.outline_config"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Each widget moves `y` down by `spacing` plus a per-row offset, and the larger offsets
        // before each slider leave room for the label that `render` draws 10 pixels above it. For
        // example, with a height of 240 the first checkbox sits at 66.
        int y = this.height / 4 + 6;
        int spacing = 28;
        int buttonWidth = 180;
        int buttonHeight = 20;

        // Must run before `updateStyleButtonLabel`, because switching on a null `currentStyle`
        // would throw. It is re-read from the config every time `init` runs.
        currentStyle = MinetalesBlockOutlineConfig.getStyle();

        // Enable/disable outline
        enabledCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.outline_config.enabled"),
                        this.font
                )
                .pos(centerX - buttonWidth / 2, y)
                .selected(MinetalesBlockOutlineConfig.isEnabled())
                .onValueChange((cb, val) -> {})
                .build();
        // The no-op value-change listener means toggling this box has no effect until `onDone`
        // reads `selected()`.
        addRenderableWidget(enabledCheckbox);
        y += spacing - 6;

        // Style selector button
        styleButton = Button.builder(
                        Component.empty(),
                        btn -> cycleStyle()
                )
                .bounds(centerX - buttonWidth / 2, y, buttonWidth, buttonHeight)
                .build();
        // Called only after `styleButton` is assigned, because it sets the message on that field.
        // The button is built with an empty message, so this call supplies its first real label.
        updateStyleButtonLabel();
        addRenderableWidget(styleButton);
        // The extra 8 pixels here plus the slider's own offset leave space for the speed label
        // drawn above the slider.
        y += spacing + 8;

        // Animation speed slider
        speedSlider = new AnimationSpeedSlider(
                centerX - buttonWidth / 2,
                y,
                buttonWidth,
                buttonHeight,
                MinetalesBlockOutlineConfig.getAnimationSpeed()
        );
        addRenderableWidget(speedSlider);
        y += spacing + 12;

        // Colour period slider
        periodSlider = new ColourPeriodSlider(
                centerX - buttonWidth / 2,
                y,
                buttonWidth,
                buttonHeight,
                MinetalesBlockOutlineConfig.getColourPeriod()
        );
        addRenderableWidget(periodSlider);
        y += spacing - 6;

        // Reverse direction toggle
        reverseCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.outline_config.reverse"),
                        this.font
                )
                .pos(centerX - buttonWidth / 2, y)
                .selected(MinetalesBlockOutlineConfig.isReverseDirection())
                .onValueChange((cb, val) -> {})
                .build();
        addRenderableWidget(reverseCheckbox);
        y += spacing;

        // Distance-based animation toggle
        animateDistanceCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.outline_config.animate_distance"),
                        this.font
                )
                .pos(centerX - buttonWidth / 2, y)
                .selected(MinetalesBlockOutlineConfig.isAnimateWithDistance())
                .onValueChange((cb, val) -> {})
                .build();
        addRenderableWidget(animateDistanceCheckbox);
        y += spacing;

        // Fixed animation toggle
        fixedAnimationCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.outline_config.fixed"),
                        this.font
                )
                .pos(centerX - buttonWidth / 2, y)
                .selected(MinetalesBlockOutlineConfig.isFixedAnimation())
                .onValueChange((cb, val) -> {})
                .build();
        addRenderableWidget(fixedAnimationCheckbox);
        y += spacing + 8;

        // Line thickness slider
        thicknessSlider = new LineThicknessSlider(
                centerX - buttonWidth / 2,
                y,
                buttonWidth,
                buttonHeight,
                MinetalesBlockOutlineConfig.getLineThickness()
        );
        addRenderableWidget(thicknessSlider);
        y += spacing;

        // Render through blocks toggle
        renderThroughBlocksCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.outline_config.render_through"),
                        this.font
                )
                .pos(centerX - buttonWidth / 2, y)
                .selected(MinetalesBlockOutlineConfig.isRenderThroughBlocks())
                .onValueChange((cb, val) -> {})
                .build();
        addRenderableWidget(renderThroughBlocksCheckbox);
        y += spacing + 6;

        // Done and Cancel buttons
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), btn -> onDone())
                .bounds(centerX - 75, y, 70, 20)
                .build());

        // Cancel only switches screens, so every edit made since `init` is dropped and the config
        // keeps its previous values.
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), btn -> onCancel())
                .bounds(centerX + 5, y, 70, 20)
                .build());
    }

    private void cycleStyle() {
        MinetalesBlockOutlineConfig.OutlineStyle[] styles = MinetalesBlockOutlineConfig.OutlineStyle.values();
        // Uses modulo so the last declared style wraps back to ordinal 0 and the button cycles
        // endlessly.
        int next = (currentStyle.ordinal() + 1) % styles.length;
        currentStyle = styles[next];
        updateStyleButtonLabel();
    }

    private void updateStyleButtonLabel() {
        // Any style not named in an explicit case, including the plain rainbow one, falls to the
        // rainbow translation key.
        String key = switch (currentStyle) {
            case GRADIENT -> "screen.minetales.outline_config.style.gradient";
            case SMOOTH_RAINBOW -> "screen.minetales.outline_config.style.smooth_rainbow";
            case MULTI_RAINBOW -> "screen.minetales.outline_config.style.multi_rainbow";
            default -> "screen.minetales.outline_config.style.rainbow";
        };
        styleButton.setMessage(Component.translatable(key));
    }

    /**
     * The setters run before `saveCurrent` so that the saved data includes this screen's edits.
     * Each slider is converted back from its 0–1 position into its own range here.
     */
    private void onDone() {
        MinetalesBlockOutlineConfig.setEnabled(enabledCheckbox.selected());
        MinetalesBlockOutlineConfig.setStyle(currentStyle);
        MinetalesBlockOutlineConfig.setAnimationSpeed(speedSlider.getSpeed());
        MinetalesBlockOutlineConfig.setColourPeriod(periodSlider.getPeriod());
        MinetalesBlockOutlineConfig.setReverseDirection(reverseCheckbox.selected());
        MinetalesBlockOutlineConfig.setAnimateWithDistance(animateDistanceCheckbox.selected());
        MinetalesBlockOutlineConfig.setFixedAnimation(fixedAnimationCheckbox.selected());
        MinetalesBlockOutlineConfig.setLineThickness(thicknessSlider.getThickness());
        MinetalesBlockOutlineConfig.setRenderThroughBlocks(renderThroughBlocksCheckbox.selected());
        MinetalesBlockOutlineConfig.saveCurrent();
        Minecraft.getInstance().setScreen(parent);
    }

    private void onCancel() {
        Minecraft.getInstance().setScreen(parent);
    }

    /**
     * The title and slider labels are drawn after `super.render`, so they sit on top of the
     * background and widgets. The null checks cover a frame that renders before `init` has created
     * the sliders.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background itself, once per frame.
        super.render(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int titleY = this.height / 4 - 20;
        graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.outline_config.title"), centerX, titleY, 0xFFFFFF);

        // Draw labels above sliders
        int labelColour = 0xA0A0A0;

        if (speedSlider != null) {
            int sx = speedSlider.getX() + speedSlider.getWidth() / 2;
            graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.outline_config.speed.label"), sx, speedSlider.getY() - 10, labelColour);
        }
        if (periodSlider != null) {
            int sx = periodSlider.getX() + periodSlider.getWidth() / 2;
            graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.outline_config.period.label"), sx, periodSlider.getY() - 10, labelColour);
        }
        if (thicknessSlider != null) {
            int sx = thicknessSlider.getX() + thicknessSlider.getWidth() / 2;
            graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.outline_config.thickness.label"), sx, thicknessSlider.getY() - 10, labelColour);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open instead of pausing.
        return false;
    }

    /**
     * Animation speed slider (0.1x - 5x).
     */
    private static final class AnimationSpeedSlider extends AbstractSliderButton {
        /**
         * Inclusive speed range that the slider's 0–1 position maps onto linearly.
         */
        private static final double MIN = 0.1;
        private static final double MAX = 5.0;

        private AnimationSpeedSlider(int x, int y, int width, int height, double currentSpeed) {
            // The base constructor gets a placeholder value of 0.0. The real position is computed
            // just below and the label is refreshed to match it.
            super(x, y, width, height, Component.empty(), 0.0);
            // Clamps the stored speed into range, then normalises it. For example, a speed of 1.0
            // gives (1.0 − 0.1) / 4.9 ≈ 0.184, while 10.0 is clamped to 5.0 and gives 1.0.
            this.value = (clamp(currentSpeed, MIN, MAX) - MIN) / (MAX - MIN);
            updateMessage();
        }

        private double getSpeed() {
            // Inverse of the constructor mapping: a position of 0.5 gives 0.1 + 0.5 × 4.9 = 2.55.
            return MIN + this.value * (MAX - MIN);
        }

        @Override
        protected void updateMessage() {
            // `Locale.ROOT` keeps a dot as the decimal separator whatever the user's locale, so
            // 2.55 is shown as "x2.55".
            this.setMessage(Component.literal(String.format(Locale.ROOT, "x%.2f", getSpeed())));
        }

        /**
         * Left empty on purpose, so dragging changes only the slider's own position. `onDone`
         * reads it through `getSpeed`.
         */
        @Override
        protected void applyValue() {
        }

        private static double clamp(double v, double min, double max) {
            if (v < min) return min;
            if (v > max) return max;
            return v;
        }
    }

    /**
     * Colour period slider (0.2 - 5.0).
     */
    private static final class ColourPeriodSlider extends AbstractSliderButton {
        private static final double MIN = 0.2;
        private static final double MAX = 5.0;

        private ColourPeriodSlider(int x, int y, int width, int height, double current) {
            super(x, y, width, height, Component.empty(), 0.0);
            // Same normalisation over 0.2–5.0. For example, a period of 1.0 gives (1.0 − 0.2) /
            // 4.8 ≈ 0.167.
            this.value = (clamp(current, MIN, MAX) - MIN) / (MAX - MIN);
            updateMessage();
        }

        private double getPeriod() {
            return MIN + this.value * (MAX - MIN);
        }

        @Override
        protected void updateMessage() {
            // Shows the bare period with two decimals, such as "1.00", with no prefix.
            this.setMessage(Component.literal(String.format(Locale.ROOT, "%.2f", getPeriod())));
        }

        @Override
        protected void applyValue() {
        }

        private static double clamp(double v, double min, double max) {
            if (v < min) return min;
            if (v > max) return max;
            return v;
        }
    }

    /**
     * Line thickness slider (1.0 - 8.0).
     */
    private static final class LineThicknessSlider extends AbstractSliderButton {
        private static final double MIN = 1.0;
        private static final double MAX = 8.0;

        private LineThicknessSlider(int x, int y, int width, int height, double current) {
            super(x, y, width, height, Component.empty(), 0.0);
            // Normalises over 1.0–8.0. For example, a thickness of 2.0 gives 1 / 7 ≈ 0.143.
            this.value = (clamp(current, MIN, MAX) - MIN) / (MAX - MIN);
            updateMessage();
        }

        private double getThickness() {
            return MIN + this.value * (MAX - MIN);
        }

        @Override
        protected void updateMessage() {
            // The slider carries no text of its own. Its only caption is the label `render` draws
            // above it, so the numeric thickness is never displayed.
            this.setMessage(Component.empty());
        }

        @Override
        protected void applyValue() {
        }

        private static double clamp(double v, double min, double max) {
            if (v < min) return min;
            if (v > max) return max;
            return v;
        }
    }
}
