// Stand-in for Minecraft 1.21.1's client entry point with NeoForge's mod loading (host, not the
// real game): loads the @Mod class named by the first argument the way the loader does, opens a
// single-player world, plays a few seconds of ticks and prints the text of the last frame.
// Arguments: <@Mod class> [game folder, default run].
package net.minecraft.client.main;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class Main {
    public static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));

    public static void main(String[] args) throws Exception {
        boot(args[0], Path.of(args.length > 1 ? args[1] : "run"));
        IntegratedServer server = openWorld("New World");
        GuiGraphics frame = null;
        for (int i = 0; i < 100; i++) {
            frame = runTick();
        }
        frame.texts().forEach(System.out::println);
        closeWorld(server);
    }

    /** Client start: the mod is built on its own bus, then the loader's client events fire in order. */
    public static Minecraft boot(String modClassName, Path gameDirectory) throws ReflectiveOperationException, IOException, URISyntaxException {
        FMLPaths.loadAbsolutePaths(gameDirectory);
        Minecraft mc = new Minecraft(FMLPaths.GAMEDIR.get());
        Class<?> modClass = Class.forName(modClassName);
        String modId = modClass.getAnnotation(Mod.class).value();
        Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        if (Files.isRegularFile(root)) {
            root = FileSystems.newFileSystem(root).getPath("/");
        }
        ModContainer container = new ModContainer(modId, root);
        ModList.get().add(container);
        Language.getInstance().loadModLang(root.resolve("assets/" + modId + "/lang/en_us.json"));

        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, mc.getResourcePackRepository()::addPackFinder));
        mc.getResourcePackRepository().reload();
        mc.getResourcePackRepository().setSelected(mc.options.resourcePacks);
        modBus.post(new EntityRenderersEvent.AddLayers(mc.getEntityRenderDispatcher().renderers));
        modBus.post(new FMLClientSetupEvent()).runQueuedWork();
        mc.reloadResourcePacks();
        return mc;
    }

    /**
     * Opens a single-player world in the saves folder of that name: the server registers its
     * commands, then the player logs in.
     */
    public static IntegratedServer openWorld(String levelName) {
        Minecraft mc = Minecraft.getInstance();
        IntegratedServer server = new IntegratedServer(FMLPaths.GAMEDIR.get().resolve("saves").resolve(levelName));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        Inventory inventory = new Inventory();
        ServerPlayer serverPlayer = new ServerPlayer(server, PLAYER_UUID, inventory, 4);
        server.getPlayerList().getPlayers().add(serverPlayer);
        mc.singleplayerServer = server;
        mc.connection = new ClientPacketListener(null);
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, PLAYER_UUID, inventory);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(serverPlayer));
        return server;
    }

    /** One game tick of the server and the client, then a frame. */
    public static GuiGraphics runTick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.singleplayerServer != null) {
            mc.singleplayerServer.tickServer();
        }
        mc.tick();
        return mc.render();
    }

    /** The player opens a chest: the server's menu, shown by the client's chest screen. */
    public static ChestMenu openChest(int rows) {
        Minecraft mc = Minecraft.getInstance();
        ServerPlayer serverPlayer = mc.singleplayerServer.getPlayerList().getPlayer(mc.player.getUUID());
        ChestMenu menu = new ChestMenu(serverPlayer.getInventory(), new SimpleContainer(rows * 9), rows);
        serverPlayer.containerMenu = menu;
        mc.player.containerMenu = menu;
        mc.setScreen(new ContainerScreen(menu, Component.literal("Chest")));
        return menu;
    }

    public static void closeWorld(IntegratedServer server) {
        server.stopServer();
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.singleplayerServer = null;
        mc.connection = null;
        mc.level = null;
        mc.player = null;
    }
}
