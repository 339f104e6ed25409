// Stand-in for Minecraft 1.21.1's Language (host API, not the real game): the host's few vanilla
// English lines plus each loaded mod's assets/<modid>/lang/en_us.json. An unknown key shows as
// itself.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> lines = new HashMap<>(Map.of(
            "gui.done", "Done", "gui.cancel", "Cancel", "options.on", "ON", "options.off", "OFF"));

    private Language() {
        String[] numerals = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        for (int i = 0; i < numerals.length; i++) {
            lines.put("enchantment.level." + (i + 1), numerals[i]);
        }
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return lines.getOrDefault(key, key);
    }

    /** Host side: loads a mod's English lines when the mod is loaded. */
    public void loadModLang(Path langFile) {
        if (!Files.exists(langFile)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(langFile, StandardCharsets.UTF_8)) {
            Map<String, String> loaded = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
            lines.putAll(loaded);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + langFile, e);
        }
    }
}
