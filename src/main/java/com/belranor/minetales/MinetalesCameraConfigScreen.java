/*
 * Provides a drone camera settings screen whose values come from `MinetalesClientEvents` getters
 * and go back through its setters on Done. Min FOV, max FOV and pitch are plain text fields. Orbit
 * speed has both a slider and a text field kept in step in two directions. Dragging the slider
 * calls `applyValue`, which rewrites the field, while each tick checks whether the field's text
 * changed and, if it parses, moves the slider. `onDone` applies the checkboxes and every number
 * that parses, calls `MinetalesDroneCameraConfig.saveCurrent`, and returns to the parent screen.
 */
package com.belranor.minetales;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class MinetalesCameraConfigScreen extends Screen {

    private final Screen parent;

    private EditBox minFovField;
    private EditBox maxFovField;
    private EditBox pitchField;
    private EditBox orbitSpeedField;
    private OrbitSpeedSlider orbitSpeedSlider;
    private Checkbox autoOrbitCheckbox;
    private Checkbox orbitLockOnMoveCheckbox;

    /**
     * Last orbit-speed text that was either written by the slider or already handled by a tick.
     * Because the slider records its own text here, the next tick sees no change and does not feed
     * the rounded text back into the slider.
     */
    private String lastOrbitSpeedText = "";

    public MinetalesCameraConfigScreen(Screen parent) {
        super(Component.translatable("screen.minetales.camera_config"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        // Rows are 36 pixels apart so each field has room for the label `render` places 10 pixels
        // above it.
        int y = this.height / 4 + 14;
        int fieldWidth = 80;
        int fieldHeight = 20;
        int spacing = 36;

        minFovField = new EditBox(this.font, centerX - fieldWidth - 10, y, fieldWidth, fieldHeight,
                Component.translatable("screen.minetales.camera_config.min_fov"));
        // `String.format` without a locale can produce a comma decimal such as "70,0".
        // `normalizeNumber` turns that back into a dot before parsing.
        minFovField.setValue(String.format("%.1f", MinetalesClientEvents.getDroneMinFov()));
        addRenderableWidget(minFovField);

        maxFovField = new EditBox(this.font, centerX + 10, y, fieldWidth, fieldHeight,
                Component.translatable("screen.minetales.camera_config.max_fov"));
        maxFovField.setValue(String.format("%.1f", MinetalesClientEvents.getDroneMaxFov()));
        addRenderableWidget(maxFovField);
        y += spacing;

        pitchField = new EditBox(this.font, centerX - fieldWidth / 2, y, fieldWidth, fieldHeight,
                Component.translatable("screen.minetales.camera_config.pitch"));
        pitchField.setValue(String.format("%.1f", MinetalesClientEvents.getDronePitch()));
        addRenderableWidget(pitchField);
        y += spacing;

        // The slider spans from `centerX - 90` to `centerX + 60`, and the text field starts 5
        // pixels to its right.
        orbitSpeedSlider = new OrbitSpeedSlider(
                centerX - 90, y, 150, fieldHeight,
                MinetalesClientEvents.getDroneOrbitSpeed()
        );
        addRenderableWidget(orbitSpeedSlider);

        orbitSpeedField = new EditBox(this.font, centerX + 65, y, 55, fieldHeight,
                Component.translatable("screen.minetales.camera_config.orbit_speed"));
        orbitSpeedField.setValue(String.format("%.2f", MinetalesClientEvents.getDroneOrbitSpeed()));
        addRenderableWidget(orbitSpeedField);
        // Records the initial text so the first tick sees no change and does not re-snap the
        // slider to the rounded text.
        lastOrbitSpeedText = orbitSpeedField.getValue();
        y += spacing;

        autoOrbitCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.camera_config.auto_orbit"),
                        this.font
                )
                .pos(centerX - 90, y)
                .selected(MinetalesClientEvents.isDroneAutoOrbitEnabled())
                .onValueChange((cb, val) -> {})
                .build();
        addRenderableWidget(autoOrbitCheckbox);
        y += spacing;

        orbitLockOnMoveCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.camera_config.orbit_lock_on_move"),
                        this.font
                )
                .pos(centerX - 90, y)
                .selected(MinetalesClientEvents.isDroneOrbitLockOnMove())
                .onValueChange((cb, val) -> {})
                .build();
        addRenderableWidget(orbitLockOnMoveCheckbox);
        y += spacing;

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), btn -> onDone())
                .bounds(centerX - 75, y, 70, 20)
                .build());

        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), btn -> onCancel())
                .bounds(centerX + 5, y, 70, 20)
                .build());
    }

    /**
     * The checkboxes are applied unconditionally. Each number is parsed in its own try block, so
     * one bad field leaves only that setting unchanged. Orbit speed is taken from the text field
     * rather than the slider, so a typed value outside the slider's 0.01–1.0 range reaches the
     * setter as typed.
     */
    private void onDone() {
        MinetalesClientEvents.setDroneAutoOrbitEnabled(autoOrbitCheckbox.selected());
        MinetalesClientEvents.setDroneOrbitLockOnMove(orbitLockOnMoveCheckbox.selected());

        try {
            // For example, "  75,5 " becomes "75.5" and parses to 75.5, while an empty field
            // throws `NumberFormatException` and the old value is kept.
            double minFov = Double.parseDouble(normalizeNumber(minFovField.getValue()));
            MinetalesClientEvents.setDroneMinFov(minFov);
        } catch (NumberFormatException e) { /* keep existing value */ }

        try {
            double maxFov = Double.parseDouble(normalizeNumber(maxFovField.getValue()));
            MinetalesClientEvents.setDroneMaxFov(maxFov);
        } catch (NumberFormatException e) { /* keep existing value */ }

        try {
            double pitch = Double.parseDouble(normalizeNumber(pitchField.getValue()));
            MinetalesClientEvents.setDronePitch(pitch);
        } catch (NumberFormatException e) { /* keep existing value */ }

        try {
            double speed = Double.parseDouble(normalizeNumber(orbitSpeedField.getValue()));
            MinetalesClientEvents.setDroneOrbitSpeed(speed);
        } catch (NumberFormatException e) { /* keep existing value */ }

        // Persisting happens only after all setters have run, so the saved state reflects this
        // screen.
        MinetalesDroneCameraConfig.saveCurrent();
        Minecraft.getInstance().setScreen(parent);
    }

    /**
     * A null value becomes "", which `parseDouble` rejects, so null follows the same keep-existing
     * path as an empty field.
     */
    private static String normalizeNumber(String value) {
        if (value == null) return "";
        return value.trim().replace(',', '.');
    }

    /**
     * Called from the slider's `applyValue`. Storing the written text in `lastOrbitSpeedText`
     * stops the next tick from treating it as user input.
     */
    private void syncOrbitSpeedFromSlider(double speed) {
        orbitSpeedField.setValue(String.format("%.2f", speed));
        lastOrbitSpeedText = orbitSpeedField.getValue();
    }

    /**
     * Returns early when the text is unchanged since the last tick, so an unedited field never
     * moves the slider. For example, typing "0.5" sets the slider position to (0.5 − 0.01) / 0.99
     * ≈ 0.495. `setSpeed` does not call `applyValue`, so the field is not rewritten while the user
     * types.
     */
    private void syncOrbitSpeedFromField() {
        String v = orbitSpeedField.getValue();
        if (v == null) v = "";
        if (v.equals(lastOrbitSpeedText)) return;
        lastOrbitSpeedText = v;

        try {
            double speed = Double.parseDouble(normalizeNumber(v));
            orbitSpeedSlider.setSpeed(clampOrbitSpeedForSlider(speed));
        } catch (NumberFormatException e) {
            /* incomplete input; leave the slider unchanged */
        }
    }

    /**
     * `parseDouble` accepts "NaN" and "Infinity", and those map to 0.1. Any other value is clamped
     * into 0.01–1.0, so 3 becomes 1.0 and -2 becomes 0.01.
     */
    private static double clampOrbitSpeedForSlider(double speed) {
        if (Double.isNaN(speed) || Double.isInfinite(speed)) return 0.1;
        return Mth.clamp(speed, OrbitSpeedSlider.MIN_SPEED, OrbitSpeedSlider.MAX_SPEED);
    }

    @Override
    public void tick() {
        super.tick();
        // Guards against a tick arriving before `init` has created the widgets.
        if (orbitSpeedField != null && orbitSpeedSlider != null) {
            syncOrbitSpeedFromField();
        }
    }

    private void onCancel() {
        Minecraft.getInstance().setScreen(parent);
    }

    /**
     * The FOV labels are left-aligned with their fields, while the pitch and orbit-speed labels
     * are centred over their widgets.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background itself, once per frame.
        super.render(graphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int titleY = this.height / 4 - 20;
        graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.camera_config.title"), centerX, titleY, 0xFFFFFF);

        int labelColor = 0xA0A0A0;

        if (minFovField != null) {
            graphics.drawString(this.font, Component.translatable("screen.minetales.camera_config.min_fov.label"),
                    minFovField.getX(), minFovField.getY() - 10, labelColor, false);
        }
        if (maxFovField != null) {
            graphics.drawString(this.font, Component.translatable("screen.minetales.camera_config.max_fov.label"),
                    maxFovField.getX(), maxFovField.getY() - 10, labelColor, false);
        }
        if (pitchField != null) {
            graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.camera_config.pitch.label"),
                    pitchField.getX() + pitchField.getWidth() / 2, pitchField.getY() - 10, labelColor);
        }
        if (orbitSpeedSlider != null) {
            graphics.drawCenteredString(this.font, Component.translatable("screen.minetales.camera_config.orbit_speed.label"),
                    orbitSpeedSlider.getX() + orbitSpeedSlider.getWidth() / 2, orbitSpeedSlider.getY() - 10, labelColor);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * An inner (non-static) class, because `applyValue` calls the enclosing screen's
     * `syncOrbitSpeedFromSlider`. Its constructor runs before `orbitSpeedField` exists and only
     * sets the position and the empty label.
     */
    private final class OrbitSpeedSlider extends AbstractSliderButton {
        private static final double MIN_SPEED = 0.01;
        private static final double MAX_SPEED = 1.0;

        private OrbitSpeedSlider(int x, int y, int width, int height, double currentSpeed) {
            super(x, y, width, height, Component.empty(), 0.0);
            this.value = (clampOrbitSpeedForSlider(currentSpeed) - MIN_SPEED) / (MAX_SPEED - MIN_SPEED);
            updateMessage();
        }

        private void setSpeed(double speed) {
            // Moves only the position, without calling `applyValue`, so a typed value cannot loop
            // back into the field.
            this.value = (clampOrbitSpeedForSlider(speed) - MIN_SPEED) / (MAX_SPEED - MIN_SPEED);
        }

        @Override
        protected void updateMessage() {
            this.setMessage(Component.empty());
        }

        @Override
        protected void applyValue() {
            // Converts the position back to a speed. A position of 0 gives 0.01 and writes "0.01",
            // and a position of 1 gives 1.0 and writes "1.00".
            syncOrbitSpeedFromSlider(MIN_SPEED + this.value * (MAX_SPEED - MIN_SPEED));
        }
    }
}
