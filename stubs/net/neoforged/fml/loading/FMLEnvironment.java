// Stand-in for NeoForge 21.1's FMLEnvironment (host API, not the real loader): the stand-in is a
// client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
