/*
 * Checks the font pack switch and the mob health bars by driving the client through Host. Settings
 * screens are opened from the Shift+X hub, and a bar is captured by rendering an entity into a
 * fresh buffer source and reading the vertices left under the BAR render type. Mob health
 * settings, the font mode and the payload registration are shared static state, so tests call
 * showBarsForAll() first and put these back in finally blocks. Config files are written straight
 * into the game folder's config directory to test loading.
 */
package com.belranor.minetales;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.belranor.minetales.MinetalesNetwork.MobHealthBlacklistPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J16 to J18: the ArcanaGlyph font pack, mob health bars and the server's mob health blacklist. */
class FontAndMobHealthTest {
    /**
     * Pack id the font setting is expected to add to and remove from the selected resource packs.
     */
    private static final String PACK = "builtin/minetales_arcanaglyph";
    /**
     * bar() finds the bar's vertices only in the buffer keyed by a render type equal to this one.
     */
    private static final RenderType BAR = RenderType.entityTranslucentEmissive(
            ResourceLocation.fromNamespaceAndPath("minetales", "textures/gui/white_pixel.png"));

    private static Path config(String name) {
        return Host.GAME_DIR.resolve("config").resolve(name);
    }

    /**
     * Closing any screen first makes Shift+X open the hub from the game rather than over another
     * screen.
     */
    private static void openFromHub(String button) {
        Minecraft mc = Host.mc();
        mc.setScreen(null);
        mc.pressKey(GLFW.GLFW_KEY_X, GLFW.GLFW_MOD_SHIFT);
        mc.releaseKey(GLFW.GLFW_KEY_X);
        Host.click(button);
    }

    /**
     * The font button is labelled with the current font, so clicking it by that label switches to
     * the other font before Done saves.
     */
    private static void switchFont(String from) {
        openFromHub("Font...");
        Host.click(from);
        Host.click("Done");
        Host.mc().setScreen(null);
    }

    /**
     * Width checks below treat 20 as the mob's full health.
     */
    private static LivingEntity mob(EntityType<LivingEntity> type, float health) {
        LivingEntity mob = new LivingEntity(type, Host.mc().level, UUID.randomUUID(), 20f);
        mob.setHealth(health);
        return mob;
    }

    private static List<BufferBuilder.Vertex> bar(LivingEntity entity) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        Host.mc().getEntityRenderDispatcher().getRenderer(entity).render(entity, 0f, 0f, new PoseStack(), buffers, 0);
        BufferBuilder buffer = buffers.buffers.get(BAR);
        // No buffer under BAR means nothing was drawn, reported as an empty list.
        return buffer == null ? List.of() : buffer.vertices;
    }

    /**
     * Bars on for the player and no server blacklist, so every visible living mob can get one.
     */
    private static void showBarsForAll() {
        MinetalesMobHealthPlayerConfig.setEnabled(true);
        MinetalesMobHealthConfig.setBlacklistFromServer(false, List.of());
    }

    @Test
    void fontScreenSelectsAndRemovesTheArcanaGlyphPack() throws IOException {
        Minecraft mc = Host.mc();
        PackRepository repo = mc.getResourcePackRepository();
        // Starts from vanilla, with the pack registered but not selected.
        MinetalesFontConfig.setFontMode(MinetalesFontConfig.FontMode.VANILLA);
        MinetalesFontManager.applySelectedFont(true);
        assertTrue(repo.getAvailableIds().contains(PACK));
        try {
            // Switching away from Vanilla must select the pack everywhere: repository, options,
            // loaded packs, options.txt and the font config file; switching back removes it from
            // each.
            switchFont("Vanilla");
            assertTrue(repo.getSelectedIds().contains(PACK));
            assertTrue(mc.options.resourcePacks.contains(PACK));
            assertTrue(mc.loadedPacks.contains(PACK));
            assertTrue(Files.readString(Host.GAME_DIR.resolve("options.txt")).contains(PACK));
            assertTrue(Files.readString(config("minetales_font.json")).contains("\"ARCANA_GLYPH\""));

            switchFont("ArcanaGlyph");
            assertFalse(repo.getSelectedIds().contains(PACK));
            assertFalse(mc.loadedPacks.contains(PACK));
            assertFalse(Files.readString(Host.GAME_DIR.resolve("options.txt")).contains(PACK));

            // Loading a file that asks for ARCANA_GLYPH must select the pack without the screen.
            Files.writeString(config("minetales_font.json"), "{\"fontMode\": \"ARCANA_GLYPH\"}");
            MinetalesFontConfig.loadAndApply();
            assertTrue(repo.getSelectedIds().contains(PACK));
            assertTrue(mc.options.resourcePacks.contains(PACK));
        } finally {
            // The font goes back to vanilla, saved and applied, so later tests start without the
            // pack.
            mc.setScreen(null);
            MinetalesFontConfig.setFontMode(MinetalesFontConfig.FontMode.VANILLA);
            MinetalesFontConfig.saveCurrent();
            MinetalesFontManager.applySelectedFont(true);
        }
    }

    @Test
    void mobHealthLayerDrawsABarThatTheScreenTogglesOff() throws IOException {
        Host.world("mob-health-bars");
        showBarsForAll();
        LivingEntity zombie = mob(EntityType.ZOMBIE, 20f);
        List<BufferBuilder.Vertex> quads = bar(zombie);
        // A full-health zombie gives 24 vertices; vertex 20 is in the fill, which is green and 1
        // unit wide at 20/20, and vertices 0 and 8 share a height.
        assertEquals(24, quads.size());
        assertArrayEquals(new float[]{0f, 1f, 0f, 1f}, quads.get(20).color);
        assertEquals(1f, quads.get(20).x - quads.get(21).x, 1e-5f);
        assertEquals(2.951f, quads.get(23).y, 1e-5f);
        assertEquals(quads.get(0).y, quads.get(8).y, 1e-5f);
        zombie.yBodyRot = zombie.yBodyRotO = 90f; // turned side-on, the bar still faces the viewer
        // Every vertex must match the unrotated bar within 1e-5.
        List<BufferBuilder.Vertex> turned = bar(zombie);
        for (int i = 0; i < quads.size(); i++) {
            assertArrayEquals(new float[]{quads.get(i).x, quads.get(i).y, quads.get(i).z},
                    new float[]{turned.get(i).x, turned.get(i).y, turned.get(i).z}, 1e-5f);
        }
        try {
            // The toggle turns bars off at once and saves false to the player file; clicking again
            // brings all 24 vertices back.
            openFromHub("Mob Health Bars...");
            Host.click("Mob health bars: ON");
            assertTrue(bar(zombie).isEmpty());
            assertTrue(Files.readString(config("minetales_mob_health_player.json")).contains("false"));
            Host.click("Mob health bars: OFF");
            assertEquals(24, bar(zombie).size());
        } finally {
            Host.mc().setScreen(null);
            MinetalesMobHealthPlayerConfig.setEnabled(true);
            MinetalesMobHealthPlayerConfig.saveCurrent();
        }
    }

    @Test
    void fillColourAndWidthFollowTheHealthFraction() {
        Host.world("mob-health-colours");
        showBarsForAll();
        float[] green = {0f, 1f, 0f, 1f};
        float[] yellow = {1f, 1f, 0f, 1f};
        float[] red = {1f, 0f, 0f, 1f};
        // The pairs straddle each colour change: 13 and 12 give 0.65 and 0.60 (green, yellow), 7
        // and 6 give 0.35 and 0.30 (yellow, red); 25 gives 1.25, so width is capped at 1.
        float[] healths = {25f, 13f, 12f, 7f, 6f, 1f};
        float[][] colours = {green, green, yellow, yellow, red, red};
        for (int i = 0; i < healths.length; i++) {
            List<BufferBuilder.Vertex> quads = bar(mob(EntityType.ZOMBIE, healths[i]));
            assertArrayEquals(colours[i], quads.get(20).color, "health " + healths[i]);
            assertEquals(Math.min(1f, healths[i] / 20f), quads.get(20).x - quads.get(21).x, 1e-5f, "health " + healths[i]);
        }
    }

    @Test
    void noBarForTheLocalPlayerOrADeadOrInvisibleMob() {
        Host.world("mob-health-hidden");
        showBarsForAll();
        LivingEntity invisible = mob(EntityType.ZOMBIE, 20f);
        invisible.setInvisible(true);
        // No bar for the local player, a mob at 0 health or an invisible mob.
        assertTrue(bar(Host.mc().player).isEmpty());
        assertTrue(bar(mob(EntityType.ZOMBIE, 0f)).isEmpty());
        assertTrue(bar(invisible).isEmpty());
    }

    @Test
    void serverBlacklistFileReachesTheClientOnLogin() throws IOException {
        Path file = config("minetales_mob_health.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"blacklistEnabled\": true, \"blacklist\": [\"minecraft:zombie\"]}");
        showBarsForAll();
        ResourceLocation id = MobHealthBlacklistPayload.TYPE.id();
        // The real registration is swapped for one that records each blacklist payload and then
        // calls the real handler, keeping its codec and version, so the login sync can be
        // observed.
        PayloadRegistrar.Registration<?> real = PayloadRegistrar.REGISTERED.get(id);
        List<MobHealthBlacklistPayload> received = new ArrayList<>();
        PayloadRegistrar.REGISTERED.put(id, new PayloadRegistrar.Registration<>(false, MobHealthBlacklistPayload.CODEC,
                (MobHealthBlacklistPayload msg, IPayloadContext ctx) -> {
                    received.add(msg);
                    MobHealthBlacklistPayload.handle(msg, ctx);
                }, real.version()));
        try {
            // Opening the world must deliver the blacklist exactly once, after which zombies get
            // no bar and pigs still do.
            Host.world("mob-health-blacklist");
            assertEquals(List.of(new MobHealthBlacklistPayload(true, List.of("minecraft:zombie"))), received);
            assertTrue(bar(mob(EntityType.ZOMBIE, 20f)).isEmpty());
            assertEquals(24, bar(mob(EntityType.PIG, 20f)).size());
        } finally {
            // Puts the real handler back, deletes the file and clears the blacklist for later
            // tests.
            PayloadRegistrar.REGISTERED.put(id, real);
            Files.delete(file);
            MinetalesMobHealthConfig.setBlacklistFromServer(false, List.of());
        }
    }

    @Test
    void missingEmptyOrMalformedMobHealthFilesKeepTheCurrentValues() throws IOException {
        Path server = config("minetales_mob_health.json");
        Path player = config("minetales_mob_health_player.json");
        Files.createDirectories(server.getParent());
        try {
            // null means no file at all; each case first moves state away from the defaults, and
            // after loading both files the pig must still be blacklisted and bars still off.
            for (String content : new String[]{null, "", "{\"blacklist\": [", "not json"}) {
                MinetalesMobHealthConfig.setBlacklistFromServer(true, List.of("minecraft:pig"));
                MinetalesMobHealthPlayerConfig.setEnabled(false);
                Files.deleteIfExists(server);
                Files.deleteIfExists(player);
                if (content != null) {
                    Files.writeString(server, content);
                    Files.writeString(player, content);
                }
                MinetalesMobHealthConfig.loadAndApply();
                MinetalesMobHealthPlayerConfig.loadAndApply();
                assertTrue(MinetalesMobHealthConfig.isBlacklisted(EntityType.PIG), "file " + content);
                assertFalse(MinetalesMobHealthPlayerConfig.isEnabled(), "file " + content);
            }
        } finally {
            Files.deleteIfExists(server);
            Files.deleteIfExists(player);
            showBarsForAll();
        }
    }
}
