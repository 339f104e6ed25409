// Stand-in for Minecraft 1.21.1's Minecraft client (host API, not the real game): holds the client
// state the mod reads and turns a user's keys, clicks, scrolls, ticks and frames into the calls and
// events the real client makes. It draws nothing: GuiGraphics records each frame instead.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public final Options options;
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public ClientPacketListener connection;
    public IntegratedServer singleplayerServer;
    public double mouseX;
    public double mouseY;
    /** The packs the last resource reload loaded, in order. */
    public List<String> loadedPacks = List.of();
    private final Window window = new Window();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final PackRepository resourcePackRepository = new PackRepository(packs -> packs.accept(new Pack(
            new PackLocationInfo("vanilla", Component.literal("Default"), PackSource.BUILT_IN, Optional.empty()), null,
            new Pack.Metadata(Component.literal("The default look of Minecraft"), 34),
            new PackSelectionConfig(true, Pack.Position.BOTTOM, true))));
    private final Set<Integer> keysDown = new HashSet<>();

    public Minecraft(Path gameDirectory) {
        this.options = new Options(gameDirectory);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // The old screen gets no removed() call and no ScreenEvent.Opening or Closing is posted,
        // unlike the real client.
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** The server entry of the current connection, as the real client answers. */
    public ServerData getCurrentServer() {
        return connection == null ? null : connection.getServerData();
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker getTimer() {
        // The partial tick is always 0 here, while the real timer tracks the frame.
        return DeltaTracker.ZERO;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public PackRepository getResourcePackRepository() {
        return resourcePackRepository;
    }

    public CompletableFuture<Void> reloadResourcePacks() {
        // Only records the selected ids and completes at once; the real reload loads the packs
        // asynchronously.
        loadedPacks = resourcePackRepository.getSelectedIds();
        return CompletableFuture.completedFuture(null);
    }

    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }

    /** One client tick: the level takes the server's time, the player and the screen tick. */
    public void tick() {
        if (level != null && singleplayerServer != null) {
            level.setGameTime(singleplayerServer.overworld().getGameTime());
            level.setDayTime(singleplayerServer.overworld().getDayTime());
        }
        if (player != null) {
            player.tick();
        }
        if (screen != null) {
            screen.tick();
        }
        // Only the Post event is posted; the real client also posts ClientTickEvent.Pre first.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** One frame: the HUD (RenderGuiEvent.Post), then the open screen and ScreenEvent.Render.Post. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        if (level != null) {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        if (screen != null) {
            screen.render(graphics, (int) mouseX, (int) mouseY, 0.0F);
            NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, (int) mouseX, (int) mouseY));
        }
        return graphics;
    }

    public void pressKey(int key, int modifiers) {
        keysDown.add(key);
        if (screen != null) {
            // The screen gets the key directly, without the ScreenEvent.KeyPressed events the real
            // client posts.
            screen.keyPressed(key, 0, modifiers);
        } else {
            KeyMapping.set(key, true);
        }
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_PRESS, modifiers));
    }

    public void releaseKey(int key) {
        keysDown.remove(key);
        KeyMapping.set(key, false);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_RELEASE, 0));
    }

    public void typeText(String text) {
        for (char c : text.toCharArray()) {
            if (screen != null) {
                screen.charTyped(c, 0);
            }
        }
    }

    public void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    public void click(double x, double y) {
        moveMouse(x, y);
        if (screen != null) {
            // No ScreenEvent.MouseButtonPressed.Pre is posted first, unlike the real client.
            screen.mouseClicked(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
    }

    public void releaseMouse(double x, double y) {
        moveMouse(x, y);
        if (screen != null && !NeoForge.EVENT_BUS.post(new ScreenEvent.MouseButtonReleased.Pre(screen, x, y)).isCanceled()) {
            screen.mouseReleased(x, y, GLFW.GLFW_MOUSE_BUTTON_LEFT);
        }
    }

    /** A mouse wheel: the open screen gets it, else it picks the next or previous hotbar slot. */
    public void scroll(double scrollY) {
        if (screen != null) {
            screen.mouseScrolled(mouseX, mouseY, 0.0, scrollY);
        } else if (player != null && !NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(scrollY)).isCanceled()) {
            // Each call moves one slot whatever the size of scrollY, so slot 0 with scrollY 1.0
            // gives floorMod(-1, 9) = 8; the real client sums partial scrolls first.
            player.getInventory().selected = Math.floorMod(player.getInventory().selected - (int) Math.signum(scrollY), 9);
        }
    }
}
