/*
 * Builds a client-side settings screen for the day counter, edits the values locally and writes
 * them back to the config only when Done is pressed. init reads the current config into
 * checkboxes, two numeric fields, two sliders and two cycling buttons, and these widgets hold the
 * pending state. render draws the labels and a live preview box that reflects the pending color,
 * scale and date choice on every frame, and the Test button sends those unsaved values straight to
 * MinetalesClientEvents. onDone copies every widget into the config, resets the world or player
 * baseline to the current world day when a start day changed, saves, and returns to the parent
 * screen. Cancel returns without writing anything.
 */
package com.belranor.minetales;

import com.mojang.blaze3d.vertex.PoseStack;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.storage.LevelResource;

public class MinetalesDayCounterConfigScreen extends Screen {
    /**
     * Screen reopened by both Done and Cancel.
     */
    private final Screen parent;

    /**
     * The checkboxes get no-op change listeners, so they only hold their state until onDone reads
     * selected() from each one.
     */
    private Checkbox enabledCheckbox;
    private Checkbox centerMessageCheckbox;
    private Checkbox cornerHudCheckbox;
    private Checkbox showRealDateCheckbox;
    private Checkbox clockCheckbox;

    private Button modeButton;
    private EditBox worldStartDayField;
    private EditBox playerStartDayField;

    private DurationSlider durationSlider;
    private ScaleSlider scaleSlider;

    // Botón para seleccionar color del mensaje central
    private Button colorButton;
    private Button testButton;

    /**
     * Pending choices for the two cycling buttons, which are written to the config only in onDone;
     * the preview and the Test button read them directly.
     */
    private MinetalesDayCounterConfig.CounterMode selectedMode;
    private MinetalesDayCounterConfig.CenterMessageColorMode selectedCenterColorMode;
    /**
     * Computed once per init and used both to lock the world start-day field and to skip writing
     * that value in onDone, so the two always agree.
     */
    private boolean canEditWorldStartDay;
    /**
     * Left edge shared by the widget column and the text labels that render draws beside the
     * buttons and fields.
     */
    private int labelsLeftX;

    // --- Preview ---
    private static final DateTimeFormatter PREVIEW_DATE_FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * With the 12 px gap below the color button and the 8 px gap above Test, this 52 px box fills
     * the 92 px that init reserves between those two buttons.
     */
    private static final int PREVIEW_BOX_W = 220;
    private static final int PREVIEW_BOX_H = 52;
    /**
     * The same factor is used when sizing the preview and when drawing the date, so the computed
     * height matches what is drawn.
     */
    private static final float PREVIEW_DATE_SCALE_FACTOR = 0.65F;

    public MinetalesDayCounterConfigScreen(Screen parent) {
        super(Component.translatable("screen.minetales.day_counter_config"));
        this.parent = parent;
    }

    /**
     * Finds the current constant's position in values() and steps to the next, so the last
     * constant wraps to the first; a null mode counts as WHITE, which makes the first click move
     * to the constant after WHITE.
     */
    private void cycleColorMode() {
        // Cicla a través de TODAS las opciones de color
        if (selectedCenterColorMode == null) {
            selectedCenterColorMode = MinetalesDayCounterConfig.CenterMessageColorMode.WHITE;
        }

        MinetalesDayCounterConfig.CenterMessageColorMode[] values =
                MinetalesDayCounterConfig.CenterMessageColorMode.values();
        int idx = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == selectedCenterColorMode) {
                idx = i;
                break;
            }
        }
        selectedCenterColorMode = values[(idx + 1) % values.length];
    }

    /**
     * Returns early if init has not yet created the button, and fills in WHITE for a null mode so
     * the label and the stored choice match.
     */
    private void updateColorButtonLabel() {
        if (colorButton == null) return;
        if (selectedCenterColorMode == null) {
            selectedCenterColorMode = MinetalesDayCounterConfig.CenterMessageColorMode.WHITE;
        }

        colorButton.setMessage(labelForColorMode(selectedCenterColorMode));
    }

    /**
     * The switch expression has no default, so it has to name every constant of the enum and gains
     * a case whenever a constant is added.
     */
    private static Component labelForColorMode(MinetalesDayCounterConfig.CenterMessageColorMode mode) {
        if (mode == null) mode = MinetalesDayCounterConfig.CenterMessageColorMode.WHITE;

        return switch (mode) {
            case WHITE -> Component.translatable("screen.minetales.day_counter_config.center_color.white");
            case GOLD -> Component.translatable("screen.minetales.day_counter_config.center_color.gold");
            case AQUA -> Component.translatable("screen.minetales.day_counter_config.center_color.aqua");
            case GREEN -> Component.translatable("screen.minetales.day_counter_config.center_color.green");
            case RED -> Component.translatable("screen.minetales.day_counter_config.center_color.red");
            case RAINBOW -> Component.translatable("screen.minetales.day_counter_config.center_color.rainbow");
        };
    }

    /**
     * Runs every time the screen is shown or resized, so all widgets and the pending choices are
     * rebuilt from the saved config and any unsaved edits are dropped.
     */
    @Override
    protected void init() {
        int centerX = width / 2;
        // Rows start a little above the upper quarter of the screen and move down by spacing, with
        // extra room before each slider for its label.
        int y = height / 4 - 6;

        int buttonWidth = 220;
        int buttonHeight = 20;
        int spacing = 24;

        int leftX = centerX - buttonWidth / 2;

        // Layout: etiquetas a la izquierda, controles a la derecha
        int labelWidth = 130;
        int controlGap = 8;
        // With buttonWidth 220, labelWidth 130 and gap 8, controls begin 138 px right of leftX and
        // are 82 px wide, so the 90 px field width is cut to 82.
        int controlX = leftX + labelWidth + controlGap;
        int controlWidth = buttonWidth - labelWidth - controlGap;
        this.labelsLeftX = leftX;

        // Start-day del mundo editable solo en singleplayer o si tienes permiso (OP)
        this.canEditWorldStartDay = canEditWorldStartDay(Minecraft.getInstance());

        // Inicializar modo seleccionado desde config
        this.selectedMode = MinetalesDayCounterConfig.getCounterMode();
        // A missing mode falls back to WORLD so the toggle and onDone always have a value.
        if (this.selectedMode == null) {
            this.selectedMode = MinetalesDayCounterConfig.CounterMode.WORLD;
        }

        this.selectedCenterColorMode = MinetalesDayCounterConfig.getCenterMessageColorMode();
        if (selectedCenterColorMode == null) {
            selectedCenterColorMode = MinetalesDayCounterConfig.CenterMessageColorMode.WHITE;
        }

        // Enabled
        enabledCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.day_counter_config.enabled"),
                        font
                )
                .pos(centerX - buttonWidth / 2, y)
                .selected(MinetalesDayCounterConfig.isEnabled())
                .onValueChange((c, nv) -> {})
                .build();
        addRenderableWidget(enabledCheckbox);
        y += spacing;

        // Modo: world / player
        modeButton = Button.builder(Component.empty(), btn -> {
            // Only two modes exist for this button, so each click flips between them and refreshes
            // the label.
            selectedMode = (selectedMode == MinetalesDayCounterConfig.CounterMode.WORLD)
                    ? MinetalesDayCounterConfig.CounterMode.PLAYER
                    : MinetalesDayCounterConfig.CounterMode.WORLD;

            updateModeButtonLabel();
        }).bounds(controlX, y, controlWidth, buttonHeight).build();
        // Sets the label once before display, because the builder was given an empty message.
        updateModeButtonLabel();
        addRenderableWidget(modeButton);
        y += spacing;

        // Start day: world (fijo si no tienes permiso)
        int fieldWidth = 90;
        int fieldHeight = 18;

        worldStartDayField = new EditBox(
                font,
                controlX,
                y + 1,
                Math.min(controlWidth, fieldWidth),
                fieldHeight,
                Component.translatable("screen.minetales.day_counter_config.start_world")
        );
        worldStartDayField.setValue(Integer.toString(MinetalesDayCounterConfig.getWorldStartDay()));
        // Six digits at most and only digits, so any value typed fits in an int (up to 999999); an
        // empty field is allowed while editing and makes onDone keep the old value.
        worldStartDayField.setMaxLength(6);
        worldStartDayField.setFilter(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        // Without permission the field stays visible but read-only and gray, and onDone ignores
        // its text anyway.
        if (!canEditWorldStartDay) {
            worldStartDayField.setEditable(false);
            worldStartDayField.setTextColorUneditable(0xA0A0A0);
        }
        addRenderableWidget(worldStartDayField);
        y += spacing;

        // Start day: player
        playerStartDayField = new EditBox(
                font,
                controlX,
                y + 1,
                Math.min(controlWidth, fieldWidth),
                fieldHeight,
                Component.translatable("screen.minetales.day_counter_config.start_player")
        );
        playerStartDayField.setValue(Integer.toString(MinetalesDayCounterConfig.getPlayerStartDay()));
        playerStartDayField.setMaxLength(6);
        playerStartDayField.setFilter(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        addRenderableWidget(playerStartDayField);
        y += spacing;

        // Center message
        centerMessageCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.day_counter_config.center_message"),
                        font
                )
                .pos(centerX - buttonWidth / 2, y)
                .selected(MinetalesDayCounterConfig.isShowCenterMessage())
                .onValueChange((c, nv) -> {})
                .build();
        addRenderableWidget(centerMessageCheckbox);
        y += spacing;

        // HUD de esquina
        cornerHudCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.day_counter_config.corner_hud"),
                        font
                )
                .pos(centerX - buttonWidth / 2, y)
                .selected(MinetalesDayCounterConfig.isShowCornerHud())
                .onValueChange((c, nv) -> {})
                .build();
        addRenderableWidget(cornerHudCheckbox);
        y += spacing;

        // Fecha real
        showRealDateCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.day_counter_config.show_real_date"),
                        font
                )
                .pos(centerX - buttonWidth / 2, y)
                .selected(MinetalesDayCounterConfig.isShowRealDate())
                .onValueChange((c, nv) -> {})
                .build();

        addRenderableWidget(showRealDateCheckbox);
        y += spacing;

        // Reloj
        clockCheckbox = Checkbox.builder(
                        Component.translatable("screen.minetales.day_counter_config.show_clock"),
                        font
                )
                .pos(centerX - buttonWidth / 2, y)
                .selected(MinetalesClockConfig.isVisibleForPlayer(
                        Minecraft.getInstance().player != null ? Minecraft.getInstance().player.getUUID() : null))
                .onValueChange((c, nv) -> {})
                .build();

        // Clock visibility is stored per player UUID; with no player loaded the lookup gets null,
        // and onDone skips saving it.
        addRenderableWidget(clockCheckbox);
        // The extra 8 px leaves room for the slider caption that render draws 10 px above each
        // slider.
        y += spacing + 8;

        // Slider: duración
        durationSlider = new DurationSlider(
                centerX - buttonWidth / 2,
                y,
                buttonWidth,
                buttonHeight,
                MinetalesDayCounterConfig.getCenterMessageDurationSeconds()
        );
        // The slider keeps its own value, and nothing reaches the config until onDone calls
        // getDurationSeconds.
        addRenderableWidget(durationSlider);
        y += spacing + 8;

        // Slider: tamaño (scale)
        scaleSlider = new ScaleSlider(
                centerX - buttonWidth / 2,
                y,
                buttonWidth,
                buttonHeight,
                MinetalesDayCounterConfig.getCenterMessageScale()
        );
        addRenderableWidget(scaleSlider);
        y += spacing;


        // Botón: color (incluye Rainbow)
        colorButton = Button.builder(Component.empty(), btn -> {
            // Cycle first, then relabel, so the text always names the mode that is now selected.
            cycleColorMode();
            updateColorButtonLabel();
        }).bounds(controlX, y, controlWidth, buttonHeight).build();
        updateColorButtonLabel();
        addRenderableWidget(colorButton);

        // Pre-calcula el espacio para la vista previa (entre el botón de color y el de "Probar")
        y += 92;

        // Sits 92 px below the color button so that renderPreview can fit its box into the gap
        // between the two.
        testButton = Button.builder(Component.translatable("screen.minetales.day_counter_config.test_button"), btn -> {
            // Uses the slider and checkbox values even when they are unsaved, falling back to the
            // config only if a widget is missing, so the test shows the pending look.
            double scale = scaleSlider != null ? scaleSlider.getScale() : MinetalesDayCounterConfig.getCenterMessageScale();
            MinetalesDayCounterConfig.CenterMessageColorMode colorMode = selectedCenterColorMode != null
                    ? selectedCenterColorMode
                    : MinetalesDayCounterConfig.CenterMessageColorMode.WHITE;

            boolean showRealDate = showRealDateCheckbox != null && showRealDateCheckbox.selected();

            // También pasamos la duración elegida en los sliders directamente
            double durationSeconds = durationSlider != null
                    ? durationSlider.getDurationSeconds()
                    : MinetalesDayCounterConfig.getCenterMessageDurationSeconds();

            MinetalesClientEvents.triggerDayCounterTestMessage(scale, colorMode, showRealDate, durationSeconds);
        }).bounds(centerX - 75, y, 150, 20).build();
        addRenderableWidget(testButton);

        // Done and Cancel share one row, each 70 px wide, centered with a 10 px gap between them.
        y += spacing;

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), btn -> onDone())
                .bounds(centerX - 75, y, 70, 20)
                .build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), btn -> onCancel())
                .bounds(centerX + 5, y, 70, 20)
                .build());
    }

    /**
     * Collects the world and player keys before writing anything, because the baseline updates at
     * the end need both the keys and the old start days read before the new ones are stored.
     */
    private void onDone() {
        // Si guardas baseline, necesitamos el día actual del mundo
        Minecraft mc = Minecraft.getInstance();
        // Day index is dayTime divided by 24000 ticks, e.g. 50000 gives day 2; with no level it is
        // -1, which skips all baseline updates below.
        long currentWorldDay = mc.level != null ? (mc.level.getDayTime() / 24000L) : -1L;

        String worldKey = null;
        String rawWorldKey = null;
        String playerKey = null;

        if (mc.player != null) {
            playerKey = mc.player.getUUID().toString();
        }

        // For a server connection two keys are derived: the raw address and a form with a trailing
        // numeric port removed, so a baseline set under one spelling is found under the other.
        if (mc.getConnection() != null && mc.getConnection().getServerData() != null) {
            String ip = mc.getConnection().getServerData().ip;
            if (ip != null && !ip.isEmpty()) {
                rawWorldKey = "mp:" + ip;

                String normalized = ip.trim();
                int lastColon = normalized.lastIndexOf(':');
                // The port is stripped only if the colon is neither first nor last and everything
                // after it is digits: "host:25565" becomes "host", while "host:" and "host:abc"
                // stay unchanged.
                if (lastColon > 0 && lastColon < normalized.length() - 1) {
                    String portPart = normalized.substring(lastColon + 1);
                    if (!portPart.isEmpty() && portPart.chars().allMatch(Character::isDigit)) {
                        normalized = normalized.substring(0, lastColon);
                    }
                }
                worldKey = "mp:" + normalized;
            }
        }

        // Only when the connection gave no key, getCurrentServer()'s non-empty ip, untrimmed and
        // unnormalized, is the key, as in MinetalesClientEvents.getCurrentWorldKey. Singleplayer
        // worlds are keyed by their folder name with an "sp:" prefix.
        if (worldKey == null && mc.getCurrentServer() != null && mc.getCurrentServer().ip != null && !mc.getCurrentServer().ip.isEmpty()) {
            worldKey = "mp:" + mc.getCurrentServer().ip;
        } else if (mc.hasSingleplayerServer() && mc.getSingleplayerServer() != null) {
            worldKey = "sp:" + mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT).normalize().getFileName();
        }

        // Every boolean setting is copied from its checkbox regardless of whether it changed.
        MinetalesDayCounterConfig.setEnabled(enabledCheckbox.selected());
        MinetalesDayCounterConfig.setShowCenterMessage(centerMessageCheckbox.selected());
        MinetalesDayCounterConfig.setShowCornerHud(cornerHudCheckbox.selected());
        MinetalesDayCounterConfig.setShowRealDate(showRealDateCheckbox.selected());
        // The clock setting is keyed by player UUID, so it can be stored only while a player
        // exists.
        if (mc.player != null) {
            MinetalesClockConfig.setVisibleForPlayer(mc.player.getUUID(), clockCheckbox.selected());
        }

        MinetalesDayCounterConfig.setCenterMessageDurationSeconds(durationSlider.getDurationSeconds());
        if (scaleSlider != null) {
            // The scale is written only when its slider exists, while the duration slider is read
            // without a null check.
            MinetalesDayCounterConfig.setCenterMessageScale(scaleSlider.getScale());
        }

        if (selectedCenterColorMode != null) {
            MinetalesDayCounterConfig.setCenterMessageColorMode(selectedCenterColorMode);
        }

        MinetalesDayCounterConfig.setCounterMode(selectedMode);

        // Guardar start days
        int oldWorldStart = MinetalesDayCounterConfig.getWorldStartDay();
        int oldPlayerStart = MinetalesDayCounterConfig.getPlayerStartDay();

        // The world start day is parsed only when editing is allowed; otherwise the old value is
        // kept and no setter is called, so a locked field can never change it.
        int newWorldStart = canEditWorldStartDay
                ? parsePositiveIntOrDefault(worldStartDayField.getValue(), oldWorldStart)
                : oldWorldStart;
        // Empty or unparsable text keeps the old value, and zero or negative input becomes 1.
        int newPlayerStart = parsePositiveIntOrDefault(playerStartDayField.getValue(), oldPlayerStart);

        if (canEditWorldStartDay) {
            MinetalesDayCounterConfig.setWorldStartDay(newWorldStart);
        }
        MinetalesDayCounterConfig.setPlayerStartDay(newPlayerStart);

        // --- Baselines
        // Reglas:
        // - Si WorldStartDay cambia: rebase del mundo usando el día actual.
        // - Si PlayerStartDay cambia: rebase del jugador usando el día actual.
        if (currentWorldDay >= 0) {
            // The world baseline is reset to today only when the editable world start day actually
            // changed, so saving with the same value does not restart the count.
            if (canEditWorldStartDay && worldKey != null && newWorldStart != oldWorldStart) {
                MinetalesDayCounterConfig.setWorldBaseline(worldKey, currentWorldDay);
                // The raw address key gets the same baseline when it differs from the normalized
                // one.
                if (rawWorldKey != null && !rawWorldKey.equals(worldKey)) {
                    MinetalesDayCounterConfig.setWorldBaseline(rawWorldKey, currentWorldDay);
                }
            }

            // A player baseline needs both a world key and a player UUID; it follows the same
            // raw-key duplication as the world baseline.
            if (worldKey != null && playerKey != null && newPlayerStart != oldPlayerStart) {
                MinetalesDayCounterConfig.setPlayerBaseline(worldKey, playerKey, currentWorldDay);
                if (rawWorldKey != null && !rawWorldKey.equals(worldKey)) {
                    MinetalesDayCounterConfig.setPlayerBaseline(rawWorldKey, playerKey, currentWorldDay);
                }
            }
        }

        // Everything is saved in one call after all setters have run, and only then is the parent
        // screen restored.
        MinetalesDayCounterConfig.saveCurrent();
        Minecraft.getInstance().setScreen(parent);
    }

    /**
     * Discards all pending edits, since nothing was written to the config before Done.
     */
    private void onCancel() {
        Minecraft.getInstance().setScreen(parent);
    }

    /**
     * Widgets are drawn by super.render first, then the labels and the preview are drawn on top of
     * them.
     */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background itself, once per frame.
        super.render(graphics, mouseX, mouseY, partialTick);

        int centerX = width / 2;
        int titleY = height / 4 - 20;

        graphics.drawCenteredString(
                font,
                Component.translatable("screen.minetales.day_counter_config.title"),
                centerX,
                titleY,
                0xFFFFFF
        );

        // Labels encima de sliders
        if (durationSlider != null) {
            // Slider captions are centered 10 px above each slider, in the gap that init left with
            // its extra 8 px.
            graphics.drawCenteredString(
                    font,
                    Component.translatable("screen.minetales.day_counter_config.duration.label"),
                    durationSlider.getX() + durationSlider.getWidth() / 2,
                    durationSlider.getY() - 10,
                    0xA0A0A0
            );
        }

        if (scaleSlider != null) {
            graphics.drawCenteredString(
                    font,
                    Component.translatable("screen.minetales.day_counter_config.center_scale.label"),
                    scaleSlider.getX() + scaleSlider.getWidth() / 2,
                    scaleSlider.getY() - 10,
                    0xA0A0A0
            );
        }

        // Labels a la izquierda de botones/campos
        if (modeButton != null) {
            // Buttons are 20 px tall, so +6 puts the text about in the middle; the fields sit 1 px
            // lower and are 18 px tall, so they use +5.
            graphics.drawString(
                    font,
                    Component.translatable("screen.minetales.day_counter_config.mode.label"),
                    labelsLeftX,
                    modeButton.getY() + 6,
                    0xA0A0A0,
                    false
            );
        }

        if (worldStartDayField != null) {
            graphics.drawString(
                    font,
                    Component.translatable("screen.minetales.day_counter_config.start_world"),
                    labelsLeftX,
                    worldStartDayField.getY() + 5,
                    0xA0A0A0,
                    false
            );
        }

        if (playerStartDayField != null) {
            graphics.drawString(
                    font,
                    Component.translatable("screen.minetales.day_counter_config.start_player"),
                    labelsLeftX,
                    playerStartDayField.getY() + 5,
                    0xA0A0A0,
                    false
            );
        }

        if (colorButton != null) {
            graphics.drawString(
                    font,
                    Component.translatable("screen.minetales.day_counter_config.center_color.label"),
                    labelsLeftX,
                    colorButton.getY() + 6,
                    0xA0A0A0,
                    false
            );
        }

        // --- Preview ---
        renderPreview(graphics, partialTick);
    }

    /**
     * Draws a framed box with a caption and the day title, plus the date if it is enabled, scaled
     * to the slider value but shrunk so it always fits inside the box.
     */
    private void renderPreview(GuiGraphics graphics, float partialTick) {
        if (testButton == null) return;

        int centerX = width / 2;

        int boxW = PREVIEW_BOX_W;
        int boxH = PREVIEW_BOX_H;
        int boxX = centerX - boxW / 2;

        int gapToTestButton = 8;

        // Posiciona el preview debajo del botón de color si existe.
        int boxY;
        if (colorButton != null) {
            // In the normal layout the box starts at colorY + 32 and ends at colorY + 84, which
            // equals maxY, so the clamp below changes nothing and 8 px remain above Test at colorY
            // + 92.
            boxY = colorButton.getY() + colorButton.getHeight() + 12;
        } else {
            boxY = testButton.getY() - boxH - (gapToTestButton + 10);
        }

        // Asegura que no invada el botón "Probar" en resoluciones pequeñas.
        int maxY = testButton.getY() - boxH - gapToTestButton;
        if (boxY > maxY) boxY = maxY;
        // The lower bound is checked last, so on a very short screen the box may overlap the Test
        // button rather than rise above y = 28.
        if (boxY < 28) boxY = 28;

        // Caja
        graphics.fill(boxX, boxY, boxX + boxW, boxY + boxH, 0x77000000);
        graphics.hLine(boxX, boxX + boxW, boxY, 0xFF606060);
        graphics.hLine(boxX, boxX + boxW, boxY + boxH, 0xFF606060);
        graphics.vLine(boxX, boxY, boxY + boxH, 0xFF606060);
        graphics.vLine(boxX + boxW, boxY, boxY + boxH, 0xFF606060);

        graphics.drawCenteredString(
                font,
                Component.translatable("screen.minetales.day_counter_config.preview.label"),
                centerX,
                boxY + 2,
                0xA0A0A0
        );

        // Texto del preview
        long previewDay = MinetalesClientEvents.getCurrentDisplayedDay();
        // The day number comes from the live client state, not from the start-day fields, so edits
        // in the fields show up only after saving.
        Component title = Component.translatable("hud.minetales.day_counter.day_number", previewDay);
        int titleColor = resolvePreviewColor(partialTick);

        boolean showDate = showRealDateCheckbox != null && showRealDateCheckbox.selected();
        // The date is today's local date in day/month/year form, shown only while the checkbox is
        // selected.
        String dateText = showDate ? LocalDate.now().format(PREVIEW_DATE_FORMAT) : "";

        int labelH = font.lineHeight;
        int contentTopPad = 6;
        int innerPad = 8;

        // Content sits below the caption: with lineHeight 9 the area begins 15 px below the top of
        // the box and is 204 px wide and 52 - 15 - 8 = 29 px tall.
        int innerY = boxY + labelH + contentTopPad;
        int innerW = boxW - innerPad * 2;
        int innerH = (boxY + boxH) - innerY - innerPad;

        // Altura sin escala (para auto-encajar)
        int lineHeight = font.lineHeight;
        // Unscaled height is one line, plus a 2 px gap and a line at 0.65 scale when the date is
        // shown, e.g. 9 + 2 + 5.85 = 16.85.
        float unscaledH = lineHeight + (showDate ? (2 + lineHeight * PREVIEW_DATE_SCALE_FACTOR) : 0.0f);

        double requestedScale = scaleSlider != null ? scaleSlider.getScale() : MinetalesDayCounterConfig.getCenterMessageScale();
        if (requestedScale <= 0.0) requestedScale = 1.0;

        int titleW = font.width(title);
        int dateW = showDate ? font.width(dateText) : 0;
        // The date counts at 65% of its width because it is drawn smaller; the minimum of 1
        // prevents a division by zero.
        int maxTextW = Math.max(1, Math.max(titleW, (int) (dateW * PREVIEW_DATE_SCALE_FACTOR)));

        double maxScaleW = innerW / (double) maxTextW;
        double maxScaleH = innerH / (double) Math.max(1.0f, unscaledH);

        // Escala final EXACTA al slider, pero hard clamp para que SIEMPRE quepa
        double scale = Math.min(requestedScale, Math.min(maxScaleW, maxScaleH));
        // The scale is the smallest of the requested value and the width and height limits, e.g.
        // 29 / 16.85 ≈ 1.72 caps a requested 3.0; the check against zero guards against a
        // degenerate box.
        if (scale <= 0.0) scale = 1.0;

        int drawCenterX = boxX + boxW / 2;

        // Centrado vertical real del preview (bajo la etiqueta)
        double scaledTotalH = unscaledH * scale;
        // The scaled block is centered in the inner area, so a small scale leaves equal space
        // above and below.
        double topYScreen = innerY + ((innerH - scaledTotalH) / 2.0);

        PoseStack poseStack = graphics.pose();
        poseStack.pushPose();
        // Everything drawn after this is multiplied by scale, so screen positions are divided by
        // scale below to land in the right place.
        poseStack.scale((float) scale, (float) scale, (float) scale);

        float inv = (float) (1.0 / scale);
        int titleX = (int) (drawCenterX * inv);
        int titleY = (int) (topYScreen * inv);

        graphics.drawCenteredString(font, title, titleX, titleY, titleColor);

        if (showDate && !dateText.isEmpty()) {
            Component dateComp = Component.literal(dateText);
            // The date's y is in the title's scaled space: one line plus 2 px below the title.
            int dateY = titleY + lineHeight + 2;
            poseStack.pushPose();
            // A second nested scale makes the date 0.65 times the title's size, and its
            // coordinates are divided again so it stays centered under the title.
            poseStack.scale(PREVIEW_DATE_SCALE_FACTOR, PREVIEW_DATE_SCALE_FACTOR, PREVIEW_DATE_SCALE_FACTOR);
            float invDate = 1.0f / PREVIEW_DATE_SCALE_FACTOR;
            graphics.drawCenteredString(font, dateComp, (int) (titleX * invDate), (int) (dateY * invDate), titleColor);
            poseStack.popPose();
        }

        poseStack.popPose();
    }

    /**
     * Gives the preview's text color for the pending mode; partialTick is not used, and the
     * rainbow depends only on the wall clock.
     */
    private int resolvePreviewColor(float partialTick) {
        MinetalesDayCounterConfig.CenterMessageColorMode mode = selectedCenterColorMode;
        if (mode == null) mode = MinetalesDayCounterConfig.CenterMessageColorMode.WHITE;

        if (mode == MinetalesDayCounterConfig.CenterMessageColorMode.RAINBOW) {
            // The hue advances one step every 50 ms over 200 steps, one full cycle every 10 s;
            // e.g. 12345 ms gives step 46 and hue 0.23.
            long t = (System.currentTimeMillis() / 50L) % 200L;
            float hue = t / 200.0f;
            hue = hue % 1.0f;
            if (hue < 0.0f) hue += 1.0f;
            return Mth.hsvToRgb(hue, 1.0f, 1.0f);
        }

        // Fixed RGB values for the plain modes; WHITE, and any other constant not listed, falls
        // through to white.
        return switch (mode) {
            case GOLD -> 0xFFD57F;
            case AQUA -> 0x55FFFF;
            case GREEN -> 0x55FF55;
            case RED -> 0xFF5555;
            default -> 0xFFFFFF;
        };
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Permite ajustar el tamaño también con el mouse wheel
        if (scaleSlider != null
                && mouseX >= scaleSlider.getX() && mouseX < scaleSlider.getX() + scaleSlider.getWidth()
                && mouseY >= scaleSlider.getY() && mouseY < scaleSlider.getY() + scaleSlider.getHeight()) {

            double step = 0.10;
            // Each wheel notch moves the scale by 0.10, and setScale clamps the result to 0.5–6.0.
            // The sign of the vertical scroll picks the direction. Returning true consumes the
            // scroll so no other widget handles it.
            scaleSlider.setScale(scaleSlider.getScale() + (scrollY > 0 ? step : -step));
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running while the screen is open, so the previewed day and the world day
        // read in onDone stay current.
        return false;
    }

    private void updateModeButtonLabel() {
        if (modeButton == null) return;
        modeButton.setMessage(selectedMode == MinetalesDayCounterConfig.CounterMode.PLAYER
                ? Component.translatable("screen.minetales.day_counter_config.mode.player")
                : Component.translatable("screen.minetales.day_counter_config.mode.world"));
    }

    /**
     * With no player it returns false; in singleplayer it always returns true, and on a server it
     * tries three permission checks by reflection in turn.
     */
    private static boolean canEditWorldStartDay(Minecraft mc) {
        if (mc == null || mc.player == null) return false;

        // Singleplayer: siempre editable
        if (mc.hasSingleplayerServer()) return true;

        // Multiplayer: editable solo con permisos OP (nivel 2), consultado por reflexión
        try {
            // Player.hasPermissions(int)
            var m = mc.player.getClass().getMethod("hasPermissions", int.class);
            Object ok = m.invoke(mc.player, 2);
            if (ok instanceof Boolean b) return b;
        } catch (Exception ignored) {
        }

        // Reached only if hasPermissions was missing, threw, or did not return a Boolean; a level
        // of 2 or more grants editing.
        try {
            var m = mc.player.getClass().getMethod("getPermissionLevel");
            Object level = m.invoke(mc.player);
            if (level instanceof Integer l) return l >= 2;
        } catch (Exception ignored) {
        }

        // Last check: if none of the three methods gives a usable answer, editing is refused.
        try {
            // Fallback
            var m = mc.player.getClass().getMethod("canUseGameMasterBlocks");
            Object ok = m.invoke(mc.player);
            if (ok instanceof Boolean b) return b;
        } catch (Exception ignored) {
        }

        return false;
    }

    /**
     * Parses trimmed text, e.g. " 0 " gives 1 because the result is raised to at least 1, while ""
     * or null gives the fallback.
     */
    private static int parsePositiveIntOrDefault(String text, int fallback) {
        if (text == null) return fallback;
        try {
            int v = Integer.parseInt(text.trim());
            return Math.max(1, v);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Maps the slider's 0..1 value onto 1 to 10 seconds, and this screen reads it only through
     * getDurationSeconds.
     */
    private static final class DurationSlider extends AbstractSliderButton {
        private static final double MIN = 1.0;
        private static final double MAX = 10.0;

        private DurationSlider(int x, int y, int width, int height, double currentSeconds) {
            super(x, y, width, height, Component.empty(), 0.0);
            // Stores the normalized position, e.g. 5.5 s gives (5.5 - 1) / 9 = 0.5; values outside
            // 1..10, NaN or infinite are clamped first.
            this.value = (clamp(currentSeconds, MIN, MAX) - MIN) / (MAX - MIN);
            updateMessage();
        }

        private double getDurationSeconds() {
            return MIN + (this.value * (MAX - MIN));
        }

        @Override
        protected void updateMessage() {
            // Locale.ROOT keeps the decimal point as '.', e.g. "5.5s".
            this.setMessage(Component.literal(String.format(Locale.ROOT, "%.1fs", getDurationSeconds())));
        }

        /**
         * Nothing is applied while dragging, because onDone reads the value only when the screen
         * is confirmed.
         */
        @Override
        protected void applyValue() {
            // No-op
        }

        /**
         * NaN and infinity map to the minimum, then the value is bounded to [min, max].
         */
        private static double clamp(double value, double min, double max) {
            if (Double.isNaN(value) || Double.isInfinite(value)) return min;
            if (value < min) return min;
            if (value > max) return max;
            return value;
        }
    }

    /**
     * Maps the slider's 0..1 value onto a scale of 0.5 to 6.0, settable both by dragging and by
     * the mouse wheel through setScale.
     */
    private static final class ScaleSlider extends AbstractSliderButton {
        private static final double MIN = 0.5;
        private static final double MAX = 6.0;

        private ScaleSlider(int x, int y, int width, int height, double currentScale) {
            super(x, y, width, height, Component.empty(), 0.0);
            // e.g. a scale of 1.0 gives (1.0 - 0.5) / 5.5 ≈ 0.091.
            this.value = (clamp(currentScale, MIN, MAX) - MIN) / (MAX - MIN);
            updateMessage();
        }

        private double getScale() {
            return MIN + (this.value * (MAX - MIN));
        }

        /**
         * Clamps before converting, so wheel steps past either end stay at 0.5 or 6.0, and it
         * refreshes the label because the value is set directly here instead of by dragging.
         */
        private void setScale(double scale) {
            this.value = (clamp(scale, MIN, MAX) - MIN) / (MAX - MIN);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Shown with two decimals and a leading "x", e.g. "x1.00".
            this.setMessage(Component.literal(String.format(Locale.ROOT, "x%.2f", getScale())));
        }

        @Override
        protected void applyValue() {
            // No-op
        }

        private static double clamp(double value, double min, double max) {
            if (Double.isNaN(value) || Double.isInfinite(value)) return min;
            if (value < min) return min;
            if (value > max) return max;
            return value;
        }
    }
}
