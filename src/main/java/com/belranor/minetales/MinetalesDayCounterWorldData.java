package com.belranor.minetales;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The server's world day counter: the start day and the world day it counts from. It is kept in
 * the overworld's data storage, so every dimension shares one counter.
 */
public class MinetalesDayCounterWorldData extends SavedData {
    private static final String DATA_NAME = "minetales_day_counter";
    /**
     * No DataFixTypes are given, so the stored tag is never upgraded.
     */
    private static final SavedData.Factory<MinetalesDayCounterWorldData> FACTORY =
            new SavedData.Factory<>(MinetalesDayCounterWorldData::new, MinetalesDayCounterWorldData::load, null);

    private int worldStartDay = 1;
    private long worldBaselineDay;
    private boolean baselineSet;

    private MinetalesDayCounterWorldData() {
    }

    public static MinetalesDayCounterWorldData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    /**
     * Records the baseline the first time a world is seen. Once set, later calls change nothing.
     */
    public void ensureBaselineInitialized(long currentWorldDay) {
        if (baselineSet) {
            return;
        }
        worldBaselineDay = currentWorldDay;
        baselineSet = true;
        setDirty();
    }

    public int getWorldStartDay() {
        return worldStartDay;
    }

    public void setWorldStartDay(int value) {
        worldStartDay = value;
        setDirty();
    }

    /**
     * Returns 0 while no baseline has been set.
     */
    public long getWorldBaselineDay() {
        return worldBaselineDay;
    }

    public void setWorldBaselineDay(long value) {
        worldBaselineDay = value;
        baselineSet = true;
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("worldStartDay", worldStartDay);
        // An unset baseline is left out, so it is still unset after a reload.
        if (baselineSet) {
            tag.putLong("worldBaselineDay", worldBaselineDay);
        }
        return tag;
    }

    private static MinetalesDayCounterWorldData load(CompoundTag tag, HolderLookup.Provider registries) {
        MinetalesDayCounterWorldData data = new MinetalesDayCounterWorldData();
        if (tag.contains("worldStartDay")) {
            data.worldStartDay = tag.getInt("worldStartDay");
        }
        if (tag.contains("worldBaselineDay")) {
            data.worldBaselineDay = tag.getLong("worldBaselineDay");
            data.baselineSet = true;
        }
        return data;
    }
}
