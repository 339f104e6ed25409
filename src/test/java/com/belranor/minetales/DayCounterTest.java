/*
 * Exercises the day counter end to end by driving a running client and integrated server through
 * Host: ticking frames, pressing keys, clicking widgets and running commands, then reading what a
 * frame drew, the config file and the world data. MinetalesDayCounterConfig holds static settings
 * shared by every test, so defaults() snapshots them and pins known values before each test, and
 * restore() writes the snapshot back to disk and reloads it afterwards. Game days are advanced
 * with toDay, and the HUD is read back through corner() and centre(), which pick drawn texts by
 * position and by alpha.
 */
package com.belranor.minetales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belranor.minetales.MinetalesDayCounterConfig.CenterMessageColorMode;
import com.belranor.minetales.MinetalesDayCounterConfig.ConfigData;
import com.belranor.minetales.MinetalesDayCounterConfig.CounterMode;
import com.belranor.minetales.MinetalesNetwork.DayCounterWorldSyncPayload;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Drawn;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J12 to J15: the day counter HUD, its settings screen, the server sync and command, and the clock. */
class DayCounterTest {
    /**
     * Config path inside the temporary game folder; restore(), the screen test and the load test
     * read and overwrite it directly.
     */
    private static final Path FILE = Host.GAME_DIR.resolve("config/minetales_day_counter.json");
    /**
     * Today's date in the dd/MM/yyyy form the HUD is expected to show once the real date is turned
     * on.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    /**
     * Settings as they were before the current test, captured by defaults() and written back by
     * restore().
     */
    private ConfigData saved;

    /**
     * Snapshot first, then pin every setting the assertions rely on; the 1.0 second message
     * duration is what makes the HUD test's fade end after exactly 20 ticks.
     */
    @BeforeEach
    void defaults() {
        saved = MinetalesDayCounterConfig.readCurrent();
        MinetalesDayCounterConfig.setEnabled(true);
        MinetalesDayCounterConfig.setCounterMode(CounterMode.WORLD);
        MinetalesDayCounterConfig.setWorldStartDay(1);
        MinetalesDayCounterConfig.setPlayerStartDay(1);
        MinetalesDayCounterConfig.setShowCenterMessage(true);
        MinetalesDayCounterConfig.setShowCornerHud(true);
        MinetalesDayCounterConfig.setShowRealDate(false);
        MinetalesDayCounterConfig.setCenterMessageDurationSeconds(1.0);
        MinetalesDayCounterConfig.setCenterMessageScale(2.5);
        MinetalesDayCounterConfig.setCenterMessageColorMode(CenterMessageColorMode.WHITE);
    }

    /**
     * Writing the snapshot as JSON and then loading it returns both the file and the in-memory
     * values, including any value a test saved through a screen; createDirectories lets the write
     * succeed even before the config folder exists.
     */
    @AfterEach
    void restore() throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.writeString(FILE, new Gson().toJson(saved));
        MinetalesDayCounterConfig.loadAndApply();
    }

    /**
     * The corner line is the first drawn item at x 4, y 4; null when nothing was drawn there.
     */
    private static String corner(GuiGraphics frame) {
        return frame.drawn.stream().filter(d -> d.x() == 4 && d.y() == 4).map(Drawn::text).findFirst().orElse(null);
    }

    /** The centre message's lines: the only texts drawn with a fading alpha. */
    private static List<Drawn> centre(GuiGraphics frame) {
        // The unsigned shift takes the alpha byte as 0 to 255, so an opaque colour does not read
        // as negative; texts drawn with alpha 0 are left out.
        return frame.drawn.stream().filter(d -> d.kind().equals("text") && d.color() >>> 24 != 0).toList();
    }

    /**
     * Reduces drawn items to their strings so whole lines can be compared with List.of.
     */
    private static List<String> texts(List<Drawn> drawn) {
        return drawn.stream().map(Drawn::text).toList();
    }

    /**
     * Ticks until overworld game time reaches day × 24000, so toDay(server, 2) stops at 48000; a
     * server already past that time is not ticked at all.
     */
    private static void toDay(IntegratedServer server, long day) {
        while (server.overworld().getGameTime() < day * 24000L) {
            server.tickServer();
        }
    }

    @Test
    void hudShowsTheDayAndAnnouncesEachNewDay() {
        // A first world is opened and closed, and one frame ticked, before dc-hud is opened, so
        // the HUD is checked in a world joined after leaving another.
        Main.closeWorld(Host.world("dc-lobby"));
        Host.ticks(1);
        IntegratedServer server = Host.world("dc-hud");
        // On the first frame both the corner and the centre message read Day 1: start day 1 plus
        // elapsed day 0.
        GuiGraphics frame = Host.ticks(1);
        assertEquals("Day 1", corner(frame));
        assertEquals(List.of("Day 1"), texts(centre(frame)));
        // The message lasts 1.0 s, that is 20 ticks: after 19 more ticks it is still drawn but
        // fainter, and on the 20th it is gone.
        int fullAlpha = centre(frame).get(0).color() >>> 24;
        assertTrue(centre(Host.ticks(19)).get(0).color() >>> 24 < fullAlpha);
        assertEquals(List.of(), centre(Host.ticks(1)));

        // At game time 24000 the elapsed day is 1, giving Day 2; turning the real date on appends
        // " - " and the date to the corner and adds the date as a second centre line.
        toDay(server, 1);
        MinetalesDayCounterConfig.setShowRealDate(true);
        frame = Host.ticks(1);
        assertEquals("Day 2 - " + TODAY, corner(frame));
        assertEquals(List.of("Day 2", TODAY), texts(centre(frame)));
    }

    @Test
    void settingsScreenTestsUnsavedValuesThenSavesOrCancels() throws IOException {
        // The world is moved to elapsed day 2 first, so saving a start day can be checked to
        // record baseline 2.
        IntegratedServer server = Host.world("dc-screen");
        Host.ticks(1);
        toDay(server, 2);
        Host.ticks(1);
        Minecraft mc = Host.mc();
        UUID me = mc.player.getUUID();
        // The player's clock setting is kept and forced on, so the "Show clock" click turns it
        // off; the finally block puts the original back.
        boolean clockVisible = MinetalesClockConfig.isVisibleForPlayer(me);
        try {
            MinetalesClockConfig.setVisibleForPlayer(me, true);
            mc.pressKey(GLFW.GLFW_KEY_X, GLFW.GLFW_MOD_SHIFT);
            mc.releaseKey(GLFW.GLFW_KEY_X);
            Host.click("Day Counter...");
            // Each click flips an unsaved value: real date on, clock off, and the colour away from
            // White to the mode the saved file later shows as GOLD.
            Host.click("Show real date");
            Host.click("Show clock");
            Host.click("White");
            Host.click("World start day");
            // Backspace clears the field's single digit "1"; of "7x", Shift+X and "X" only the 7
            // is kept, so the field takes digits only.
            mc.pressKey(GLFW.GLFW_KEY_BACKSPACE, 0);
            mc.releaseKey(GLFW.GLFW_KEY_BACKSPACE);
            mc.typeText("7x");
            mc.pressKey(GLFW.GLFW_KEY_X, GLFW.GLFW_MOD_SHIFT); // a capital X typed into the field
            mc.releaseKey(GLFW.GLFW_KEY_X);
            mc.typeText("X");
            assertEquals("7", ((EditBox) Host.widget("World start day")).getValue());
            // Each scroll notch over the scale widget moves it by 0.10: x2.50 becomes x2.60 and
            // back, and the last notch leaves 2.60 to be saved.
            AbstractWidget scale = Host.widget("x2.50");
            mc.moveMouse(scale.getX() + 10, scale.getY() + 10);
            mc.scroll(1);
            assertEquals("x2.60", scale.getMessage().getString());
            mc.scroll(-1);
            assertEquals("x2.50", scale.getMessage().getString());
            mc.scroll(1);

            // The test message uses the screen's unsaved values; only the low 24 colour bits are
            // compared because the alpha fades.
            Host.click("Test message");
            GuiGraphics frame = Host.ticks(1);
            List<Drawn> message = centre(frame);
            // The preview reads Day 3: elapsed day 2 counted from the saved start day 1, not the
            // typed 7.
            assertEquals(List.of("Day 3", TODAY), texts(message));
            assertEquals(0xFFD57F, message.get(0).color() & 0xFFFFFF);
            // The first line's y is 120 divided by the new scale, truncated: 120 / 2.6 = 46.15, so
            // 46.
            assertEquals((int) (120 * (1.0f / 2.6f)), message.get(0).y());
            assertTrue(frame.texts().contains("Preview"));
            // Until Done nothing is applied: the live config still has the real date off.
            assertFalse(MinetalesDayCounterConfig.isShowRealDate());

            // Done writes and applies the values; saving start day 7 records the current elapsed
            // day 2 as the baseline for "sp:dc-screen", so the corner shows 2 − 2 + 7 = Day 7.
            Host.click("Done");
            ConfigData file = new Gson().fromJson(Files.readString(FILE), ConfigData.class);
            assertEquals(List.of(true, "GOLD", 7), List.of(file.showRealDate, file.centerMessageColorMode, file.worldStartDay));
            assertEquals(2.6, file.centerMessageScale, 1e-9);
            assertEquals((Long) 2L, MinetalesDayCounterConfig.getWorldBaseline("sp:dc-screen"));
            assertFalse(MinetalesClockConfig.isVisibleForPlayer(me));
            assertEquals("Day 7 - " + TODAY, corner(Host.ticks(1)));

            // The file text is kept to prove Cancel writes nothing; the mode and corner toggles
            // clicked next must not reach the live config either.
            String before = Files.readString(FILE);
            Host.click("Day Counter...");
            Host.click("World");
            Host.click("Show day in corner");
            Host.click("Cancel");
            assertEquals(before, Files.readString(FILE));
            assertEquals(CounterMode.WORLD, MinetalesDayCounterConfig.getCounterMode());
            assertTrue(MinetalesDayCounterConfig.isShowCornerHud());
        } finally {
            MinetalesClockConfig.setVisibleForPlayer(me, clockVisible);
        }
    }

    @Test
    void serverSyncsTheWorldDayAndTheCommandRebasesIt() {
        // A start day set locally before joining is replaced by the world's own data: a new world
        // starts at day 1 with baseline 0.
        MinetalesDayCounterConfig.setWorldStartDay(9);
        IntegratedServer server = Host.world("dc-sync");
        assertEquals(1, MinetalesDayCounterConfig.getWorldStartDay());
        assertEquals((Long) 0L, MinetalesDayCounterConfig.getWorldBaseline("sp:dc-sync"));

        toDay(server, 2);
        // Game time stays at day 2 while day time is at day 4, so a stored baseline of 4 shows the
        // command counts from day time.
        server.overworld().setDayTime(4 * 24000L); // sleeping moves day time ahead of game time
        CommandSourceStack owner = Host.serverPlayer().createCommandSourceStack();
        // The command stores start day 5 and baseline 4 in the world data and syncs both to the
        // client, which then shows 4 − 4 + 5 = Day 5.
        server.getCommands().performPrefixedCommand(owner, "/daycounter startday 5");
        assertEquals(List.of("Day counter start day set to 5"), owner.replies);
        MinetalesDayCounterWorldData data = MinetalesDayCounterWorldData.get(server.overworld());
        assertEquals(List.of(5, 4L), List.of(data.getWorldStartDay(), data.getWorldBaselineDay()));
        assertEquals(5, MinetalesDayCounterConfig.getWorldStartDay());
        assertEquals((Long) 4L, MinetalesDayCounterConfig.getWorldBaseline("sp:dc-sync"));
        assertEquals("Day 5", corner(Host.ticks(1)));

        // A fresh ServerLevel read from the save folder must find the same values after saving, so
        // they persist on disk, not only in memory.
        server.overworld().getDataStorage().save();
        data = MinetalesDayCounterWorldData.get(new ServerLevel(server, Host.GAME_DIR.resolve("saves/dc-sync/data")));
        assertEquals(List.of(5, 4L), List.of(data.getWorldStartDay(), data.getWorldBaselineDay()));
    }

    @Test
    void clockShowsTheTimeOfDayUnlessTurnedOff() {
        // Day time 6000 must read 12:00 PM and 18000 12:00 AM, each with its own symbol; turning
        // the clock off for the player removes the text, and finally restores the player's
        // setting.
        IntegratedServer server = Host.world("dc-clock");
        boolean visible = MinetalesClockConfig.isVisibleForPlayer(Main.PLAYER_UUID);
        try {
            MinetalesClockConfig.setVisibleForPlayer(Main.PLAYER_UUID, true);
            server.overworld().setDayTime(6000);
            assertTrue(Host.ticks(1).texts().contains("\u2600 12:00 PM"));
            server.overworld().setDayTime(18000);
            assertTrue(Host.ticks(1).texts().contains("\u263D 12:00 AM"));
            MinetalesClockConfig.setVisibleForPlayer(Main.PLAYER_UUID, false);
            assertFalse(Host.ticks(1).texts().contains("\u263D 12:00 AM"));
        } finally {
            MinetalesClockConfig.setVisibleForPlayer(Main.PLAYER_UUID, visible);
        }
    }

    @Test
    void displayedDayFollowsModeBaselinesFloorAndWorldKeys() {
        IntegratedServer server = Host.world("dc-rules");
        Minecraft mc = Host.mc();
        ClientPacketListener connection = mc.connection;
        try {
            // The client is made to look connected to a multiplayer server with no integrated
            // server, so the world key is "mp:" plus the host without its port.
            ServerData entry = new ServerData("s", "dc-port.example:25565");
            mc.connection = new ClientPacketListener(entry);
            mc.singleplayerServer = null;
            assertEquals(1L, MinetalesClientEvents.getCurrentDisplayedDay());
            assertNull(MinetalesDayCounterConfig.getWorldBaseline("mp:dc-port.example"));

            // With client day time at day 4, a sync of start day 0 and baseline 3 leaves start day
            // 1, and the shown day is 4 − 3 + 1 = 2.
            mc.level.setDayTime(4 * 24000L);
            PacketDistributor.sendToPlayer(Host.serverPlayer(), new DayCounterWorldSyncPayload(0, 3));
            assertEquals(1, MinetalesDayCounterConfig.getWorldStartDay());
            assertEquals(2L, MinetalesClientEvents.getCurrentDisplayedDay());

            // With a port that is not a number, the sync stores no baseline under
            // "mp:dc-name.example" and the shown day is 1.
            entry = new ServerData("s", "dc-name.example:abc");
            mc.connection = new ClientPacketListener(entry);
            PacketDistributor.sendToPlayer(Host.serverPlayer(), new DayCounterWorldSyncPayload(6, 11));
            assertNull(MinetalesDayCounterConfig.getWorldBaseline("mp:dc-name.example"));
            assertEquals(1L, MinetalesClientEvents.getCurrentDisplayedDay());
        } finally {
            mc.connection = connection;
            mc.singleplayerServer = server;
        }
        // Player mode uses the player start day and a baseline keyed by world and player UUID;
        // client day time is still day 4, so 4 − 1 + 5 = 8.
        MinetalesDayCounterConfig.setCounterMode(CounterMode.PLAYER);
        MinetalesDayCounterConfig.setPlayerStartDay(5);
        MinetalesDayCounterConfig.setPlayerBaseline("sp:dc-rules", mc.player.getUUID().toString(), 1);
        assertEquals(8L, MinetalesClientEvents.getCurrentDisplayedDay());
        // The game saves a second world named dc-rules in a folder of its own; it counts from its
        // own first day.
        mc.singleplayerServer = new IntegratedServer(Host.GAME_DIR.resolve("saves/dc-rules (1)"));
        // No player baseline exists under the other folder's key, so the count equals the player
        // start day, 5.
        assertEquals(5L, MinetalesClientEvents.getCurrentDisplayedDay());
        mc.singleplayerServer = server;
    }

    /**
     * Encodes into a fresh buffer and decodes from it; equality checks every field, and zero
     * readable bytes shows decoding consumed exactly what was written.
     */
    private static <T> void assertRoundTrip(StreamCodec<FriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, value);
        assertEquals(value, codec.decode(buf));
        assertEquals(0, buf.readableBytes());
    }

    @Test
    void payloadCodecsRoundTripTheirFields() {
        assertRoundTrip(MinetalesNetwork.SortContainerPayload.CODEC, new MinetalesNetwork.SortContainerPayload());
        assertRoundTrip(MinetalesNetwork.SortPlayerPayload.CODEC, new MinetalesNetwork.SortPlayerPayload());
        assertRoundTrip(MinetalesNetwork.PullFromContainerPayload.CODEC, new MinetalesNetwork.PullFromContainerPayload());
        assertRoundTrip(MinetalesNetwork.TrashCarriedPayload.CODEC, new MinetalesNetwork.TrashCarriedPayload());
        assertRoundTrip(MinetalesNetwork.DepositToContainerPayload.CODEC, new MinetalesNetwork.DepositToContainerPayload(true));
        // A baseline of 2^40 + 3 needs more than 32 bits, so it round-trips only if the full long
        // is written.
        assertRoundTrip(DayCounterWorldSyncPayload.CODEC, new DayCounterWorldSyncPayload(7, (1L << 40) + 3));
        assertRoundTrip(MinetalesNetwork.MobHealthBlacklistPayload.CODEC,
                new MinetalesNetwork.MobHealthBlacklistPayload(true, List.of("minecraft:zombie", "minecraft:creeper")));
    }

    @Test
    void dayCounterCommandRefusesNonOperatorsAndDaysBelowOne() {
        IntegratedServer server = Host.world("dc-refuse");
        toDay(server, 2);
        // A source built with level 0 tries a valid day and the player tries day 0; neither may
        // change the world data from start 1, baseline 0 or get the success reply.
        CommandSourceStack guest = new CommandSourceStack(server, 0);
        server.getCommands().performPrefixedCommand(guest, "/daycounter startday 5");
        CommandSourceStack owner = Host.serverPlayer().createCommandSourceStack();
        server.getCommands().performPrefixedCommand(owner, "/daycounter startday 0");

        MinetalesDayCounterWorldData data = MinetalesDayCounterWorldData.get(server.overworld());
        assertEquals(List.of(1, 0L), List.of(data.getWorldStartDay(), data.getWorldBaselineDay()));
        assertEquals(1, MinetalesDayCounterConfig.getWorldStartDay());
        assertFalse(guest.replies.stream().anyMatch(r -> r.startsWith("Day counter start day set")));
        assertFalse(owner.replies.stream().anyMatch(r -> r.startsWith("Day counter start day set")));
    }

    /**
     * Writes the given text as the config file and loads it, so each call tests one file content.
     */
    private static void load(String json) throws IOException {
        Files.writeString(FILE, json);
        MinetalesDayCounterConfig.loadAndApply();
    }

    @Test
    void configLoadKeepsValuesOnBadFilesClampsAndFallsBack() throws IOException {
        // Non-default values set first show which fields a load keeps; a missing file, then
        // truncated JSON, must leave all of them.
        MinetalesDayCounterConfig.setCounterMode(CounterMode.PLAYER);
        MinetalesDayCounterConfig.setCenterMessageColorMode(CenterMessageColorMode.GOLD);
        MinetalesDayCounterConfig.setWorldStartDay(4);
        Files.deleteIfExists(FILE);
        MinetalesDayCounterConfig.loadAndApply();
        load("{\"worldStartDay\": 9,");
        assertEquals(List.of(CounterMode.PLAYER, CenterMessageColorMode.GOLD, 4), List.of(
                MinetalesDayCounterConfig.getCounterMode(), MinetalesDayCounterConfig.getCenterMessageColorMode(),
                MinetalesDayCounterConfig.getWorldStartDay()));

        // Out-of-range numbers are clamped and unknown names fall back: duration 0.2 becomes 1.0,
        // scale 9 becomes 6.0, DAILY becomes WORLD and PINK becomes WHITE, while worldStartDay,
        // absent here, keeps 4.
        load("{\"centerMessageDurationSeconds\": 0.2, \"centerMessageScale\": 9,"
                + " \"counterMode\": \"DAILY\", \"centerMessageColorMode\": \"PINK\"}");
        assertEquals(List.of(1.0, 6.0, CounterMode.WORLD, CenterMessageColorMode.WHITE, 4), List.of(
                MinetalesDayCounterConfig.getCenterMessageDurationSeconds(), MinetalesDayCounterConfig.getCenterMessageScale(),
                MinetalesDayCounterConfig.getCounterMode(), MinetalesDayCounterConfig.getCenterMessageColorMode(),
                MinetalesDayCounterConfig.getWorldStartDay()));
        // From the other side, duration 12 is clamped to 10.0 and scale 0.1 to 0.5.
        load("{\"centerMessageDurationSeconds\": 12, \"centerMessageScale\": 0.1}");
        assertEquals(List.of(10.0, 0.5), List.of(
                MinetalesDayCounterConfig.getCenterMessageDurationSeconds(), MinetalesDayCounterConfig.getCenterMessageScale()));
    }
}
