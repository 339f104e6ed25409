// Stand-in for NeoForge 21.1's IConfigSpec (host API, not the real loader).
package net.neoforged.fml.config;

public interface IConfigSpec {
}
