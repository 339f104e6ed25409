// Stand-in for NeoForge 21.1's ModConfig (host API, not the real loader).
package net.neoforged.fml.config;

public final class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
