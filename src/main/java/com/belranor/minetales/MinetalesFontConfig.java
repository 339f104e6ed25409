/*
 * Keeps the chosen font mode in a static field and mirrors it to a pretty-printed JSON file in the
 * loader's config directory. loadAndApply reads the file, turns its stored name back into the
 * enum, then asks MinetalesFontManager to select or drop the glyph pack without a resource reload.
 * A missing or unreadable file resets the mode to VANILLA and writes a fresh file. The settings
 * screen changes the mode through setFontMode and then calls saveCurrent.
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

public final class MinetalesFontConfig {
    public enum FontMode {
        VANILLA,
        ARCANA_GLYPH
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "minetales_font.json";

    /**
     * Process-wide state read by getFontMode and by the font manager; it stays VANILLA until
     * loadAndApply or setFontMode changes it.
     */
    private static FontMode fontMode = FontMode.VANILLA;

    private MinetalesFontConfig() {}

    public static FontMode getFontMode() {
        return fontMode;
    }

    /**
     * A null argument is ignored, so this method never sets fontMode to null.
     */
    public static void setFontMode(FontMode mode) {
        if (mode != null) {
            fontMode = mode;
        }
    }

    public static void loadAndApply() {
        ConfigData data = load();
        // load returns null both when the file is absent and when it can't be read or parsed, so
        // either case rewrites the file with VANILLA.
        if (data == null) {
            fontMode = FontMode.VANILLA;
            saveCurrent();
            MinetalesFontManager.applySelectedFont(false);
            return;
        }
        apply(data);
        MinetalesFontManager.applySelectedFont(false);
    }

    public static void saveCurrent() {
        save(readCurrent());
    }

    public static ConfigData readCurrent() {
        ConfigData data = new ConfigData();
        // The enum constant name, e.g. "ARCANA_GLYPH", is what goes to disk and what valueOf
        // parses back in apply.
        data.fontMode = fontMode != null ? fontMode.name() : FontMode.VANILLA.name();
        return data;
    }

    private static void apply(ConfigData data) {
        if (data == null) {
            return;
        }
        // A file with no fontMode key leaves the current mode unchanged, while an unknown name
        // such as "BOLD" falls back to VANILLA.
        if (data.fontMode != null) {
            try {
                fontMode = FontMode.valueOf(data.fontMode);
            } catch (IllegalArgumentException ignored) {
                fontMode = FontMode.VANILLA;
            }
        }
    }

    private static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    private static ConfigData load() {
        Path path = getConfigPath();
        if (!Files.exists(path)) {
            return null;
        }
        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which loadAndApply then treats like a missing
            // file.
            return GSON.fromJson(reader, ConfigData.class);
        } catch (IOException | JsonSyntaxException ignored) {
            return null;
        }
    }

    private static void save(ConfigData data) {
        if (data == null) {
            return;
        }
        Path path = getConfigPath();
        try {
            // A failure here is ignored; if the directory is really missing, the writer below
            // fails too and nothing is saved.
            Files.createDirectories(path.getParent());
        } catch (IOException ignored) {
        }
        try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        } catch (IOException ignored) {
            // Saving is best-effort; IO errors are ignored.
        }
    }

    /**
     * Shape of the JSON file: a single string field holding the enum name.
     */
    public static final class ConfigData {
        public String fontMode;
    }
}
