// Stand-in for Minecraft 1.21.1's Options (host API, not the real game): the few options the mod
// touches, saved to options.txt in the game folder.
package net.minecraft.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class Options {
    private final Path optionsFile;
    private final OptionInstance<Boolean> entityShadows = new OptionInstance<>(true);
    private CameraType cameraType = CameraType.FIRST_PERSON;
    public List<KeyMapping> keyMappings = new ArrayList<>();
    public List<String> resourcePacks = new ArrayList<>(List.of("vanilla"));

    public Options(Path gameDirectory) {
        this.optionsFile = gameDirectory.resolve("options.txt");
    }

    public OptionInstance<Boolean> entityShadows() {
        return entityShadows;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public void save() {
        try {
            Files.createDirectories(optionsFile.getParent());
            // Writes only these two options, while the real save writes every option, and an I/O
            // failure throws here where the real save logs it.
            Files.writeString(optionsFile, "entityShadows:" + entityShadows.get() + "\nresourcePacks:"
                    + resourcePacks.stream().map(id -> "\"" + id + "\"").toList() + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
