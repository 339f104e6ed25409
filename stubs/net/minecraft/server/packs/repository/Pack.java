// Stand-in for Minecraft 1.21.1's Pack (host API, not the real game): a pack is offered only when
// its pack.mcmeta can be read.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;

    public Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
    }

    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType packType,
            PackSelectionConfig selectionConfig) {
        try (PackResources primary = resources.openPrimary(location); InputStream in = primary.getRootResource("pack.mcmeta")) {
            if (in == null) {
                return null;
            }
            JsonObject pack = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("pack");
            // The description is read only as a plain string here, so an object or array
            // description throws and the pack is left out; the game reads it as a text component.
            Metadata metadata = new Metadata(Component.literal(pack.get("description").getAsString()), pack.get("pack_format").getAsInt());
            return new Pack(location, resources, metadata, selectionConfig);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public String getId() {
        return location.id();
    }

    public record Metadata(Component description, int packFormat) {
    }

    public enum Position {
        TOP,
        BOTTOM
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }
}
