/*
 * Draws an in-game clock on the HUD after the GUI renders. It skips drawing when there is no
 * player or level, or when `MinetalesClockConfig` hides the clock for that player. Otherwise it
 * turns the level's day time into a 12-hour time string and draws it in the top-left corner with
 * shadow. A glyph and colour chosen by `isDay` precede the time.
 */
package com.belranor.minetales;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

public class MinetalesClockOverlay {

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        // Check visibility for this player
        UUID playerUuid = mc.player.getUUID();
        if (!MinetalesClockConfig.isVisibleForPlayer(playerUuid)) return;

        long dayTime = mc.level.getDayTime();
        // Reduces the running day time to the tick within the current day. For example, 30000
        // becomes 6000.
        long timeOfDay = dayTime % 24000L;

        // Minecraft day starts at 6:00 (tick 0). Convert to 24-hour clock.
        int hours24 = (int) ((timeOfDay / 1000L + 6L) % 24L);
        // Each hour is 1000 ticks, and the remainder is scaled to 60 minutes. For example, tick
        // 6000 gives (6 + 6) % 24 = 12 and 0 minutes, which is 12:00 PM. Tick 18500 gives 0 hours
        // and 500 × 60 / 1000 = 30 minutes, which is 12:30 AM.
        int minutes = (int) (timeOfDay % 1000L * 60L / 1000L);

        // Convert to 12-hour clock with AM/PM
        boolean pm = hours24 >= 12;
        int hours12 = hours24 % 12;
        // Midnight and noon both come out of `% 12` as 0, so they are shown as 12.
        if (hours12 == 0) hours12 = 12;

        String ampm = pm ? Component.translatable("hud.minetales.clock.pm").getString() : Component.translatable("hud.minetales.clock.am").getString();
        String timeStr = String.format("%02d:%02d %s", hours12, minutes, ampm);

        GuiGraphics graphics = event.getGuiGraphics();
        Font font = mc.font;

        // Sun or moon icon based on time of day
        boolean isDay = mc.level.isDay();
        // The glyph and colour both follow `level.isDay()` rather than the computed hour.
        String icon = isDay ? "\u2600" : "\u263D";
        int iconColour = isDay ? 0xFFDD44 : 0x44AAFF;

        MutableComponent clockText = Component.literal(icon + " ").append(Component.literal(timeStr));

        // Position in top-left corner with padding
        int x = 4;
        int y = 4;

        // Draws with a drop shadow at (4, 14). The sun or moon glyph and the time share the single
        // colour picked above.
        graphics.drawString(font, clockText, x, y + 9 + 1, iconColour, true);
    }
}
