// Stand-in for Minecraft 1.21.1's DimensionDataStorage (host API, not the real game): keeps each
// SavedData by name and saves the dirty ones to <data folder>/<name>.dat (the tag as JSON).
package net.minecraft.world.level.storage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    /**
     * An empty provider stands in for the game's registries.
     */
    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {
    };
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dataFolder.resolve(n + ".dat");
            if (!Files.exists(file)) {
                return factory.constructor().get();
            }
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                // Reads JSON of whole numbers, where the game reads compressed NBT and runs data
                // fixers for the factory's type, which this stub ignores.
                Map<String, Number> values = new Gson().fromJson(reader, new TypeToken<Map<String, Long>>() {}.getType());
                return factory.deserializer().apply(new CompoundTag(values), REGISTRIES);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        });
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) {
                return;
            }
            try {
                Files.createDirectories(dataFolder);
                try (Writer writer = Files.newBufferedWriter(dataFolder.resolve(name + ".dat"), StandardCharsets.UTF_8)) {
                    // Writes JSON, not the game's compressed NBT.
                    new Gson().toJson(data.save(new CompoundTag(), REGISTRIES).values(), writer);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot save " + name, e);
            }
            data.setDirty(false);
        });
    }
}
