/*
 * Keeps one per-player flag for showing mob health, stored as JSON in the config directory and
 * enabled by default. loadAndApply overwrites the flag only when the file exists and parses.
 * setEnabled followed by saveCurrent is how the settings screen persists a change.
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

public final class MinetalesMobHealthPlayerConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "minetales_mob_health_player.json";

    /**
     * True until a file or setEnabled says otherwise, matching the ConfigData default below.
     */
    private static boolean enabled = true;

    private MinetalesMobHealthPlayerConfig() {}

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void loadAndApply() {
        ConfigData data = load();
        // A missing or unreadable file keeps the current value and does not create the file.
        if (data == null) {
            return;
        }
        enabled = data.enabled;
    }

    public static void saveCurrent() {
        save(readCurrent());
    }

    public static ConfigData readCurrent() {
        ConfigData data = new ConfigData();
        data.enabled = enabled;
        return data;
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
            // Gson returns null for an empty file, which takes the same early return as a missing
            // one.
            return GSON.fromJson(reader, ConfigData.class);
        } catch (IOException | JsonSyntaxException e) {
            return null;
        }
    }

    private static void save(ConfigData data) {
        if (data == null) {
            return;
        }
        Path path = getConfigPath();
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException ignored) {
        }
        try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        } catch (IOException ignored) {
            // Saving is best-effort; IO errors are ignored.
        }
    }

    public static final class ConfigData {
        /**
         * Initialised to true so a JSON object without an "enabled" key loads as enabled rather
         * than false.
         */
        public boolean enabled = true;
    }
}
