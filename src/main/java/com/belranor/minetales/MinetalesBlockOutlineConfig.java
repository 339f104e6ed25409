/*
 * Keeps the block outline settings in static fields and saves them as pretty-printed JSON in the
 * game config directory. Numeric setters ignore NaN and infinite values and clamp the rest into a
 * fixed range. loadAndApply reads the file into ConfigData and copies only fields present in it,
 * so absent keys keep their current value; a missing, unreadable or malformed file changes
 * nothing. saveCurrent snapshots every field and writes it, ignoring write failures.
 */
package com.belranor.minetales;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Stores runtime configuration for the custom block outline renderer.
 */
public final class MinetalesBlockOutlineConfig {
    /**
     * Stored in the file by constant name; a name no constant matches loads as RAINBOW.
     */
    public enum OutlineStyle {
        RAINBOW,
        SMOOTH_RAINBOW,
        MULTI_RAINBOW,
        GRADIENT
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "minetales_block_outline.json";

    /**
     * Defaults in effect until loadAndApply finds a value for the field.
     */
    private static boolean enabled = true;
    private static OutlineStyle style = OutlineStyle.RAINBOW;
    private static double animationSpeed = 1.0;
    private static double colourPeriod = 2.0;
    private static boolean reverseDirection = false;
    private static boolean animateWithDistance = false;
    private static boolean fixedAnimation = false;
    private static double lineThickness = 1.0;
    private static boolean renderThroughBlocks = false;

    private MinetalesBlockOutlineConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static OutlineStyle getStyle() {
        return style;
    }

    public static void setStyle(OutlineStyle value) {
        if (value != null) {
            style = value;
        }
    }

    public static double getAnimationSpeed() {
        return animationSpeed;
    }

    /**
     * Example: 25 becomes 10, 0 becomes 0.1, and NaN leaves the current speed as it was.
     */
    public static void setAnimationSpeed(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return;
        }
        animationSpeed = clamp(value, 0.1D, 10.0D);
    }

    public static double getColourPeriod() {
        return colourPeriod;
    }

    /**
     * Same range as animationSpeed, 0.1 to 10.
     */
    public static void setColourPeriod(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return;
        }
        colourPeriod = clamp(value, 0.1D, 10.0D);
    }

    public static boolean isReverseDirection() {
        return reverseDirection;
    }

    public static void setReverseDirection(boolean value) {
        reverseDirection = value;
    }

    public static boolean isAnimateWithDistance() {
        return animateWithDistance;
    }

    public static void setAnimateWithDistance(boolean value) {
        animateWithDistance = value;
    }

    public static boolean isFixedAnimation() {
        return fixedAnimation;
    }

    public static void setFixedAnimation(boolean value) {
        fixedAnimation = value;
    }

    public static double getLineThickness() {
        return lineThickness;
    }

    /**
     * Example: 0.5 becomes 1.0 and 12 becomes 8.
     */
    public static void setLineThickness(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return;
        }
        lineThickness = clamp(value, 1.0D, 8.0D);
    }

    public static boolean isRenderThroughBlocks() {
        return renderThroughBlocks;
    }

    public static void setRenderThroughBlocks(boolean value) {
        renderThroughBlocks = value;
    }

    public static void loadAndApply() {
        ConfigData data = load();
        if (data == null) {
            return;
        }
        apply(data);
    }

    public static void saveCurrent() {
        save(readCurrent());
    }

    /**
     * Style is written as its constant name; the null check falls back to RAINBOW, though setStyle
     * never stores null.
     */
    public static ConfigData readCurrent() {
        ConfigData data = new ConfigData();
        data.enabled = enabled;
        data.style = style != null ? style.name() : OutlineStyle.RAINBOW.name();
        data.animationSpeed = animationSpeed;
        data.colourPeriod = colourPeriod;
        data.reverseDirection = reverseDirection;
        data.animateWithDistance = animateWithDistance;
        data.fixedAnimation = fixedAnimation;
        data.lineThickness = lineThickness;
        data.renderThroughBlocks = renderThroughBlocks;
        return data;
    }

    /**
     * Numbers go through the setters, so hand-edited values are clamped and NaN is dropped. A null
     * style keeps the current one, while an unknown name resets it to RAINBOW.
     */
    private static void apply(ConfigData data) {
        if (data == null) {
            return;
        }
        if (data.enabled != null) {
            enabled = data.enabled;
        }
        if (data.style != null) {
            try {
                style = OutlineStyle.valueOf(data.style);
            } catch (IllegalArgumentException ignored) {
                style = OutlineStyle.RAINBOW;
            }
        }
        if (data.animationSpeed != null) {
            setAnimationSpeed(data.animationSpeed);
        }
        if (data.colourPeriod != null) {
            setColourPeriod(data.colourPeriod);
        }
        if (data.reverseDirection != null) {
            reverseDirection = data.reverseDirection;
        }
        if (data.animateWithDistance != null) {
            animateWithDistance = data.animateWithDistance;
        }
        if (data.fixedAnimation != null) {
            fixedAnimation = data.fixedAnimation;
        }
        if (data.lineThickness != null) {
            setLineThickness(data.lineThickness);
        }
        if (data.renderThroughBlocks != null) {
            renderThroughBlocks = data.renderThroughBlocks;
        }
    }

    private static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    /**
     * Returns null for a missing file, a read error or JSON that does not parse; loadAndApply
     * treats null as keep everything.
     */
    private static ConfigData load() {
        Path path = getConfigPath();
        if (!Files.exists(path)) {
            return null;
        }
        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, ConfigData.class);
        } catch (IOException | JsonSyntaxException ignored) {
            return null;
        }
    }

    /**
     * A failed directory creation is not reported here; the write that follows fails instead, and
     * that error is ignored too.
     */
    private static void save(ConfigData data) {
        if (data == null) {
            return;
        }
        Path path = getConfigPath();
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException ignored) {
            // Directory creation failures will be surfaced when attempting to write the file.
        }
        // The writer truncates any existing file, so the saved JSON holds exactly the fields from
        // readCurrent.
        try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        } catch (IOException ignored) {
            // Persisting is best-effort; ignore failures rather than crash the client.
        }
    }

    private static double clamp(double value, double min, double max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Boxed types let a key missing from the JSON stay null, which apply reads as leave this
     * setting alone; public fields let Gson fill and write them.
     */
    public static final class ConfigData {
        public Boolean enabled;
        public String style;
        public Double animationSpeed;
        public Double colourPeriod;
        public Boolean reverseDirection;
        public Boolean animateWithDistance;
        public Boolean fixedAnimation;
        public Double lineThickness;
        public Boolean renderThroughBlocks;
    }
}
