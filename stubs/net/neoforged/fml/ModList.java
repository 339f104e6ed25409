// Stand-in for NeoForge 21.1's ModList (host API, not the real loader).
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.neoforgespi.language.IModFileInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void add(ModContainer container) {
        mods.put(container.getModId(), container);
    }

    public IModFileInfo getModFileById(String modId) {
        ModContainer container = mods.get(modId);
        return container == null ? null : () -> path -> container.getRoot().resolve(String.join("/", path));
    }
}
