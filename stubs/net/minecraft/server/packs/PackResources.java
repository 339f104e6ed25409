// Stand-in for Minecraft 1.21.1's PackResources (host API, not the real game): reads files at the
// pack's root.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;

public interface PackResources extends AutoCloseable {
    InputStream getRootResource(String... path) throws IOException;

    PackLocationInfo location();

    @Override
    void close();
}
