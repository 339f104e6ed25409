/*
 * Keeps per-player clock visibility, keyed by the player's UUID string, with a fallback default,
 * and mirrors it in a JSON file in the loader's config directory. A lookup falls back to the
 * default for a null UUID or an unknown player. Every change rewrites the whole file immediately.
 * `load` replaces the in-memory values from the file when it exists, and read or parse errors are
 * swallowed, leaving the current values in place.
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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.neoforged.fml.loading.FMLPaths;

public final class MinetalesClockConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "minetales_clock.json";

    /**
     * Keys are `UUID.toString()` on both write and lookup, so they match the JSON object keys that
     * Gson reads back.
     */
    private static final Map<String, Boolean> PLAYER_VISIBILITY = new HashMap<>();
    private static boolean defaultVisible = true;

    private MinetalesClockConfig() {}

    public static boolean isVisibleForPlayer(UUID playerUuid) {
        if (playerUuid == null) return defaultVisible;
        return PLAYER_VISIBILITY.getOrDefault(playerUuid.toString(), defaultVisible);
    }

    public static void setVisibleForPlayer(UUID playerUuid, boolean visible) {
        if (playerUuid == null) return;
        PLAYER_VISIBILITY.put(playerUuid.toString(), visible);
        // Saves after each single change, rewriting the entire file each time.
        save();
    }

    public static void load() {
        Path path = getConfigPath();
        // With no file present, the defaults stay as they are.
        if (!Files.exists(path)) return;

        try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            ConfigData data = GSON.fromJson(reader, ConfigData.class);
            if (data != null) {
                // Fields absent from the JSON stay null in `ConfigData`, which is why they are
                // boxed. A missing field therefore keeps the current value instead of being reset.
                if (data.defaultVisible != null) defaultVisible = data.defaultVisible;
                if (data.playerVisibility != null) {
                    // The map is cleared only when the file provides one, so a file with just a
                    // default keeps the known players.
                    PLAYER_VISIBILITY.clear();
                    PLAYER_VISIBILITY.putAll(data.playerVisibility);
                }
            }
        } catch (IOException | JsonSyntaxException ignored) {}
    }

    public static void save() {
        Path path = getConfigPath();
        ConfigData data = new ConfigData();
        data.defaultVisible = defaultVisible;
        // Serialises a copy, so the map written out is a snapshot of the current state.
        data.playerVisibility = new HashMap<>(PLAYER_VISIBILITY);

        try {
            // Creates the config directory if it is missing, and does nothing when it already
            // exists.
            Files.createDirectories(path.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException ignored) {}
    }

    private static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    private static final class ConfigData {
        Boolean defaultVisible;
        Map<String, Boolean> playerVisibility;
    }
}
