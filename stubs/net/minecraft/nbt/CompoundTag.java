// Stand-in for Minecraft 1.21.1's CompoundTag (host API, not the real game): named numbers, written
// to disk as JSON by DimensionDataStorage.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    final Map<String, Number> values = new LinkedHashMap<>();

    public CompoundTag() {
    }

    public CompoundTag(Map<String, Number> values) {
        this.values.putAll(values);
    }

    public Map<String, Number> values() {
        return values;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        return values.getOrDefault(key, 0).intValue();
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        return values.getOrDefault(key, 0L).longValue();
    }
}
