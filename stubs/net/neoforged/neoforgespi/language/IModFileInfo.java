// Stand-in for NeoForge 21.1's IModFileInfo (host API, not the real loader).
package net.neoforged.neoforgespi.language;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {
    IModFile getFile();
}
