/*
 * Tests the block outline and the drone camera by posting the NeoForge events the renderer would
 * post and reading the vertices, FOV, angles and camera position they yield, and drives their
 * settings screens and the Shift+X hub through Host. Both features keep settings in static config
 * classes, so each test that changes them captures readCurrent() first and pushes the values back
 * through the matching restore overload in a finally block. The static cancelled flag is written
 * by every highlight() call and read right after it. In the drone test the X key toggles the mode,
 * so its cleanup presses X again only when the FOV shows the mode is still on.
 */
package com.belranor.minetales;

import static com.belranor.minetales.MinetalesBlockOutlineConfig.*;
import static com.belranor.minetales.MinetalesClientEvents.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belranor.minetales.MinetalesBlockOutlineConfig.OutlineStyle;
import com.google.gson.Gson;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.IntStream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J8 to J11 and J19: block outline, drone camera, their settings screens and the settings hub. */
class OutlineAndCameraTest {
    /**
     * Stone is placed here; the barrier at 0, 64, 0 is the block the outline must leave to
     * vanilla.
     */
    private static final BlockPos STONE = new BlockPos(1, 64, 2);
    private static final Path OUTLINE_FILE = Host.GAME_DIR.resolve("config/minetales_block_outline.json");
    private static final Path CAMERA_FILE = Host.GAME_DIR.resolve("config/minetales_drone_camera.json");
    /**
     * Whether the last highlight() event was cancelled, i.e. whether the mod drew that block's
     * outline itself.
     */
    private static boolean cancelled;

    /**
     * Press and release together, so no key is left held for later steps.
     */
    private static void press(int key, int modifiers) {
        Host.mc().pressKey(key, modifiers);
        Host.mc().releaseKey(key);
    }

    /**
     * endBatch runs before collecting, and vertices are gathered from every buffer, so all of
     * MULTI_RAINBOW's passes are counted.
     */
    private static List<BufferBuilder.Vertex> highlight(BlockPos pos) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        cancelled = NeoForge.EVENT_BUS.post(new RenderHighlightEvent.Block(new Camera(), new BlockHitResult(pos),
                new PoseStack(), buffers)).isCanceled();
        buffers.endBatch();
        return buffers.buffers.values().stream().flatMap(b -> b.vertices.stream()).toList();
    }

    /** How often a frame draws the menu background: a screen's render draws it once itself. */
    private static long backgrounds() {
        return Host.mc().render().drawn.stream().filter(d -> d.kind().equals("background")).count();
    }

    private static double fov(Camera camera) {
        // Base FOV 90 goes in, so 90 back means neither drone mode nor zoom changed it.
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(camera, 90.0)).getFOV();
    }

    private static float[] angles(Camera camera) {
        // Player yaw 30 and pitch 10 go in; drone mode replaces them.
        ViewportEvent.ComputeCameraAngles event = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, 30f, 10f));
        return new float[]{event.getYaw(), event.getPitch()};
    }

    /**
     * Backspace is pressed once per character already in the field, so the typed text replaces it
     * entirely.
     */
    private static void type(String field, String text) {
        Host.click(field);
        for (int i = ((EditBox) Host.widget(field)).getValue().length(); i > 0; i--) {
            press(GLFW.GLFW_KEY_BACKSPACE, 0);
        }
        Host.mc().typeText(text);
    }

    private static List<AbstractSliderButton> sliders() {
        return Host.mc().screen.children().stream().filter(AbstractSliderButton.class::isInstance)
                .map(AbstractSliderButton.class::cast).toList();
    }

    /**
     * Pushes every saved field back through its setter, in memory only; tests delete the file
     * separately.
     */
    private static void restore(MinetalesBlockOutlineConfig.ConfigData d) {
        setEnabled(d.enabled);
        setStyle(OutlineStyle.valueOf(d.style));
        setAnimationSpeed(d.animationSpeed);
        setColourPeriod(d.colourPeriod);
        setReverseDirection(d.reverseDirection);
        setAnimateWithDistance(d.animateWithDistance);
        setFixedAnimation(d.fixedAnimation);
        setLineThickness(d.lineThickness);
        setRenderThroughBlocks(d.renderThroughBlocks);
    }

    private static void restore(MinetalesDroneCameraConfig.ConfigData d) {
        setDroneMinFov(d.minFov);
        setDroneMaxFov(d.maxFov);
        setDronePitch(d.pitch);
        setDroneOrbitSpeed(d.orbitSpeed);
        setDroneAutoOrbitEnabled(d.autoOrbitEnabled);
        setDroneOrbitLockOnMove(d.orbitLockOnMove);
    }

    @Test
    void lookingAtABlockDrawsTheAnimatedOutline() {
        Host.world("outline");
        Host.mc().level.setBlock(STONE, BlockState.STONE);
        Host.mc().level.setBlock(new BlockPos(0, 64, 0), BlockState.BARRIER);
        MinetalesBlockOutlineConfig.ConfigData saved = MinetalesBlockOutlineConfig.readCurrent();
        setEnabled(true);
        setStyle(OutlineStyle.RAINBOW);
        setRenderThroughBlocks(false);
        try {
            List<BufferBuilder.Vertex> vertices = highlight(STONE);
            // The handler cancels the vanilla highlight and draws 24 vertices; the rainbow colour
            // has one channel at 1 and one at 0, and depth testing is on.
            assertTrue(cancelled);
            assertEquals(24, vertices.size());
            float[] c = vertices.get(0).color;
            assertEquals(1f, Math.max(c[0], Math.max(c[1], c[2])));
            assertEquals(0f, Math.min(c[0], Math.min(c[1], c[2])));
            assertTrue(vertices.get(0).depthTest);

            // Render through blocks turns depth testing off for every vertex, and turning it off
            // again restores it.
            setRenderThroughBlocks(true);
            assertTrue(highlight(STONE).stream().noneMatch(v -> v.depthTest));
            setRenderThroughBlocks(false);
            assertTrue(highlight(STONE).stream().allMatch(v -> v.depthTest));

            // For the barrier, and with the outline disabled, nothing is drawn and the event is
            // not cancelled.
            assertEquals(List.of(), highlight(new BlockPos(0, 64, 0)));
            assertFalse(cancelled);

            setEnabled(false);
            assertEquals(List.of(), highlight(STONE));
            assertFalse(cancelled);
        } finally {
            restore(saved);
        }
    }

    @Test
    void outlineStylesColourTheLinesDifferently() {
        Host.world("outline-styles");
        Host.mc().level.setBlock(STONE, BlockState.STONE);
        MinetalesBlockOutlineConfig.ConfigData saved = MinetalesBlockOutlineConfig.readCurrent();
        setEnabled(true);
        // Fixed animation with no reverse or distance effect leaves colour depending on style
        // alone, so exact values can be asserted.
        setFixedAnimation(true);
        setReverseDirection(false);
        setAnimateWithDistance(false);
        try {
            setStyle(OutlineStyle.RAINBOW);
            setLineThickness(8);
            // RAINBOW at thickness 8 gives the last vertex opaque red; SMOOTH_RAINBOW at thickness
            // 1 is near 0.9, 0.5, 0 with alpha 0.3.
            assertArrayEquals(new float[]{1f, 0f, 0f, 1f}, highlight(STONE).get(23).color);

            setStyle(OutlineStyle.SMOOTH_RAINBOW);
            setLineThickness(1);
            List<BufferBuilder.Vertex> smooth = highlight(STONE);
            assertEquals(24, smooth.size());
            assertArrayEquals(new float[]{0.9f, 0.5f, 0f, 0.3f}, smooth.get(23).color, 0.01f);

            setStyle(OutlineStyle.MULTI_RAINBOW);
            List<BufferBuilder.Vertex> multi = highlight(STONE);
            // MULTI_RAINBOW draws six passes of 24 vertices in six distinct colours, none above a
            // sixth of 0.3 alpha.
            assertEquals(6 * 24, multi.size());
            assertEquals(6, IntStream.range(0, 6).mapToObj(i -> Arrays.toString(Arrays.copyOf(multi.get(i * 24).color, 3)))
                    .distinct().count());
            assertTrue(multi.stream().allMatch(v -> v.color[3] <= 0.3f / 6));

            setStyle(OutlineStyle.GRADIENT);
            List<BufferBuilder.Vertex> gradient = highlight(STONE);
            assertEquals(24, gradient.size());
            // GRADIENT gives neighbouring vertices different colours.
            assertFalse(Arrays.equals(gradient.get(0).color, gradient.get(1).color));
        } finally {
            restore(saved);
        }
    }

    @Test
    void outlineSettingsScreenSavesOnDoneOnly() throws IOException {
        Minecraft mc = Host.mc();
        Host.world("outline-screen");
        mc.level.setBlock(STONE, BlockState.STONE);
        MinetalesBlockOutlineConfig.ConfigData saved = MinetalesBlockOutlineConfig.readCurrent();
        setEnabled(true);
        setStyle(OutlineStyle.RAINBOW);
        setAnimationSpeed(1.0);
        setRenderThroughBlocks(false);
        try {
            // Unsaved changes: style moves to the next one, show through blocks turns on, and a
            // click at the speed slider's centre is expected to save 2.55.
            press(GLFW.GLFW_KEY_X, GLFW.GLFW_MOD_SHIFT);
            Host.click("Block Outline...");
            Host.click("Style: Rainbow");
            Host.click("Show through blocks");
            Host.click("x1.00");
            Host.click("Done");

            // Done returns to the hub, writes the file and applies the values live.
            assertInstanceOf(MinetalesConfigMainScreen.class, mc.screen);
            MinetalesBlockOutlineConfig.ConfigData file = new Gson().fromJson(Files.readString(OUTLINE_FILE),
                    MinetalesBlockOutlineConfig.ConfigData.class);
            assertEquals("SMOOTH_RAINBOW", file.style);
            assertTrue(file.renderThroughBlocks);
            assertEquals(2.55, file.animationSpeed, 1e-9);
            assertEquals(OutlineStyle.SMOOTH_RAINBOW, getStyle());
            assertTrue(highlight(STONE).stream().noneMatch(v -> v.depthTest));

            // Cancel after reverting both changes must leave the hub showing, and the live values
            // and file text as Done left them.
            String written = Files.readString(OUTLINE_FILE);
            Host.click("Block Outline...");
            Host.click("Style: Smooth Rainbow");
            Host.click("Show through blocks");
            Host.click("Cancel");
            assertInstanceOf(MinetalesConfigMainScreen.class, mc.screen);
            assertEquals(OutlineStyle.SMOOTH_RAINBOW, getStyle());
            assertTrue(isRenderThroughBlocks());
            assertEquals(written, Files.readString(OUTLINE_FILE));
        } finally {
            mc.setScreen(null);
            restore(saved);
            Files.deleteIfExists(OUTLINE_FILE);
        }
    }

    @Test
    void droneCameraOrbitsThePlayerAndZoomKeyNarrowsTheView() {
        Minecraft mc = Host.mc();
        Host.world("drone");
        MinetalesDroneCameraConfig.ConfigData saved = MinetalesDroneCameraConfig.readCurrent();
        // Equal min and max FOV fix the drone FOV at 70; orbit speed 1 gives one degree per tick
        // in the yaw checks.
        setDroneMinFov(70);
        setDroneMaxFov(70);
        setDronePitch(40);
        setDroneOrbitSpeed(1);
        setDroneAutoOrbitEnabled(true);
        setDroneOrbitLockOnMove(true);
        mc.options.entityShadows().set(true);
        mc.player.setYRot(30f);
        mc.player.setXRot(10f);
        Vec3 eye = mc.player.getEyePosition(0f);
        // The camera starts at the player's eye, so its offset can be measured from there.
        Camera camera = new Camera() {{ setPosition(eye); }};
        try {
            // X enters drone mode: yaw is the player's 30 plus 180, pitch the configured 40,
            // entity shadows go off and FOV is 70.
            press(GLFW.GLFW_KEY_X, 0);
            assertArrayEquals(new float[]{210f, 40f}, angles(camera));
            assertFalse(mc.options.entityShadows().get());
            assertEquals(70.0, fov(camera));
            // The camera is d from the eye: raised by d·sin 40 and, along h = d·cos 40, behind yaw
            // 30, so x falls by h·sin 30 and z rises by h·cos 30.
            double d = camera.getPosition().distanceTo(eye);
            double h = d * Math.cos(Math.toRadians(40));
            assertTrue(d > 2);
            assertEquals(eye.x - h * Math.sin(Math.toRadians(30)), camera.getPosition().x, 1e-6);
            assertEquals(eye.y + d * Math.sin(Math.toRadians(40)), camera.getPosition().y, 1e-6);
            assertEquals(eye.z + h * Math.cos(Math.toRadians(30)), camera.getPosition().z, 1e-6);

            int slot = mc.player.getInventory().selected;
            // A scroll zooms instead of changing the hotbar slot; after the next ComputeFov post
            // the distance is 0.85·d.
            mc.scroll(1);
            fov(camera);
            assertEquals(slot, mc.player.getInventory().selected);
            assertEquals(0.85 * d, camera.getPosition().distanceTo(eye), 1e-6);

            // Auto orbit waits: after 59 ticks yaw is 210; after the 60th, two posts in one tick
            // and one more tick leave 209, one degree per tick, not per post.
            Host.ticks(59);
            assertEquals(210f, angles(camera)[0]);
            Host.ticks(1);
            angles(camera);
            angles(camera);
            Host.ticks(1);
            assertEquals(209f, angles(camera)[0], 1e-4);

            // In drone mode the hand and the local player's render are cancelled, another player's
            // is not.
            assertTrue(NeoForge.EVENT_BUS.post(new RenderHandEvent()).isCanceled());
            assertTrue(NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(mc.player)).isCanceled());
            LocalPlayer other = new LocalPlayer(mc.level, UUID.randomUUID(), new Inventory());
            assertFalse(NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(other)).isCanceled());

            Camera still = new Camera() {{ setPosition(eye); }};
            // Holding C zooms to FOV 25 and leaves a fresh camera's position untouched.
            mc.pressKey(GLFW.GLFW_KEY_C, 0);
            assertEquals(25.0, fov(still));
            assertSame(eye, still.getPosition());
            mc.releaseKey(GLFW.GLFW_KEY_C);

            // With orbit lock off, X twice leaves and re-enters the mode; over 61 ticks the drone
            // yaw follows the player's turn exactly as 210 + turn, even past the 60th tick.
            setDroneOrbitLockOnMove(false);
            press(GLFW.GLFW_KEY_X, 0);
            press(GLFW.GLFW_KEY_X, 0);
            for (int turn = 1; turn <= 61; turn++) {
                Host.ticks(1);
                ViewportEvent.ComputeCameraAngles turning = new ViewportEvent.ComputeCameraAngles(camera, 30f + turn, 10f);
                assertEquals(210f + turn, NeoForge.EVENT_BUS.post(turning).getYaw(), 1e-4);
            }

            // Leaving the mode restores entity shadows, FOV 90 and hand rendering.
            press(GLFW.GLFW_KEY_X, 0);
            assertTrue(mc.options.entityShadows().get());
            assertEquals(90.0, fov(camera));
            assertFalse(NeoForge.EVENT_BUS.post(new RenderHandEvent()).isCanceled());
        } finally {
            // C is released, and X pressed only if the FOV still differs from 90, i.e. the test
            // stopped inside drone mode.
            mc.releaseKey(GLFW.GLFW_KEY_C);
            if (fov(new Camera()) != 90.0) {
                press(GLFW.GLFW_KEY_X, 0);
            }
            restore(saved);
        }
    }

    @Test
    void cameraSettingsScreenAppliesAndSavesOnDoneOnly() throws ReflectiveOperationException, IOException {
        Minecraft mc = Host.mc();
        Host.world("camera-screen");
        MinetalesDroneCameraConfig.ConfigData saved = MinetalesDroneCameraConfig.readCurrent();
        setDroneOrbitSpeed(0.1);
        setDroneAutoOrbitEnabled(true);
        setDroneOrbitLockOnMove(true);
        // Reflection reads the slider's private value field, its position from 0 to 1.
        Field sliderValue = AbstractSliderButton.class.getDeclaredField("value");
        sliderValue.setAccessible(true);
        try {
            press(GLFW.GLFW_KEY_X, GLFW.GLFW_MOD_SHIFT);
            Host.click("Drone Camera...");
            type("Minimum FOV", "30");
            type("Maximum FOV", "100");
            type("Pitch", "55");
            AbstractSliderButton slider = sliders().get(0);
            // Clicking just inside the slider's right end sets orbit speed to its top, shown as
            // 1.00 in the field.
            mc.click(slider.getX() + slider.getWidth() - 1, slider.getY() + 5);
            assertEquals(String.format("%.2f", 1.0), ((EditBox) Host.widget("Orbit speed")).getValue());
            // Typing 0.5 and ticking once moves the slider to (0.5 − 0.01) / 0.99, the position of
            // 0.5 on a 0.01 to 1.0 range.
            type("Orbit speed", "0.5");
            Host.ticks(1);
            assertEquals(0.49 / 0.99, sliderValue.getDouble(slider), 1e-9);
            // Both toggles start on, so the clicks save false.
            Host.click("Auto orbit when idle");
            Host.click("Stop orbit on input");
            Host.click("Done");

            assertInstanceOf(MinetalesConfigMainScreen.class, mc.screen);
            // The live values after Done are compared field by field, then the file is compared to
            // them as JSON.
            MinetalesDroneCameraConfig.ConfigData expected = MinetalesDroneCameraConfig.readCurrent();
            assertEquals(List.of(30.0, 100.0, 55.0, 0.5, false, false), List.of(expected.minFov, expected.maxFov,
                    expected.pitch, expected.orbitSpeed, expected.autoOrbitEnabled, expected.orbitLockOnMove));
            MinetalesDroneCameraConfig.ConfigData file = new Gson().fromJson(Files.readString(CAMERA_FILE),
                    MinetalesDroneCameraConfig.ConfigData.class);
            String json = new Gson().toJson(expected);
            assertEquals(json, new Gson().toJson(file));

            // Restoring the old values and reloading must bring back exactly what Done saved.
            restore(saved);
            MinetalesDroneCameraConfig.loadAndApply();
            assertEquals(json, new Gson().toJson(MinetalesDroneCameraConfig.readCurrent()));

            // Cancel after a FOV edit and a toggle leaves the live values unchanged.
            Host.click("Drone Camera...");
            type("Minimum FOV", "50");
            Host.click("Auto orbit when idle");
            Host.click("Cancel");
            assertInstanceOf(MinetalesConfigMainScreen.class, mc.screen);
            assertEquals(json, new Gson().toJson(MinetalesDroneCameraConfig.readCurrent()));
        } finally {
            mc.setScreen(null);
            restore(saved);
            Files.deleteIfExists(CAMERA_FILE);
        }
    }

    @Test
    void shiftXOpensTheSettingsHubAndDoneGoesBack() {
        Minecraft mc = Host.mc();
        Host.world("hub");
        mc.setScreen(null);
        press(GLFW.GLFW_KEY_X, GLFW.GLFW_MOD_SHIFT);
        Screen hub = assertInstanceOf(MinetalesConfigMainScreen.class, mc.screen);
        // The five buttons of the loop below plus Done make six children, and the hub draws one
        // background.
        assertEquals(6, hub.children().size());
        assertEquals(1, backgrounds());
        // Each button opens its screen, still with one background per frame; setScreen(hub) goes
        // back without Done.
        Map.of("Block Outline...", MinetalesBlockOutlineConfigScreen.class,
                "Drone Camera...", MinetalesCameraConfigScreen.class,
                "Day Counter...", MinetalesDayCounterConfigScreen.class,
                "Font...", MinetalesFontConfigScreen.class,
                "Mob Health Bars...", MinetalesMobHealthConfigScreen.class).forEach((label, type) -> {
                    Host.click(label);
                    assertInstanceOf(type, mc.screen);
                    assertEquals(1, backgrounds(), label);
                    mc.setScreen(hub);
                });
        // Done from a hub opened in game closes all screens; opened over a chest screen it returns
        // to that same screen.
        Host.click("Done");
        assertNull(mc.screen);

        Main.openChest(1);
        Screen chest = mc.screen;
        press(GLFW.GLFW_KEY_X, GLFW.GLFW_MOD_SHIFT);
        assertInstanceOf(MinetalesConfigMainScreen.class, mc.screen);
        Host.click("Done");
        assertSame(chest, mc.screen);
        mc.setScreen(null);
    }

    @Test
    void outlineConfigFileKeepsValuesItLacksAndClampsTheRest() throws IOException {
        MinetalesBlockOutlineConfig.ConfigData saved = MinetalesBlockOutlineConfig.readCurrent();
        setStyle(OutlineStyle.GRADIENT);
        setEnabled(false);
        try {
            Files.createDirectories(OUTLINE_FILE.getParent());
            // A missing file, then truncated JSON, must keep GRADIENT.
            Files.deleteIfExists(OUTLINE_FILE);
            MinetalesBlockOutlineConfig.loadAndApply();
            Files.writeString(OUTLINE_FILE, "{\"style\": ");
            MinetalesBlockOutlineConfig.loadAndApply();
            assertEquals(OutlineStyle.GRADIENT, getStyle());

            // Unknown style PLAID falls back to RAINBOW; speed 25 is clamped to 10, colour period
            // 0.01 to 0.1, thickness 0.5 to 1; enabled, absent from the file, stays false.
            Files.writeString(OUTLINE_FILE, "{\"style\":\"PLAID\",\"animationSpeed\":25,\"colourPeriod\":0.01,\"lineThickness\":0.5}");
            MinetalesBlockOutlineConfig.loadAndApply();
            assertEquals(OutlineStyle.RAINBOW, getStyle());
            assertEquals(10.0, getAnimationSpeed());
            assertEquals(0.1, getColourPeriod());
            assertEquals(1.0, getLineThickness());
            assertFalse(isEnabled());
        } finally {
            restore(saved);
            Files.deleteIfExists(OUTLINE_FILE);
        }
    }

    @Test
    void cameraConfigFileKeepsValuesItLacksAndClampsTheRest() throws IOException {
        MinetalesDroneCameraConfig.ConfigData saved = MinetalesDroneCameraConfig.readCurrent();
        setDronePitch(33);
        setDroneAutoOrbitEnabled(false);
        try {
            Files.createDirectories(CAMERA_FILE.getParent());
            // A missing file, then truncated JSON, must keep pitch 33.
            Files.deleteIfExists(CAMERA_FILE);
            MinetalesDroneCameraConfig.loadAndApply();
            Files.writeString(CAMERA_FILE, "{\"pitch\": ");
            MinetalesDroneCameraConfig.loadAndApply();
            assertEquals(33f, getDronePitch());

            // Min FOV 5 rises to 10, max 500 falls to 120, pitch −20 to 0 and orbit speed 9 to 5;
            // autoOrbitEnabled, absent from the file, stays false.
            Files.writeString(CAMERA_FILE, "{\"minFov\":5,\"maxFov\":500,\"pitch\":-20,\"orbitSpeed\":9}");
            MinetalesDroneCameraConfig.loadAndApply();
            assertEquals(10.0, getDroneMinFov());
            assertEquals(120.0, getDroneMaxFov());
            assertEquals(0f, getDronePitch());
            assertEquals(5f, getDroneOrbitSpeed());
            assertFalse(isDroneAutoOrbitEnabled());
        } finally {
            restore(saved);
            Files.deleteIfExists(CAMERA_FILE);
        }
    }
}
