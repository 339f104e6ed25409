package com.belranor.minetales;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.main.Main;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Loads the mod once per test JVM through the start's own boot steps, into a temporary game
 * folder, and drives the stand-in host as a player would.
 */
final class Host {
    static final Path GAME_DIR;
    private static IntegratedServer server;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("minetales-test");
            Main.boot(MinetalesMod.class.getName(), GAME_DIR);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Host() {
    }

    static Minecraft mc() {
        return Minecraft.getInstance();
    }

    /** Leaves the current world, if any, and opens a new single-player world with that name. */
    static IntegratedServer world(String levelName) {
        if (server != null) {
            Main.closeWorld(server);
        }
        server = Main.openWorld(levelName);
        return server;
    }

    static ServerPlayer serverPlayer() {
        return server.getPlayerList().getPlayers().get(0);
    }

    static GuiGraphics ticks(int count) {
        GuiGraphics frame = null;
        for (int i = 0; i < count; i++) {
            frame = Main.runTick();
        }
        return frame;
    }

    /** The widget on the open screen whose label or tooltip reads the given text. */
    static AbstractWidget widget(String text) {
        return mc().screen.children().stream()
                .map(AbstractWidget.class::cast)
                .filter(w -> w.getMessage().getString().equals(text)
                        || w.getTooltip() != null && w.getTooltip().getMessage().getString().equals(text))
                .findFirst().orElseThrow(() -> new AssertionError("No widget '" + text + "' on " + mc().screen));
    }

    static void click(String text) {
        AbstractWidget w = widget(text);
        mc().click(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0);
    }
}
