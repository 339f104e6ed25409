// Stand-in for NeoForge 21.1's IModFile (host API, not the real loader).
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
    Path findResource(String... path);
}
