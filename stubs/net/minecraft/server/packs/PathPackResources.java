// Stand-in for Minecraft 1.21.1's PathPackResources (host API, not the real game): a pack in a
// folder (or a folder inside a jar).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class PathPackResources implements PackResources {
    private final PackLocationInfo location;
    private final Path root;

    public PathPackResources(PackLocationInfo location, Path root) {
        this.location = location;
        this.root = root;
    }

    @Override
    public InputStream getRootResource(String... path) throws IOException {
        Path file = root.resolve(String.join("/", path));
        return Files.exists(file) ? Files.newInputStream(file) : null;
    }

    @Override
    public PackLocationInfo location() {
        return location;
    }

    @Override
    public void close() {
    }
}
