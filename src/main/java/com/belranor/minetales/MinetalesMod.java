/*
 * Mod entry point. The constructor registers the common config, network payloads, the client setup
 * and key mapping listeners, the glyph resource pack source and, on the physical client, the mob
 * health render layers, plus game-bus handlers. Client setup loads the client-side configs on the
 * main thread and registers client event handlers. onAddPackFinders builds the ArcanaGlyph pack
 * from a folder inside this mod's file so that MinetalesFontManager can later select it by id.
 */
package com.belranor.minetales;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import org.lwjgl.glfw.GLFW;

@Mod(MinetalesMod.MODID)
public class MinetalesMod
{
    public static final String MODID = "minetales";
    /**
     * Both keys are created in onRegisterKeyMappings, so they stay null until that event fires.
     */
    public static KeyMapping ZOOM_KEY;
    public static KeyMapping DRONE_CAMERA_KEY;

    public MinetalesMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        // Register payloads/handlers
        MinetalesNetwork.register(modEventBus);

        // Client setup and key mapping
        modEventBus.addListener(this::onClientSetup);
        modEventBus.addListener(this::onRegisterKeyMappings);
        modEventBus.addListener(this::onAddPackFinders);

        // Register client layer additions (mob health)
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.addListener(MinetalesModClient::onAddLayers);
        }

        NeoForge.EVENT_BUS.register(new MinetalesServerEvents());
        // Enchant tooltip inserter
        NeoForge.EVENT_BUS.register(EnchantmentTooltipHandler.class);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers these loads to the main thread. This matters because
        // MinetalesFontConfig.loadAndApply reaches into the game's resource pack repository.
        event.enqueueWork(() -> {
            MinetalesDroneCameraConfig.loadAndApply();
            MinetalesBlockOutlineConfig.loadAndApply();
            MinetalesDayCounterConfig.loadAndApply();
            MinetalesFontConfig.loadAndApply();
            MinetalesMobHealthPlayerConfig.loadAndApply();
            MinetalesClockConfig.load();
        });
        // These two registrations run directly in the setup handler, not in the enqueued work
        // above.
        NeoForge.EVENT_BUS.register(new MinetalesClientEvents());
        NeoForge.EVENT_BUS.register(MinetalesClockOverlay.class);
    }

    private void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Default bindings are the C and X keys, grouped under one mod category.
        ZOOM_KEY = new KeyMapping("key.minetales.zoom", GLFW.GLFW_KEY_C, "key.categories.minetales");
        DRONE_CAMERA_KEY = new KeyMapping("key.minetales.drone_camera", GLFW.GLFW_KEY_X, "key.categories.minetales");
        event.register(ZOOM_KEY);
        event.register(DRONE_CAMERA_KEY);
    }

    private void onAddPackFinders(AddPackFindersEvent event) {
        // Only client resource pack discovery gets the glyph pack; data pack discovery returns
        // here.
        if (event.getPackType() != PackType.CLIENT_RESOURCES) {
            return;
        }

        Path resourcePath = ModList.get()
                .getModFileById(MODID)
                .getFile()
                .findResource("resourcepacks/arcanaglyph");
        // This id must equal ARCANA_PACK_ID in MinetalesFontManager, or selecting and removing the
        // pack there will not match.
        PackLocationInfo locationInfo = new PackLocationInfo(
                "builtin/minetales_arcanaglyph",
                Component.literal("ArcanaGlyph"),
            PackSource.BUILT_IN,
                Optional.empty()
        );
        // Both open methods serve the same folder; openFull does not use the metadata argument.
        Pack.ResourcesSupplier resourcesSupplier = new Pack.ResourcesSupplier() {
            @Override
            public PackResources openPrimary(PackLocationInfo location) {
                return new PathPackResources(location, resourcePath);
            }

            @Override
            public PackResources openFull(PackLocationInfo location, Pack.Metadata metadata) {
                return new PathPackResources(location, resourcePath);
            }
        };
        // The pack is not required, is placed at the top of the pack order and is not fixed in
        // position.
        PackSelectionConfig selectionConfig = new PackSelectionConfig(false, Pack.Position.TOP, false);
        Pack pack = Pack.readMetaAndCreate(locationInfo, resourcesSupplier, PackType.CLIENT_RESOURCES, selectionConfig);
        // readMetaAndCreate returns null when the pack metadata can't be read; in that case no
        // source is added.
        if (pack == null) {
            return;
        }
        // Hands the single prebuilt Pack to the repository each time the repository is scanned.
        event.addRepositorySource(packConsumer -> packConsumer.accept(pack));
    }
}
