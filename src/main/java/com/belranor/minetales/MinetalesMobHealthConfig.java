/*
 * Holds a blacklist of entity type ids and an on/off flag, and answers whether a given entity type
 * is blacklisted. The values come from a JSON file in the config directory or are replaced through
 * setBlacklistFromServer. Both paths replace the set wholesale with a fresh HashSet copy.
 * readCurrent and save turn the state back into the JSON shape of ConfigData.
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.neoforged.fml.loading.FMLPaths;

public final class MinetalesMobHealthConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "minetales_mob_health.json";

    /**
     * Off by default, so isBlacklisted returns false for every type until a file or
     * setBlacklistFromServer enables it.
     */
    private static boolean blacklistEnabled = false;
    /**
     * Duplicate ids from the file or list collapse into one entry, and membership is an exact
     * string match.
     */
    private static Set<String> blacklist = new HashSet<>();

    private MinetalesMobHealthConfig() {}

    public static void loadAndApply() {
        ConfigData data = load();
        // A missing, unreadable or malformed file leaves the current values as they are, and
        // nothing is written back.
        if (data == null) {
            return;
        }
        blacklistEnabled = data.blacklistEnabled;
        // An explicit null "blacklist" in the JSON becomes an empty set rather than a null field.
        blacklist = data.blacklist != null ? new HashSet<>(data.blacklist) : new HashSet<>();
    }

    public static void setBlacklistFromServer(boolean enabled, List<String> list) {
        blacklistEnabled = enabled;
        blacklist = list != null ? new HashSet<>(list) : new HashSet<>();
    }

    public static boolean isBlacklisted(EntityType<?> type) {
        if (!blacklistEnabled) {
            return false;
        }
        // The registry key's string form, e.g. "minecraft:creeper", must match an entry exactly,
        // namespace included; "creeper" alone would not match.
        return blacklist.contains(EntityType.getKey(type).toString());
    }

    public static boolean isBlacklistEnabled() {
        return blacklistEnabled;
    }

    /**
     * Returns the stored set itself, so changes made through it affect isBlacklisted until the set
     * is next replaced.
     */
    public static Set<String> getBlacklist() {
        return blacklist;
    }

    public static void saveCurrent() {
        save(readCurrent());
    }

    public static ConfigData readCurrent() {
        ConfigData data = new ConfigData();
        data.blacklistEnabled = blacklistEnabled;
        // Copies the set into a list for Gson, so the order in the file follows the HashSet's
        // iteration order, not the order entries were added.
        data.blacklist = new ArrayList<>(blacklist);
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
            return GSON.fromJson(reader, ConfigData.class);
        } catch (IOException | JsonSyntaxException e) {
            return null;
        }
    }

    public static void save(ConfigData data) {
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

    /**
     * Defaults to disabled with an empty list when the JSON omits either key.
     */
    public static final class ConfigData {
        public boolean blacklistEnabled;
        public List<String> blacklist = new ArrayList<>();
    }
}
