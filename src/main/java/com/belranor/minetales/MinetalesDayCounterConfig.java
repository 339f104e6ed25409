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

import net.neoforged.fml.loading.FMLPaths;

/**
 * Client settings for the day counter, plus the baselines that anchor the counted days. Baselines
 * are stored by world key ("sp:" world folder name or "mp:" server address) and, for player
 * baselines, then by player UUID string.
 */
public final class MinetalesDayCounterConfig {
    /**
     * Both enums are stored in the JSON file by constant name. An unknown name falls back to the
     * default, WORLD or WHITE.
     */
    public enum CounterMode {
        WORLD,
        PLAYER
    }

    public enum CenterMessageColorMode {
        WHITE,
        GOLD,
        AQUA,
        GREEN,
        RED,
        RAINBOW
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "minetales_day_counter.json";

    private static boolean enabled = true;
    private static CounterMode counterMode = CounterMode.WORLD;
    private static int worldStartDay = 1;
    private static int playerStartDay = 1;
    private static boolean showCenterMessage = true;
    private static boolean showCornerHud = true;
    private static boolean showRealDate = false;
    private static double centerMessageDurationSeconds = 3.0;
    private static double centerMessageScale = 2.5;
    private static CenterMessageColorMode centerMessageColorMode = CenterMessageColorMode.WHITE;

    private static final Map<String, Long> WORLD_BASELINES = new HashMap<>();
    private static final Map<String, Map<String, Long>> PLAYER_BASELINES = new HashMap<>();

    private MinetalesDayCounterConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static CounterMode getCounterMode() {
        return counterMode;
    }

    public static void setCounterMode(CounterMode value) {
        if (value != null) {
            counterMode = value;
        }
    }

    public static int getWorldStartDay() {
        return worldStartDay;
    }

    /**
     * Start days are stored as given. The callers already raise them to at least 1, and the
     * displayed day is floored at 1 anyway.
     */
    public static void setWorldStartDay(int value) {
        worldStartDay = value;
    }

    public static int getPlayerStartDay() {
        return playerStartDay;
    }

    public static void setPlayerStartDay(int value) {
        playerStartDay = value;
    }

    public static boolean isShowCenterMessage() {
        return showCenterMessage;
    }

    public static void setShowCenterMessage(boolean value) {
        showCenterMessage = value;
    }

    public static boolean isShowCornerHud() {
        return showCornerHud;
    }

    public static void setShowCornerHud(boolean value) {
        showCornerHud = value;
    }

    public static boolean isShowRealDate() {
        return showRealDate;
    }

    public static void setShowRealDate(boolean value) {
        showRealDate = value;
    }

    public static double getCenterMessageDurationSeconds() {
        return centerMessageDurationSeconds;
    }

    /**
     * NaN and infinite values are ignored. Other values clamp to the duration slider's 1 to 10
     * seconds.
     */
    public static void setCenterMessageDurationSeconds(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return;
        }
        centerMessageDurationSeconds = clamp(value, 1.0D, 10.0D);
    }

    public static double getCenterMessageScale() {
        return centerMessageScale;
    }

    /**
     * NaN and infinite values are ignored. Other values clamp to the scale slider's 0.5 to 6.
     */
    public static void setCenterMessageScale(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return;
        }
        centerMessageScale = clamp(value, 0.5D, 6.0D);
    }

    public static CenterMessageColorMode getCenterMessageColorMode() {
        return centerMessageColorMode;
    }

    public static void setCenterMessageColorMode(CenterMessageColorMode value) {
        if (value != null) {
            centerMessageColorMode = value;
        }
    }

    /**
     * Returns null when no baseline has been recorded for the world.
     */
    public static Long getWorldBaseline(String worldKey) {
        return WORLD_BASELINES.get(worldKey);
    }

    public static void setWorldBaseline(String worldKey, long day) {
        WORLD_BASELINES.put(worldKey, day);
    }

    /**
     * Returns null when no baseline has been recorded for the player in that world.
     */
    public static Long getPlayerBaseline(String worldKey, String playerKey) {
        Map<String, Long> players = PLAYER_BASELINES.get(worldKey);
        return players != null ? players.get(playerKey) : null;
    }

    public static void setPlayerBaseline(String worldKey, String playerKey, long day) {
        PLAYER_BASELINES.computeIfAbsent(worldKey, key -> new HashMap<>()).put(playerKey, day);
    }

    /**
     * A missing, unreadable or malformed file leaves all current values as they are.
     */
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

    public static ConfigData readCurrent() {
        ConfigData data = new ConfigData();
        data.enabled = enabled;
        data.counterMode = counterMode.name();
        data.worldStartDay = worldStartDay;
        data.playerStartDay = playerStartDay;
        data.showCenterMessage = showCenterMessage;
        data.showCornerHud = showCornerHud;
        data.showRealDate = showRealDate;
        data.centerMessageDurationSeconds = centerMessageDurationSeconds;
        data.centerMessageScale = centerMessageScale;
        data.centerMessageColorMode = centerMessageColorMode.name();
        // Serialises copies rather than the live maps.
        data.worldBaselines = new HashMap<>(WORLD_BASELINES);
        data.playerBaselines = new HashMap<>(PLAYER_BASELINES);
        return data;
    }

    /**
     * A null field means the key was absent, so the current value stays. Duration and scale pass
     * through their setters and get the same checks and clamping. An unknown enum name resets to
     * the default constant. A present baseline map replaces the whole in-memory map.
     */
    private static void apply(ConfigData data) {
        if (data.enabled != null) {
            enabled = data.enabled;
        }
        if (data.counterMode != null) {
            try {
                counterMode = CounterMode.valueOf(data.counterMode);
            } catch (IllegalArgumentException ignored) {
                counterMode = CounterMode.WORLD;
            }
        }
        if (data.worldStartDay != null) {
            worldStartDay = data.worldStartDay;
        }
        if (data.playerStartDay != null) {
            playerStartDay = data.playerStartDay;
        }
        if (data.showCenterMessage != null) {
            showCenterMessage = data.showCenterMessage;
        }
        if (data.showCornerHud != null) {
            showCornerHud = data.showCornerHud;
        }
        if (data.showRealDate != null) {
            showRealDate = data.showRealDate;
        }
        if (data.centerMessageDurationSeconds != null) {
            setCenterMessageDurationSeconds(data.centerMessageDurationSeconds);
        }
        if (data.centerMessageScale != null) {
            setCenterMessageScale(data.centerMessageScale);
        }
        if (data.centerMessageColorMode != null) {
            try {
                centerMessageColorMode = CenterMessageColorMode.valueOf(data.centerMessageColorMode);
            } catch (IllegalArgumentException ignored) {
                centerMessageColorMode = CenterMessageColorMode.WHITE;
            }
        }
        if (data.worldBaselines != null) {
            WORLD_BASELINES.clear();
            WORLD_BASELINES.putAll(data.worldBaselines);
        }
        if (data.playerBaselines != null) {
            PLAYER_BASELINES.clear();
            PLAYER_BASELINES.putAll(data.playerBaselines);
        }
    }

    private static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    /**
     * Returns null when the file is absent, cannot be read or is not valid JSON. Gson also returns
     * null for an empty file.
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

    private static void save(ConfigData data) {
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
     * Boxed types let Gson leave absent keys as null, which apply treats as "keep current". The
     * field names are the JSON keys.
     */
    public static final class ConfigData {
        public Boolean enabled;
        public String counterMode;
        public Integer worldStartDay;
        public Integer playerStartDay;
        public Boolean showCenterMessage;
        public Boolean showCornerHud;
        public Boolean showRealDate;
        public Double centerMessageDurationSeconds;
        public Double centerMessageScale;
        public String centerMessageColorMode;
        public Map<String, Long> worldBaselines;
        public Map<String, Map<String, Long>> playerBaselines;
    }
}
