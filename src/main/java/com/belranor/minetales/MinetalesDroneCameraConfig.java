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
 * Persists the drone camera settings. The values themselves live in MinetalesClientEvents; this
 * class only reads them through its getters and applies a file through its setters.
 */
public final class MinetalesDroneCameraConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "minetales_drone_camera.json";

    private MinetalesDroneCameraConfig() {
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
        data.minFov = MinetalesClientEvents.getDroneMinFov();
        data.maxFov = MinetalesClientEvents.getDroneMaxFov();
        // Pitch and orbit speed are floats in MinetalesClientEvents, so they are widened before
        // boxing.
        data.pitch = (double) MinetalesClientEvents.getDronePitch();
        data.orbitSpeed = (double) MinetalesClientEvents.getDroneOrbitSpeed();
        data.autoOrbitEnabled = MinetalesClientEvents.isDroneAutoOrbitEnabled();
        data.orbitLockOnMove = MinetalesClientEvents.isDroneOrbitLockOnMove();
        return data;
    }

    /**
     * A null field means the key was absent, so the current value stays. Numbers go through the
     * MinetalesClientEvents setters, which do the clamping.
     */
    private static void apply(ConfigData data) {
        if (data.minFov != null) {
            MinetalesClientEvents.setDroneMinFov(data.minFov);
        }
        if (data.maxFov != null) {
            MinetalesClientEvents.setDroneMaxFov(data.maxFov);
        }
        if (data.pitch != null) {
            MinetalesClientEvents.setDronePitch(data.pitch);
        }
        if (data.orbitSpeed != null) {
            MinetalesClientEvents.setDroneOrbitSpeed(data.orbitSpeed);
        }
        if (data.autoOrbitEnabled != null) {
            MinetalesClientEvents.setDroneAutoOrbitEnabled(data.autoOrbitEnabled);
        }
        if (data.orbitLockOnMove != null) {
            MinetalesClientEvents.setDroneOrbitLockOnMove(data.orbitLockOnMove);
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

    /**
     * Boxed types let Gson leave absent keys as null, which apply treats as "keep current". The
     * field names are the JSON keys.
     */
    public static final class ConfigData {
        public Double minFov;
        public Double maxFov;
        public Double pitch;
        public Double orbitSpeed;
        public Boolean autoOrbitEnabled;
        public Boolean orbitLockOnMove;
    }
}
