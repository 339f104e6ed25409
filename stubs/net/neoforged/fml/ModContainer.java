// Stand-in for NeoForge 21.1's ModContainer (host API, not the real loader): the loaded mod's id,
// the folder or jar its files come from, and the configs it registered.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final Path root;
    public final Map<ModConfig.Type, IConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(String modId, Path root) {
        this.modId = modId;
        this.root = root;
    }

    public String getModId() {
        return modId;
    }

    public Path getRoot() {
        return root;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        configs.put(type, configSpec);
    }
}
