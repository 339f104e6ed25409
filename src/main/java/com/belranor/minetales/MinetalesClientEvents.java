/*
 * Client-side event handlers that add buttons to container screens, replace the block outline with
 * animated coloured lines, show a day counter on the HUD, and run a drone camera that lifts the
 * view above the player and can orbit around them. Every handler is an instance method, but all
 * state sits in static fields, so each handler and the public static setters and test trigger
 * share one set of values. The tick handler detects day changes and starts the centre-message
 * countdown, which the GUI render handler reads to draw and fade the message. For the drone, the
 * camera-angles handler computes the orbit yaw and pitch, and the FOV handler's position step
 * reads them to place the camera. Day baselines are kept per world or per world and player in the
 * day-counter config, and are saved the first time a key is seen.
 */
package com.belranor.minetales;

import com.belranor.minetales.MinetalesBlockOutlineConfig.OutlineStyle;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * The handlers are non-static, so an instance must be registered on the event bus. Because the
 * fields are static, every instance shares the same state.
 */
public class MinetalesClientEvents {
    /**
     * Side of the square trash button in GUI pixels. The button, the hit test and the hover
     * drawing all get it from getTrashBounds, so they stay the same size.
     */
    private static final int TRASH_SIZE = 24;
    /**
     * The four icons mark the container buttons: up arrow for deposit into the container, down
     * arrow for pull out of it, and one icon each for the two sort actions.
     */
    private static final ResourceLocation UP_ARROW_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("minetales", "textures/gui/up_arrow.png");
    private static final ResourceLocation DOWN_ARROW_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("minetales", "textures/gui/down_arrow.png");
    private static final ResourceLocation SORT_CONTAINER_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("minetales", "textures/gui/sort_container.png");
    private static final ResourceLocation SORT_INVENTORY_TEXTURE =
        ResourceLocation.fromNamespaceAndPath("minetales", "textures/gui/sort_inventory.png");
    /**
     * RenderType.lines() with depth testing off while it draws. Buffered lines are drawn later in
     * the frame under their render type's own depth state, so render-through needs a type of its own.
     */
    private static final RenderType LINES_THROUGH_BLOCKS = new RenderType("minetales_lines_through_blocks",
        RenderType.lines().format(), RenderType.lines().mode(), RenderType.lines().bufferSize(), false, false,
        () -> {
            // Applies the normal lines state first and then turns depth testing off on top of it,
            // so these lines differ from plain lines only in depth. The clear step below is the
            // lines type's own.
            RenderType.lines().setupRenderState();
            RenderSystem.disableDepthTest();
        },
        () -> RenderType.lines().clearRenderState()) {
    };
    /**
     * Toggled by the lock button on every container screen. The deposit button reads it at click
     * time and sends it with each deposit request.
     */
    private static boolean hotbarLocked = false;
    /**
     * Flipped by Ctrl+M. Tooltips are attached when buttons are built in onScreenInit, so a flip
     * takes effect on the next screen init. The hotbar lock button also checks it on every click.
     */
    private static boolean tooltipsEnabled = true;

    private static boolean droneCameraEnabled = false;
    /**
     * The camera type to restore when the drone is disabled. Restoring happens only when it holds
     * a value, and enabling the drone clears it.
     */
    private static CameraType previousCameraType = null;
    /**
     * FOV in degrees used while the drone is on. It is clamped into the min–max range on enable
     * and whenever either bound changes.
     */
    private static double droneZoomFov = 70.0D;
    /**
     * The bounds may be set in either order: normalizeDroneFov takes the smaller one as the
     * minimum, so min 100 and max 60 still give the range 60–100.
     */
    private static double droneMinFov = 20.0D;
    private static double droneMaxFov = 120.0D;
    /**
     * Fixed downward view angle in degrees, also used as the camera's elevation above the eye. The
     * setter keeps it within 0–90.
     */
    private static float dronePitch = 40.0f;
    private static boolean droneAutoOrbitEnabled = true;
    /**
     * When true, any look change above 0.01°, any scroll and any horizontal movement stop the
     * orbit. The orbit also follows the live yaw instead of the yaw at its start.
     */
    private static boolean droneOrbitLockOnMove = true;
    private static boolean droneOrbitActive = false;
    /**
     * Player tick count at the last drone input. Auto-orbit starts once 60 ticks have passed since
     * then, which is 3 seconds at 20 ticks per second.
     */
    private static int droneLastInputTick = 0;
    /**
     * Tick of the last orbit step. Each frame advances the angle only by the whole ticks passed
     * since this tick.
     */
    private static int droneLastOrbitTick = 0;
    /**
     * Degrees turned since the orbit began. It is subtracted from the base yaw, so the camera
     * turns toward lower yaw.
     */
    private static float droneOrbitAngle = 0.0f;
    /**
     * Base yaw captured when the orbit starts. It is used as the orbit centre only when
     * lock-on-move is off.
     */
    private static float droneOrbitStartYaw = 0.0f;
    /**
     * Base yaw and pitch from the previous angles event. The difference to the current ones is how
     * mouse look is detected.
     */
    private static float droneLastBaseYaw = 0.0f;
    private static float droneLastBasePitch = 0.0f;
    /**
     * Degrees added per tick. At 0.10 the orbit turns 2° per second at 20 ticks per second, so a
     * full circle takes 180 seconds. The setter keeps it within 0.01–5.
     */
    private static float droneOrbitSpeedPerTick = 0.10f;
    /**
     * Distance in blocks from the player's eye to the drone camera. Scrolling changes it within
     * 2–200.
     */
    private static double droneDistanceOffset = 30.0;
    private static final double DRONE_MIN_DISTANCE = 2.0;
    private static final double DRONE_MAX_DISTANCE = 200.0;

    // Drone mode: hide player shadow when we're in first-person under the drone camera.
    // We keep the previous state and restore it when the drone camera is disabled.
    private static Boolean dronePreviousEntityShadows = null;
    /**
     * True while this code has switched entity shadows off. It makes the write happen once and
     * makes restoring happen only after a forced write.
     */
    private static boolean droneEntityShadowsForcedOff = false;


    /**
     * Yaw computed by the latest angles event. applyDroneCameraPosition reads it to place the
     * camera on the matching side of the player.
     */
    private static float droneOrbitYaw = 0.0f;
    /**
     * Copy of dronePitch taken in each angles event. The position step uses it for the camera's
     * height and horizontal distance.
     */
    private static float droneOrbitPitch = 40.0f;

/**
 * Two-digit day, then two-digit month, then four-digit year, separated by slashes.
 */
private static final DateTimeFormatter REAL_DATE_FORMAT =
            DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * Whole world day seen on the last tick. -1 means no day has been seen since the world was
     * joined, so the next tick treats the day as new and shows the message.
     */
    private static long lastSeenMinecraftDay = -1L;
    /**
     * Displayed day last set by the tick handler, or by the GUI handler when the tick handler has
     * not run yet. -1 outside a world.
     */
    private static long hudCurrentDay = -1L;
    /**
     * Countdown and starting length of the centre message in ticks. The starting length is kept so
     * the fade can be measured against it.
     */
    private static int centerMessageTicksRemaining = 0;
    private static int centerMessageTotalTicks = 0;
    /**
     * Separate countdown for the test message. While it runs it takes precedence over the normal
     * message in onRenderGui.
     */
    private static int testCenterMessageTicksRemaining = 0;
    private static int testCenterMessageTotalTicks = 0;
    /**
     * Day number, date text and date flag captured when the test message was triggered. The render
     * step shows these values rather than live ones.
     */
    private static long testDisplayedDay = 1L;
    private static String testRealDateText = "";
    private static boolean testShowRealDate = true;

    // Test message style (may differ from saved config)
    private static double testScale = 2.5;
    /**
     * Colour mode of the test message, set by the trigger and never null there.
     */
    private static MinetalesDayCounterConfig.CenterMessageColorMode testColorMode = MinetalesDayCounterConfig.CenterMessageColorMode.WHITE;
    /**
     * Date text captured on joining a world and on each day change. The HUD shows the date of that
     * moment and formats it anew only when this is empty.
     */
    private static String lastRealDateText = "";
    /**
     * The message fades over its last 20 ticks. 20 is also the minimum length, so every message
     * has a complete fade.
     */
    private static final int FADE_TICKS = 20;
    /**
     * The date line is drawn at 0.65 of the title's scale.
     */
    private static final float DATE_SCALE_FACTOR = 0.65f;

    /**
     * Dispara un mensaje de prueba en pantalla central con el estilo dado,
     * mostrando el día actual (display).
     */
    public static void triggerDayCounterTestMessage(double scale, MinetalesDayCounterConfig.CenterMessageColorMode colorMode, boolean showRealDate, double durationSeconds) {
        // Outside a world the world day stays 0, and computeDisplayedDay still runs with that
        // value.
        Minecraft mc = Minecraft.getInstance();
        long currentWorldDay = 0;
        if (mc != null && mc.level != null) {
            // Day time counts 24000 per day, so integer division gives whole days: 50000 gives day
            // 2.
            currentWorldDay = mc.level.getDayTime() / 24000L;
        }
        // This call may store and save a baseline if the current world or player has none yet.
        long displayed = computeDisplayedDay(mc, currentWorldDay);

        testDisplayedDay = displayed;
        testShowRealDate = showRealDate;
        testScale = scale;
        testColorMode = colorMode != null ? colorMode : MinetalesDayCounterConfig.CenterMessageColorMode.WHITE;
        if (testShowRealDate) {
            testRealDateText = LocalDate.now().format(REAL_DATE_FORMAT);
        } else {
            testRealDateText = "";
        }

        // Seconds to ticks at 20 per second, truncated: 2.99 s gives 59 ticks, and 0.5 s gives 10
        // ticks, which is then raised to 20.
        int durationTicks = (int)(durationSeconds * 20.0);
        if (durationTicks < FADE_TICKS) {
            durationTicks = FADE_TICKS;
        }
        // The countdown is decremented only in onClientTick, which runs it only while the day
        // counter is enabled and a world is loaded.
        testCenterMessageTicksRemaining = durationTicks;
        testCenterMessageTotalTicks = durationTicks;
    }

    /**
     * Returns 1 outside a world, the same lowest value computeDisplayedDay can return.
     */
    public static long getCurrentDisplayedDay() {
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.level != null) {
            long currentWorldDay = mc.level.getDayTime() / 24000L;
            return computeDisplayedDay(mc, currentWorldDay);
        }
        return 1L;
    }

    /**
     * True only when the connection carries server data, which singleplayer does not have in this
     * check.
     */
    private static boolean isMultiplayer(Minecraft mc) {
        return mc != null && mc.getConnection() != null
            && mc.getConnection().getServerData() != null;
    }

    /**
     * Removes a trailing port made only of digits, so the same server gives the same key whatever
     * port was typed: "abc:123" becomes "abc".
     */
    private static String normalizeServerIp(String ip) {
        if (ip == null) {
            return null;
        }
        String trimmed = ip.trim();
        int lastColon = trimmed.lastIndexOf(':');
        // No colon, a colon at the start, or a colon at the end leaves the trimmed text unchanged:
        // "abc:" stays "abc:".
        if (lastColon <= 0 || lastColon >= trimmed.length() - 1) {
            return trimmed;
        }
        String portPart = trimmed.substring(lastColon + 1);
        // A part after the colon that holds any non-digit is not treated as a port: "abc:x1" stays
        // as it is.
        if (portPart.isEmpty() || !portPart.chars().allMatch(Character::isDigit)) {
            return trimmed;
        }
        return trimmed.substring(0, lastColon);
    }

    /**
     * Builds the key used for stored baselines. Multiplayer gives "mp:" plus the server address
     * with any numeric port removed. Singleplayer gives "sp:" plus the world's folder name, which
     * no two worlds share. Returns null when neither source is available.
     */
    private static String getCurrentWorldKey(Minecraft mc) {
        if (mc == null) {
            return null;
        }
        // The address from the connection's server data comes first and has its port stripped.
        if (mc.getConnection() != null && mc.getConnection().getServerData() != null) {
            String ip = mc.getConnection().getServerData().ip;
            ip = normalizeServerIp(ip);
            if (ip != null && !ip.isEmpty()) {
                return "mp:" + ip;
            }
        }
        // The fallback address is used unchanged, so any port in it stays in the key.
        if (mc.getCurrentServer() != null && mc.getCurrentServer().ip != null
            && !mc.getCurrentServer().ip.isEmpty()) {
            return "mp:" + mc.getCurrentServer().ip;
        }
        if (mc.hasSingleplayerServer() && mc.getSingleplayerServer() != null) {
            // Uses only the last path element of the normalized world root, so the key does not
            // depend on where the saves folder lies.
            return "sp:" + mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT).normalize().getFileName();
        }
        return null;
    }

    /**
     * The player's UUID string, which stays the same when the player's name changes.
     */
    private static String getCurrentPlayerKey(Minecraft mc) {
        if (mc != null && mc.player != null) {
            return mc.player.getUUID().toString();
        }
        return null;
    }

    /**
     * Result = start day + (current world day − baseline), never below 1. The baseline is the
     * world day recorded when the world key, or the world and player keys, were first seen.
     * Example: start 1, baseline 10, current day 13 gives 4.
     */
    private static long computeDisplayedDay(Minecraft mc, long currentWorldDay) {
        String worldKey = getCurrentWorldKey(mc);
        String playerKey = getCurrentPlayerKey(mc);
        boolean multiplayer = isMultiplayer(mc);
        MinetalesDayCounterConfig.CounterMode mode = MinetalesDayCounterConfig.getCounterMode();
        if (mode == null) {
            mode = MinetalesDayCounterConfig.CounterMode.WORLD;
        }

        int startDay = mode == MinetalesDayCounterConfig.CounterMode.PLAYER
            ? MinetalesDayCounterConfig.getPlayerStartDay()
            : MinetalesDayCounterConfig.getWorldStartDay();

        // Stays null when there is no world key, or in player mode when there is no player. The
        // value then falls back to the current day.
        Long baseline = null;
        if (worldKey != null) {
            if (mode == MinetalesDayCounterConfig.CounterMode.PLAYER) {
                if (playerKey != null) {
                    baseline = MinetalesDayCounterConfig.getPlayerBaseline(worldKey, playerKey);
                    if (baseline == null) {
                        baseline = currentWorldDay;
                        // In multiplayer a reading of day 0 is used for this call but not saved,
                        // so a later call that reads a day above 0 records the baseline.
                        // Singleplayer saves at once.
                        if (!multiplayer || currentWorldDay > 0L) {
                            MinetalesDayCounterConfig.setPlayerBaseline(worldKey, playerKey, currentWorldDay);
                            MinetalesDayCounterConfig.saveCurrent();
                        }
                    }
                }
            } else {
                baseline = MinetalesDayCounterConfig.getWorldBaseline(worldKey);
                if (baseline == null) {
                    baseline = currentWorldDay;
                    if (!multiplayer || currentWorldDay > 0L) {
                        MinetalesDayCounterConfig.setWorldBaseline(worldKey, currentWorldDay);
                        MinetalesDayCounterConfig.saveCurrent();
                    }
                }
            }
        }

        // With no baseline the difference is 0, so the result is just the start day, raised to 1
        // if it is lower.
        if (baseline == null) {
            baseline = currentWorldDay;
        }

        // Baseline and world day are both whole world days (day time / 24000). The difference
        // counts days passed since the key was first seen.
        long displayed = startDay + (currentWorldDay - baseline);
        // The floor covers a world clock set back below the baseline: current 5 and baseline 10
        // with start 1 give −4, which becomes 1.
        if (displayed < 1L) {
            displayed = 1L;
        }
        return displayed;
    }

    /**
     * Runs after each container screen init. The four container buttons appear only on chest and
     * shulker box screens; the hotbar lock and trash buttons appear on every container screen.
     */
    @SubscribeEvent
    public void onScreenInit(ScreenEvent.Init.Post event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }

        if (containerScreen.getMenu() instanceof ChestMenu || containerScreen.getMenu() instanceof ShulkerBoxMenu) {
            // Buttons are laid out leftward from the panel's right edge on a 14-pixel grid, 12
            // pixels wide with 2-pixel gaps, 4 pixels below the panel top.
            int right = containerScreen.getGuiLeft() + containerScreen.getXSize();
            int y = containerScreen.getGuiTop() + 4;
            int width = 12;
            int spacing = 14;

            // 40 pixels left of the right edge. Sort player sits at right − 26, deposit at right −
            // 54 and pull at right − 68, so from left to right they read pull, deposit, sort
            // container, sort player.
            int sortContainerX = right - (spacing * 2) - width;
            IconButton sortContainer = new IconButton(
                sortContainerX,
                y,
                width,
                12,
                SORT_CONTAINER_TEXTURE,
                12,
                12,
                btn -> MinetalesNetwork.sendSortContainer(),
                btn -> Component.translatable("tooltip.minetales.sort_container")
            );
            // Tooltips are attached only when enabled at init time. A later Ctrl+M does not change
            // buttons already built.
            if (tooltipsEnabled) {
                sortContainer.setTooltip(Tooltip.create(
                    Component.translatable("tooltip.minetales.sort_container")
                ));
            }

            int sortPlayerX = right - spacing - width;
            IconButton sortPlayer = new IconButton(
                sortPlayerX,
                y,
                width,
                12,
                SORT_INVENTORY_TEXTURE,
                12,
                12,
                btn -> MinetalesNetwork.sendSortPlayer(),
                btn -> Component.translatable("tooltip.minetales.sort_player")
            );
            if (tooltipsEnabled) {
                sortPlayer.setTooltip(Tooltip.create(
                    Component.translatable("tooltip.minetales.sort_player")
                ));
            }

            // The click lambda reads hotbarLocked when pressed, so a lock toggled on the same
            // screen is sent with the deposit.
            int depositX = right - (spacing * 3) - width;
            IconButton deposit = new IconButton(
                depositX,
                y,
                width,
                12,
                UP_ARROW_TEXTURE,
                12,
                12,
                btn -> MinetalesNetwork.sendDepositToContainer(hotbarLocked),
                btn -> Component.translatable("tooltip.minetales.deposit_container")
            );
            if (tooltipsEnabled) {
                deposit.setTooltip(Tooltip.create(
                    Component.translatable("tooltip.minetales.deposit_container")
                ));
            }

            int pullX = right - (spacing * 4) - width;
            IconButton pull = new IconButton(
                pullX,
                y,
                width,
                12,
                DOWN_ARROW_TEXTURE,
                12,
                12,
                btn -> MinetalesNetwork.sendPullFromContainer(),
                btn -> Component.translatable("tooltip.minetales.pull_container")
            );
            if (tooltipsEnabled) {
                pull.setTooltip(Tooltip.create(
                    Component.translatable("tooltip.minetales.pull_container")
                ));
            }

            event.addListener(sortContainer);
            event.addListener(sortPlayer);
            event.addListener(deposit);
            event.addListener(pull);
        }

        // The lock button sits 16 pixels left of the panel, so the 12-pixel button leaves a
        // 4-pixel gap. Its top is 24 pixels above the panel bottom.
        int hotbarLockX = containerScreen.getGuiLeft() - 16;
        int hotbarLockY = containerScreen.getGuiTop() + containerScreen.getYSize() - 24;
        // The labels are rebuilt from the flipped field, so the flip must come first. The tooltip
        // is also cleared when tooltips are off.
        Button.Builder hotbarLockBuilder = Button.builder(getHotbarLockLabel(), btn -> {
            hotbarLocked = !hotbarLocked;
            btn.setMessage(getHotbarLockLabel());
            if (tooltipsEnabled) {
                btn.setTooltip(Tooltip.create(getHotbarLockTooltip()));
            } else {
                btn.setTooltip(null);
            }
        }).bounds(hotbarLockX, hotbarLockY, 12, 12);
        if (tooltipsEnabled) {
            hotbarLockBuilder = hotbarLockBuilder.tooltip(Tooltip.create(getHotbarLockTooltip()));
        }
        Button hotbarLock = hotbarLockBuilder.build();
        event.addListener(hotbarLock);

        // The same bounds drive the hit test in onMouseReleased and the flame drawing in
        // onScreenRender, so all three agree.
        int[] trashBounds = getTrashBounds(containerScreen);
        // A click sends a trash request only while Shift is held. A plain click does nothing.
        Button trash = Button.builder(Component.literal("🗑"), btn -> {
            if (Screen.hasShiftDown()) {
                MinetalesNetwork.sendTrashCarried();
            }
        }).bounds(trashBounds[0], trashBounds[1], TRASH_SIZE, TRASH_SIZE).build();
        if (tooltipsEnabled) {
            trash.setTooltip(Tooltip.create(Component.translatable("tooltip.minetales.trash")));
        }
        event.addListener(trash);
    }

    /**
     * Replaces the vanilla block outline when enabled. Colour comes from a hue that moves with
     * time and, if set, with distance; alpha comes from the line-thickness setting.
     */
    @SubscribeEvent
    public void onRenderBlockHighlight(RenderHighlightEvent.Block event) {
        if (!MinetalesBlockOutlineConfig.isEnabled()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            return;
        }

        BlockHitResult target = event.getTarget();
        if (target == null) {
            return;
        }
        BlockPos pos = target.getBlockPos();
        BlockState state = mc.level.getBlockState(pos);
        // Returns before cancelling, so blocks with an invisible render shape keep the vanilla
        // handling.
        if (state.getRenderShape() == RenderShape.INVISIBLE) {
            return;
        }

        // Cancelling stops the vanilla outline from drawing under this one.
        event.setCanceled(true);

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();
        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.getPosition();

        // The shape uses the player's collision context. The offsets place the block origin
        // relative to the camera, because outline vertices are given in camera-relative space.
        VoxelShape shape = state.getShape(mc.level, pos, CollisionContext.of(mc.player));
        double offsetX = pos.getX() - cameraPos.x();
        double offsetY = pos.getY() - cameraPos.y();
        double offsetZ = pos.getZ() - cameraPos.z();

        int ticks = mc.player.tickCount;
        double speed = MinetalesBlockOutlineConfig.getAnimationSpeed();
        double period = MinetalesBlockOutlineConfig.getColourPeriod();
        boolean reverse = MinetalesBlockOutlineConfig.isReverseDirection();
        boolean animateWithDistance = MinetalesBlockOutlineConfig.isAnimateWithDistance();
        boolean fixedAnimation = MinetalesBlockOutlineConfig.isFixedAnimation();
        double lineThickness = MinetalesBlockOutlineConfig.getLineThickness();

        // Seconds of player ticks times speed: 39 ticks at speed 1 gives 40/20 = 2.0. A fixed
        // animation keeps this term at 0.
        double timeFactor = fixedAnimation ? 0.0 : (ticks + 1.0F) * speed / 20.0;
        double distancePhase = 0.0;
        if (animateWithDistance) {
            double dist = cameraPos.distanceTo(Vec3.atCenterOf(pos));
            // Distance from the camera to the block centre, divided by the period. The period is
            // floored at 0.0001 so a period of 0 does not divide by zero.
            distancePhase = dist / Math.max(period, 0.0001);
        }

        double phase = timeFactor + distancePhase;
        if (reverse) {
            phase = -phase;
        }

        // Phase over period, keeping only the fractional part, so the hue lies in [0, 1) even for
        // negative phases. Phase 2.0 with period 4 gives 0.5; phase −0.25 with period 1 gives
        // 0.75.
        float baseHue = (float) (phase / Math.max(period, 0.0001));
        baseHue -= (float) Mth.floor(baseHue);
        // Thickness maps linearly to alpha: 1 gives 0.3, 8 gives 1.0, and 4.5 gives 0.3 + 0.5 ×
        // 0.7 = 0.65. Values outside that range are clamped.
        float baseAlpha = (float) (0.3 + ((lineThickness - 1.0) / 7.0) * 0.7);
        baseAlpha = Mth.clamp(baseAlpha, 0.3f, 1.0f);

        boolean throughBlocks = MinetalesBlockOutlineConfig.isRenderThroughBlocks();
        // Depth testing is off only while these lines draw: their render type switches it off, so
        // later rendering keeps normal depth.
        VertexConsumer consumer = buffer.getBuffer(throughBlocks ? LINES_THROUGH_BLOCKS : RenderType.lines());

        OutlineStyle style = MinetalesBlockOutlineConfig.getStyle();
        // One pass in a colour blended between two hues 0.2 apart. The blend weight follows a sine
        // of the phase, going from 0 to 1 and back once per unit of phase.
        if (style == OutlineStyle.SMOOTH_RAINBOW) {
            float hue1 = wrapHue(baseHue);
            float hue2 = wrapHue(baseHue + 0.2f);
            float mix = 0.5f + 0.5f * Mth.sin((float) (phase * Math.PI * 2.0));
            int rgb1 = Mth.hsvToRgb(hue1, 1.0f, 1.0f);
            int rgb2 = Mth.hsvToRgb(hue2, 1.0f, 1.0f);
            float r1 = ((rgb1 >> 16) & 0xFF) / 255.0f;
            float g1 = ((rgb1 >> 8) & 0xFF) / 255.0f;
            float b1 = (rgb1 & 0xFF) / 255.0f;
            float r2 = ((rgb2 >> 16) & 0xFF) / 255.0f;
            float g2 = ((rgb2 >> 8) & 0xFF) / 255.0f;
            float b2 = (rgb2 & 0xFF) / 255.0f;
            float r = Mth.lerp(mix, r1, r2);
            float g = Mth.lerp(mix, g1, g2);
            float b = Mth.lerp(mix, b1, b2);
            LevelRenderer.renderVoxelShape(poseStack, consumer, shape, offsetX, offsetY, offsetZ, r, g, b, baseAlpha, true);
        } else if (style == OutlineStyle.MULTI_RAINBOW) {
            // Six passes with hues spread 1/6 apart. Each pass flickers at triple speed with its
            // own offset, and each alpha is divided by 6, so the six together never exceed the
            // base alpha.
            int layers = 6;
            float speedMul = 3.0f;
            for (int i = 0; i < layers; i++) {
                float localHue = wrapHue(baseHue + (float) i / layers);
                float flicker = 0.5f + 0.5f * Mth.sin((float) (phase * speedMul + i));
                float alpha = baseAlpha * (0.25f + 0.75f * flicker) / layers;
                drawOutlinePass(poseStack, consumer, shape, offsetX, offsetY, offsetZ, localHue, alpha);
            }
        } else if (style == OutlineStyle.GRADIENT) {
            // Colours vary per vertex along each edge rather than per pass.
            drawGradientOutline(poseStack, consumer, shape, offsetX, offsetY, offsetZ, phase, baseAlpha);
        } else {
            // Any other style draws one pass in the base hue.
            drawOutlinePass(poseStack, consumer, shape, offsetX, offsetY, offsetZ, wrapHue(baseHue), baseAlpha);
        }
    }

    /**
     * Counts down the message timers and starts the centre message on joining a world and whenever
     * the whole world day changes. With the counter disabled nothing counts down, including the
     * test message.
     */
    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        if (!MinetalesDayCounterConfig.isEnabled()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // Leaving a world resets every timer and the day marker, so the next join counts as a
        // first sight and shows the message again.
        if (mc.level == null || mc.player == null) {
            lastSeenMinecraftDay = -1L;
            hudCurrentDay = -1L;
            centerMessageTicksRemaining = 0;
            centerMessageTotalTicks = 0;
            testCenterMessageTicksRemaining = 0;
            testCenterMessageTotalTicks = 0;
            lastRealDateText = "";
            return;
        }

        long currentDay = mc.level.getDayTime() / 24000L;
        long displayedDay = computeDisplayedDay(mc, currentDay);
        hudCurrentDay = displayedDay;

        // First tick in a world: records the day, starts the message and captures the date, then
        // returns without counting down on this tick.
        if (lastSeenMinecraftDay < 0L) {
            lastSeenMinecraftDay = currentDay;
            if (MinetalesDayCounterConfig.isShowCenterMessage()) {
                int durationTicks = (int)(MinetalesDayCounterConfig.getCenterMessageDurationSeconds() * 20.0);
                if (durationTicks < FADE_TICKS) {
                    durationTicks = FADE_TICKS;
                }
                centerMessageTicksRemaining = durationTicks;
                centerMessageTotalTicks = durationTicks;
            }
            if (MinetalesDayCounterConfig.isShowRealDate()) {
                lastRealDateText = LocalDate.now().format(REAL_DATE_FORMAT);
            } else {
                lastRealDateText = "";
            }
            return;
        }

        // Any change of the whole day counts, forward or back, so setting the time to an earlier
        // day also shows the message.
        if (currentDay != lastSeenMinecraftDay) {
            lastSeenMinecraftDay = currentDay;
            if (MinetalesDayCounterConfig.isShowCenterMessage()) {
                int durationTicks = (int)(MinetalesDayCounterConfig.getCenterMessageDurationSeconds() * 20.0);
                if (durationTicks < FADE_TICKS) {
                    durationTicks = FADE_TICKS;
                }
                centerMessageTicksRemaining = durationTicks;
                centerMessageTotalTicks = durationTicks;
            }
            if (MinetalesDayCounterConfig.isShowRealDate()) {
                lastRealDateText = LocalDate.now().format(REAL_DATE_FORMAT);
            } else {
                lastRealDateText = "";
            }
        }

        // Both countdowns stop at 0, and onRenderGui treats 0 as not showing.
        if (centerMessageTicksRemaining > 0) {
            centerMessageTicksRemaining--;
        }
        if (testCenterMessageTicksRemaining > 0) {
            testCenterMessageTicksRemaining--;
        }
    }

    /**
     * Draws the corner line and the centre message. The message's alpha comes from the countdowns
     * kept by onClientTick.
     */
    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        if (!MinetalesDayCounterConfig.isEnabled()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        Window mcWindow = mc.getWindow();
        int screenWidth = mcWindow.getGuiScaledWidth();
        int screenHeight = mcWindow.getGuiScaledHeight();
        Font font = mc.font;

        long currentWorldDay = mc.level.getDayTime() / 24000L;
        long displayedDay = computeDisplayedDay(mc, currentWorldDay);
        // Fills the HUD day if the tick handler has not run yet in this world.
        if (hudCurrentDay < 0L) {
            hudCurrentDay = displayedDay;
        }

        boolean showRealDate = MinetalesDayCounterConfig.isShowRealDate();
        String dateText = "";
        if (showRealDate) {
            // Prefers the date captured at join or day change, and formats today's date only if
            // none was captured.
            dateText = !lastRealDateText.isEmpty() ? lastRealDateText : LocalDate.now().format(REAL_DATE_FORMAT);
        }

        if (MinetalesDayCounterConfig.isShowCornerHud()) {
            Component line;
            if (showRealDate && !dateText.isEmpty()) {
                line = Component.translatable("hud.minetales.day_counter.corner.with_date", displayedDay, dateText);
            } else {
                line = Component.translatable("hud.minetales.day_counter.corner", displayedDay);
            }
            // Top-left corner, 4 pixels in, white with a shadow.
            graphics.drawString(font, line, 4, 4, 0xFFFFFF, true);
        }

        // The normal message also needs its option on. The test message needs only its own
        // countdown and takes precedence when both run.
        boolean shouldShowNormal = MinetalesDayCounterConfig.isShowCenterMessage()
            && centerMessageTicksRemaining > 0;
        boolean shouldShowTest = testCenterMessageTicksRemaining > 0;

        if (shouldShowNormal || shouldShowTest) {
            int remainingTicks = shouldShowTest ? testCenterMessageTicksRemaining : centerMessageTicksRemaining;
            int totalTicks = shouldShowTest ? testCenterMessageTotalTicks : centerMessageTotalTicks;
            // The fade covers the last min(20, total) ticks. With 10 ticks left of a 20-tick fade,
            // alphaMul is 0.5 and alpha is 127.
            int fadeTicks = totalTicks > 0 ? Math.min(FADE_TICKS, totalTicks) : FADE_TICKS;
            float alphaMul = 1.0f;
            if (remainingTicks < fadeTicks) {
                alphaMul = Math.max(0.0f, Math.min(1.0f, (float) remainingTicks / fadeTicks));
            }

            long shownDay = shouldShowTest ? testDisplayedDay : displayedDay;
            Component title = Component.translatable("hud.minetales.day_counter.day_number", shownDay);
            int titleColor = shouldShowTest
                ? resolveCenterMessageColor(mc, testColorMode)
                : resolveCenterMessageColor(mc);
            int alpha = (int)(alphaMul * 255.0f);
            // Alpha goes in the top byte and the colour keeps its low 24 bits.
            int titleColorWithAlpha = (alpha << 24) | (titleColor & 0x00FFFFFF);

            // The message is centred horizontally, one third of the way down the screen.
            int centerX = screenWidth / 2;
            int centerY = screenHeight / 3;

            String shownDateText = shouldShowTest ? testRealDateText : dateText;
            boolean shouldShowDateLine = shouldShowTest ? testShowRealDate : showRealDate;

            PoseStack poseStack = graphics.pose();
            poseStack.pushPose();
            // A scale of 0 or less is replaced by 1, which avoids a zero-size draw and the
            // division below.
            float scale = (float) (shouldShowTest ? testScale : MinetalesDayCounterConfig.getCenterMessageScale());
            if (scale <= 0.0f) {
                scale = 1.0f;
            }
            poseStack.scale(scale, scale, scale);

            // The pose scale multiplies coordinates, so positions are divided first. At width 480
            // and scale 2.5, centre 240 becomes 96, and 96 × 2.5 lands on 240.
            float inv = 1.0f / scale;
            int titleX = (int)(centerX * inv);
            int titleY = (int)(centerY * inv);

            graphics.drawCenteredString(font, title, titleX, titleY, titleColorWithAlpha);

            if (shouldShowDateLine && shownDateText != null && !shownDateText.isEmpty()) {
                Component dateComp = Component.literal(shownDateText);
                // The date sits one line plus 2 units below the title, measured in the title's
                // scaled units.
                int dateY = titleY + font.lineHeight + 2;

                poseStack.pushPose();
                // This scale stacks on the title scale, and coordinates are divided by it again so
                // the date keeps the same centre.
                poseStack.scale(DATE_SCALE_FACTOR, DATE_SCALE_FACTOR, DATE_SCALE_FACTOR);
                float invDate = 1.0f / DATE_SCALE_FACTOR;
                graphics.drawCenteredString(font, dateComp, (int)(titleX * invDate), (int)(dateY * invDate), titleColorWithAlpha);
                poseStack.popPose();
            }

            poseStack.popPose();
        }
    }

    /**
     * A Shift release over the trash while carrying a stack sends the trash request. Cancelling
     * then stops the screen's own release handling for that stack.
     */
    @SubscribeEvent
    public void onMouseReleased(ScreenEvent.MouseButtonReleased.Pre event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }

        int[] trashBounds = getTrashBounds(containerScreen);
        double mouseX = event.getMouseX();
        double mouseY = event.getMouseY();
        // The hit area is half-open on each axis: x from trashX inclusive to trashX + size
        // exclusive, and the same for y.
        boolean insideTrash = mouseX >= trashBounds[0] && mouseX < trashBounds[0] + trashBounds[2]
            && mouseY >= trashBounds[1] && mouseY < trashBounds[1] + trashBounds[2];
        if (!insideTrash) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        // With an empty hand, or without Shift, the release passes through unchanged.
        if (!mc.player.containerMenu.getCarried().isEmpty() && Screen.hasShiftDown()) {
            MinetalesNetwork.sendTrashCarried();
            event.setCanceled(true);
        }
    }

    /**
     * While a stack is carried and the mouse is over the trash, draws a burning effect on top of
     * the screen. It adds a dark backing, an orange base, a band that flickers every 3 ticks and a
     * spark that moves up and down.
     */
    @SubscribeEvent
    public void onScreenRender(ScreenEvent.Render.Post event) {
        Screen screen = event.getScreen();
        if (!(screen instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        if (mc.player.containerMenu.getCarried().isEmpty()) {
            return;
        }

        int[] trashBounds = getTrashBounds(containerScreen);
        int trashX = trashBounds[0];
        int trashY = trashBounds[1];
        int trashSize = trashBounds[2];

        int mouseX = event.getMouseX();
        int mouseY = event.getMouseY();
        boolean insideTrash = mouseX >= trashX && mouseX < trashX + trashSize
            && mouseY >= trashY && mouseY < trashY + trashSize;
        if (!insideTrash) {
            return;
        }

        int ticks = mc.player.tickCount;
        // The inner area is inset by 2 on every side. At size 24 it is 20 × 20.
        int innerX1 = trashX + 2;
        int innerY1 = trashY + 2;
        int innerX2 = trashX + trashSize - 2;
        int innerY2 = trashY + trashSize - 2;

        graphics.fill(innerX1, innerY1, innerX2, innerY2, 0x90000000);

        int flameBottom = innerY2;
        // The orange base fills the bottom third: 8 pixels at size 24. The flickering band sits
        // above it for another 6 pixels.
        int flameMid = flameBottom - (trashSize / 3);
        graphics.fill(innerX1, flameMid, innerX2, flameBottom, 0xA0FF5500);

        int flameTop = flameMid - (trashSize / 4);
        // Integer division by 3 makes the colour switch every 3 ticks.
        boolean pulse = (ticks / 3) % 2 == 0;
        int midColor = pulse ? 0xA0FFDD33 : 0x80FFAA00;
        graphics.fill(innerX1 + 1, flameTop, innerX2 - 1, flameMid, midColor);
        int sparkHeight = trashSize / 6;
        // At size 24 the spark is 4 pixels tall, and the offset cycles through −2..3 over 6 ticks.
        int offset = (ticks % (sparkHeight + 2)) - (sparkHeight / 2);
        int sparkY1 = innerY1 + 2 + offset;
        int sparkY2 = sparkY1 + sparkHeight;
        // The spark covers the middle third of the inner width: pixels 6 to 12 of 20 at size 24.
        int third = (innerX2 - innerX1) / 3;
        graphics.fill(innerX1 + third, sparkY1, innerX1 + (2 * third), sparkY2, 0xA0FFFFAA);
    }

    /**
     * The zoom key takes precedence with a fixed FOV of 25, and returns before the drone step, so
     * the camera keeps its usual position while zoom is held.
     */
    @SubscribeEvent
    public void onComputeFov(ViewportEvent.ComputeFov event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Drone camera (toggle) + optional hold-to-zoom
        if (MinetalesMod.ZOOM_KEY != null && MinetalesMod.ZOOM_KEY.isDown()) {
            event.setFOV(25.0D);
            return;
        }

        // Sets the drone FOV and moves the camera, using the yaw and pitch left by the latest
        // angles event.
        if (droneCameraEnabled) {
            event.setFOV(droneZoomFov);
            applyDroneCameraPosition(event.getCamera());
        }
    }

    /**
     * Scrolling changes the drone distance in steps of 15% of the current distance, at least 1. At
     * 30 one notch up gives 25.5; at 4 the step is 1. Cancelling stops the hotbar slot from
     * changing.
     */
    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!droneCameraEnabled) return;
        double delta = event.getScrollDeltaY();
        if (delta == 0.0) return;
        double speed = Math.max(1.0, droneDistanceOffset * 0.15);
        double next = droneDistanceOffset - (delta * speed);
        droneDistanceOffset = Mth.clamp(next, DRONE_MIN_DISTANCE, DRONE_MAX_DISTANCE);
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            droneLastInputTick = mc.player.tickCount;
            // Scrolling counts as input, so it resets the idle timer and, with lock-on-move, stops
            // an active orbit.
            if (droneOrbitLockOnMove && droneOrbitActive) {
                droneOrbitActive = false;
                droneOrbitAngle = 0.0f;
            }
        }
        event.setCanceled(true);
    }
    /**
     * Works out the drone view angles each frame: detects look input, starts and stops the orbit,
     * advances it by whole ticks, and replaces the view with the orbit yaw turned around and the
     * fixed drone pitch.
     */
    @SubscribeEvent
    public void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (!droneCameraEnabled) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // The shadow override is checked every frame, so switching between first and third person
        // in drone mode takes effect at once.
        applyDroneShadowOverride(mc);

        float baseYaw = event.getYaw();
        float basePitch = event.getPitch();
        int ticks = mc.player.tickCount;

        // With lock-on-move even 0.01° of mouse look counts as input. Without it, changes up to
        // 0.5° are ignored.
        float inputThreshold = droneOrbitLockOnMove ? 0.01f : 0.5f;
        // Wrapping keeps a crossing of ±180 from counting as a large turn: 179 to −179 is a 2°
        // change.
        float yawDelta = Mth.wrapDegrees(baseYaw - droneLastBaseYaw);
        float pitchDelta = basePitch - droneLastBasePitch;
        if (Math.abs(yawDelta) > inputThreshold || Math.abs(pitchDelta) > inputThreshold) {
            droneLastInputTick = ticks;
            if (droneOrbitLockOnMove && droneOrbitActive) {
                droneOrbitActive = false;
                droneOrbitAngle = 0.0f;
            }
        }
        droneLastBaseYaw = baseYaw;
        droneLastBasePitch = basePitch;

        // Starts the orbit after 60 ticks without input, from angle 0, centred on the current yaw.
        if (droneAutoOrbitEnabled && !droneOrbitActive && (ticks - droneLastInputTick) >= 60) {
            droneOrbitActive = true;
            droneOrbitAngle = 0.0f;
            droneOrbitStartYaw = baseYaw;
            droneLastOrbitTick = ticks;
        }

        if (droneOrbitLockOnMove && droneOrbitActive) {
            double dx = mc.player.getX() - mc.player.xo;
            double dz = mc.player.getZ() - mc.player.zo;
            // Horizontal movement since the previous tick position above 0.001 blocks (the square
            // root of 1e−6) stops the orbit and counts as input.
            if ((dx * dx + dz * dz) > 1.0e-6) {
                droneOrbitActive = false;
                droneOrbitAngle = 0.0f;
                droneLastInputTick = ticks;
            }
        }

        if (droneOrbitActive) {
            int deltaTicks = ticks - droneLastOrbitTick;
            // A frame in the same tick as the last step adds no step, so the orbit turns at the
            // same speed at any frame rate. A negative count, after a world change, adds none.
            if (deltaTicks < 0) deltaTicks = 0;
            droneOrbitAngle += droneOrbitSpeedPerTick * deltaTicks;
            droneLastOrbitTick = ticks;
            // With lock-on-move the orbit turns relative to the live yaw. Without it, it turns
            // relative to the yaw captured at its start.
            float orbitBaseYaw = droneOrbitLockOnMove ? baseYaw : droneOrbitStartYaw;
            droneOrbitYaw = orbitBaseYaw - droneOrbitAngle;
        } else {
            droneOrbitYaw = baseYaw;
        }

        // The camera is placed toward the yaw direction from the player and raised by the pitch
        // angle. Adding 180° and looking down by the same pitch aims the view back at the player's
        // eye.
        float finalYaw = droneOrbitYaw + 180.0f;
        float finalPitch = dronePitch;
        droneOrbitPitch = dronePitch;

        event.setYaw(finalYaw);
        event.setPitch(finalPitch);
    }

    /**
     * Only presses count, so repeats and releases are ignored.
     */
    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        if (event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }
        int key = event.getKey();
        int modifiers = event.getModifiers();

        // Drone camera key toggles the drone camera; with Shift it opens the config screen. While a
        // text field has the focus, the key is typing and does neither.
        Minecraft mc = Minecraft.getInstance();
        // Matches on both key code and scan code. A focused text box makes the press plain typing,
        // and it falls through.
        if (MinetalesMod.DRONE_CAMERA_KEY != null && MinetalesMod.DRONE_CAMERA_KEY.matches(key, event.getScanCode())
                && !(mc.screen != null && mc.screen.getFocused() instanceof EditBox)) {
            boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
            if (shift) {
                // The config screen receives the current screen, possibly null, as the one to
                // return to.
                mc.setScreen(new MinetalesConfigMainScreen(mc.screen));
            } else {
                toggleDroneCamera();
            }
            return;
        }

        boolean ctrl = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;

        // Ctrl+M only flips the tooltip flag. Buttons pick up the change when a screen is next
        // initialised.
        if (ctrl && key == GLFW.GLFW_KEY_M) {
            tooltipsEnabled = !tooltipsEnabled;
        }
    }

    /**
     * Enabling clamps the FOV into range and resets the orbit timers to now, so the orbit waits a
     * full 60 ticks. It seeds the last yaw and pitch with the player's look so the first angles
     * event does not count as input.
     */
    private static void toggleDroneCamera() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        if (!droneCameraEnabled) {
            previousCameraType = null;
            double min = Math.min(droneMinFov, droneMaxFov);
            double max = Math.max(droneMinFov, droneMaxFov);
            droneZoomFov = Mth.clamp(droneZoomFov, min, max);
            int ticks = mc.player.tickCount;
            droneLastInputTick = ticks;
            droneLastOrbitTick = ticks;
            droneOrbitActive = false;
            droneOrbitAngle = 0.0f;
            droneOrbitStartYaw = mc.player.getYRot();
            droneLastBaseYaw = mc.player.getYRot();
            droneLastBasePitch = mc.player.getXRot();
            droneCameraEnabled = true;
        } else {
            // Disabling restores the camera type, but only if one was kept.
            disableDroneCamera(true);
        }
    }

    /**
     * Clears the drone flags and puts shadows back. With the flag off, the drone handlers return
     * early, so the camera goes back to its usual placement on the next frame.
     */
    private static void disableDroneCamera(boolean restorePreviousCameraType) {
        droneCameraEnabled = false;
        droneOrbitActive = false;
        droneOrbitAngle = 0.0f;

        Minecraft mc = Minecraft.getInstance();
        restoreDroneShadowOverride(mc);

        if (restorePreviousCameraType && previousCameraType != null) {
            mc.options.setCameraType(previousCameraType);
            previousCameraType = null;
        }
    }

    /**
     * Drone mode: ensure we never render player shadows when we're in first-person under the drone camera.
     */
    private static void applyDroneShadowOverride(Minecraft mc) {
        if (mc == null) return;

        boolean wantNoShadows = mc.options.getCameraType() == CameraType.FIRST_PERSON;
        if (wantNoShadows) {
            // The previous value is saved only on the first forced frame, so later frames do not
            // save the forced false over it.
            if (dronePreviousEntityShadows == null) {
                dronePreviousEntityShadows = readEntityShadows(mc);
            }
            if (!droneEntityShadowsForcedOff) {
                writeEntityShadows(mc, false);
                droneEntityShadowsForcedOff = true;
            }
        } else {
            // Leaving first person while in drone mode gives shadows back at once.
            if (droneEntityShadowsForcedOff) {
                restoreDroneShadowOverride(mc);
            }
        }
    }

    /**
     * Writes the saved value back only if this code forced shadows off. A missing saved value is
     * written back as true. Both markers are then cleared.
     */
    private static void restoreDroneShadowOverride(Minecraft mc) {
        if (mc == null) {
            dronePreviousEntityShadows = null;
            droneEntityShadowsForcedOff = false;
            return;
        }

        if (droneEntityShadowsForcedOff) {
            boolean previous = dronePreviousEntityShadows != null ? dronePreviousEntityShadows.booleanValue() : true;
            writeEntityShadows(mc, previous);
        }
        dronePreviousEntityShadows = null;
        droneEntityShadowsForcedOff = false;
    }

    /**
     * Reads the shadow option by reflection: first through a public method named entityShadows,
     * then through a declared field of that name. Returns null if neither gives a Boolean.
     */
    private static Boolean readEntityShadows(Minecraft mc) {
        if (mc == null) return null;
        Object options;
        try {
            options = mc.options;
        } catch (Throwable ignored) {
            return null;
        }
        if (options == null) return null;

        // 1) getter method entityShadows() returning OptionInstance<Boolean>
        try {
            Method m = options.getClass().getMethod("entityShadows");
            Object opt = m.invoke(options);
            if (opt != null) {
                Method get = opt.getClass().getMethod("get");
                Object v = get.invoke(opt);
                if (v instanceof Boolean b) return b;
            }
        } catch (Throwable ignored) {
            // try field
        }

        // 2) field named entityShadows
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses.
            Field f = options.getClass().getDeclaredField("entityShadows");
            f.setAccessible(true);
            Object opt = f.get(options);
            if (opt == null) return null;
            Method get = opt.getClass().getMethod("get");
            Object v = get.invoke(opt);
            return (v instanceof Boolean b) ? b : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Writes the shadow option by reflection, trying the method first and then the field. Any
     * failure is ignored and the option stays as it was.
     */
    private static void writeEntityShadows(Minecraft mc, boolean value) {
        if (mc == null) return;
        Object options;
        try {
            options = mc.options;
        } catch (Throwable ignored) {
            return;
        }
        if (options == null) return;

        // 1) getter method entityShadows() returning OptionInstance<Boolean>
        try {
            Method m = options.getClass().getMethod("entityShadows");
            Object opt = m.invoke(options);
            if (opt != null) {
                // try set(Object) then set(Boolean) then set(boolean)
                try {
                    Method set = opt.getClass().getMethod("set", Object.class);
                    set.invoke(opt, value);
                    return;
                } catch (NoSuchMethodException ignored) {}
                try {
                    Method set = opt.getClass().getMethod("set", Boolean.class);
                    set.invoke(opt, value);
                    return;
                } catch (NoSuchMethodException ignored) {}
                try {
                    Method set = opt.getClass().getMethod("set", boolean.class);
                    set.invoke(opt, value);
                    return;
                } catch (NoSuchMethodException ignored) {}
            }
        } catch (Throwable ignored) {}

        // 2) field entityShadows
        try {
            Field f = options.getClass().getDeclaredField("entityShadows");
            f.setAccessible(true);
            Object opt = f.get(options);
            if (opt != null) {
                try {
                    // The field path tries only the set(Object) signature.
                    Method set = opt.getClass().getMethod("set", Object.class);
                    set.invoke(opt, value);
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
    }

    // Getters/Setters for drone camera settings
    public static double getDroneMinFov() { return droneMinFov; }
    /**
     * Clamps to 10–120 and then keeps the zoom FOV inside the new range. With min 20, max 120 and
     * zoom 70, setting max to 50 moves the zoom to 50.
     */
    public static void setDroneMinFov(double value) {
        droneMinFov = Mth.clamp(value, 10.0f, 120.0f);
        normalizeDroneFov();
    }

    public static double getDroneMaxFov() { return droneMaxFov; }
    public static void setDroneMaxFov(double value) {
        droneMaxFov = Mth.clamp(value, 10.0f, 120.0f);
        normalizeDroneFov();
    }

    public static float getDronePitch() { return dronePitch; }
    /**
     * 0 keeps the camera at eye height looking level; 90 puts it straight overhead looking down.
     */
    public static void setDronePitch(double value) {
        dronePitch = (float) Mth.clamp(value, 0f, 90f);
    }

    public static boolean isDroneAutoOrbitEnabled() { return droneAutoOrbitEnabled; }
    public static void setDroneAutoOrbitEnabled(boolean value) { droneAutoOrbitEnabled = value; }

    public static boolean isDroneOrbitLockOnMove() { return droneOrbitLockOnMove; }
    public static void setDroneOrbitLockOnMove(boolean value) { droneOrbitLockOnMove = value; }

    public static float getDroneOrbitSpeed() { return droneOrbitSpeedPerTick; }
    public static void setDroneOrbitSpeed(double value) {
        droneOrbitSpeedPerTick = (float) Mth.clamp(value, 0.01, 5.0);
    }

    /**
     * Accepts bounds given in either order, and clamps the zoom FOV between the smaller and the
     * larger.
     */
    private static void normalizeDroneFov() {
        double min = Math.min(droneMinFov, droneMaxFov);
        double max = Math.max(droneMinFov, droneMaxFov);
        droneZoomFov = Mth.clamp(droneZoomFov, min, max);
    }

    /**
     * Hides the held hand in drone mode while the camera type is first person.
     */
    @SubscribeEvent
    public void onRenderHand(RenderHandEvent event) {
        if (!droneCameraEnabled) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;
        if (mc.options.getCameraType() == CameraType.FIRST_PERSON) {
            event.setCanceled(true);
        }
    }

    /**
     * In drone mode with first person, cancels rendering of the local player's own model only.
     * Other players still render.
     */
    @SubscribeEvent
    public void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        if (!droneCameraEnabled) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null) return;
        if (mc.options.getCameraType() != CameraType.FIRST_PERSON) return;
        if (event.getEntity() == mc.player) {
            event.setCanceled(true);
        }
    }

    /**
     * Places the camera on a sphere around the eye, at the orbit yaw and pitch. At distance 30 and
     * pitch 40 it sits about 19.3 blocks up and 23.0 blocks out horizontally.
     */
    private static void applyDroneCameraPosition(Camera camera) {
        // The distance setter range keeps this above 2, so this return is only reached if the
        // field is changed elsewhere.
        if (droneDistanceOffset == 0.0) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        try {
            // Obtener posición del ojo del jugador
            Vec3 playerEyePos = mc.player.getEyePosition(mc.getTimer().getGameTimeDeltaPartialTick(true));
            
            // Calcular posición del dron en base al ángulo de órbita actual
            double yawRad = Math.toRadians(droneOrbitYaw);
            double pitchRad = Math.toRadians(droneOrbitPitch);
            double dist = droneDistanceOffset;
            // For yaw θ the horizontal direction is (−sin θ, cos θ), the direction the game treats
            // as facing θ, scaled by distance × cos pitch.
            double x = -dist * Math.cos(pitchRad) * Math.sin(yawRad);
            double y = dist * Math.sin(pitchRad);
            double z = dist * Math.cos(pitchRad) * Math.cos(yawRad);
            
            Vec3 dronePos = playerEyePos.add(x, y, z);
            
            // Reflect and set the camera position
            Field posField = Camera.class.getDeclaredField("position");
            posField.setAccessible(true);
            posField.set(camera, dronePos);
        } catch (Exception e) {
        }
    }

    /**
     * Returns {x, y, size}. By default the button sits 4 pixels right of the panel with its bottom
     * 4 pixels above the panel bottom. The crafting screen moves it to the top. It is then pulled
     * back inside the screen edges.
     */
    private static int[] getTrashBounds(AbstractContainerScreen<?> containerScreen) {
        int guiLeft = containerScreen.getGuiLeft();
        int guiTop = containerScreen.getGuiTop();
        int guiRight = guiLeft + containerScreen.getXSize();
        int guiBottom = guiTop + containerScreen.getYSize();
        int trashX = guiRight + 4;
        int trashY = (guiBottom - TRASH_SIZE) - 4;
        // On the crafting screen the button lines up with the panel top instead.
        if (containerScreen instanceof CraftingScreen) {
            trashY = guiTop + 4;
        }
        if (containerScreen instanceof InventoryScreen) {
            trashY = (guiBottom - TRASH_SIZE) - 4;
        }

        // If it would cross the right screen edge, it is moved to 4 pixels inside that edge. With
        // a panel ending at 264 on a 280-wide screen, x goes from 268 to 252.
        if (trashX + TRASH_SIZE > containerScreen.width) {
            trashX = containerScreen.width - TRASH_SIZE - 4;
        }
        if (trashY + TRASH_SIZE > containerScreen.height) {
            trashY = containerScreen.height - TRASH_SIZE - 4;
        }

        return new int[]{trashX, trashY, TRASH_SIZE};
    }

    /**
     * The lock button shows a closed padlock when the hotbar is locked and an open one otherwise.
     */
    private static Component getHotbarLockLabel() {
        return Component.literal(hotbarLocked ? "🔒" : "🔓");
    }

    private static Component getHotbarLockTooltip() {
        return Component.translatable(hotbarLocked
            ? "tooltip.minetales.hotbar_lock.locked"
            : "tooltip.minetales.hotbar_lock.unlocked");
    }

    /**
     * Rainbow cycles the hue once every 200 ticks (10 seconds) of game time, or by the wall clock
     * in 50 ms steps when no level is loaded. The other modes are fixed 0xRRGGBB colours, and
     * white is the default for any mode not listed.
     */
    private static int resolveCenterMessageColor(Minecraft mc, MinetalesDayCounterConfig.CenterMessageColorMode mode) {
        if (mode == null) {
            mode = MinetalesDayCounterConfig.CenterMessageColorMode.WHITE;
        }
        if (mode == MinetalesDayCounterConfig.CenterMessageColorMode.RAINBOW) {
            long t = mc.level != null ? mc.level.getGameTime() : System.currentTimeMillis() / 50L;
            float hue = wrapHue((t % 200L) / 200.0f);
            return Mth.hsvToRgb(hue, 1.0f, 1.0f);
        }

        return switch (mode) {
            case GOLD -> 0xFFD57F;
            case AQUA -> 0x55FFFF;
            case GREEN -> 0x55FF55;
            case RED -> 0xFF5555;
            default -> 0xFFFFFF;
        };
    }

    /**
     * Uses the colour mode from the saved day-counter config.
     */
    private static int resolveCenterMessageColor(Minecraft mc) {
        return resolveCenterMessageColor(mc, MinetalesDayCounterConfig.getCenterMessageColorMode());
    }

    /**
     * Maps any float into [0, 1). Java's % keeps the sign, so negative results get 1 added: 1.25
     * gives 0.25 and −0.25 gives 0.75.
     */
    private static float wrapHue(float hue) {
        hue %= 1.0f;
        if (hue < 0.0f) {
            hue += 1.0f;
        }
        return hue;
    }

    /**
     * Draws the outline once at full saturation and brightness, unpacking the packed RGB into 0–1
     * channels.
     */
    private static void drawOutlinePass(PoseStack poseStack, VertexConsumer consumer, VoxelShape shape,
                                        double offsetX, double offsetY, double offsetZ, float hue, float alpha) {
        int rgb = Mth.hsvToRgb(hue, 1.0f, 1.0f);
        float r = ((rgb >> 16) & 0xFF) / 255.0f;
        float g = ((rgb >> 8) & 0xFF) / 255.0f;
        float b = (rgb & 0xFF) / 255.0f;
        LevelRenderer.renderVoxelShape(poseStack, consumer, shape, offsetX, offsetY, offsetZ, r, g, b, alpha, true);
    }

    /**
     * Emits each shape edge as a line segment whose two ends have their own hues, so the colour
     * blends along the edge.
     */
    private static void drawGradientOutline(PoseStack poseStack, VertexConsumer consumer, VoxelShape shape,
                                            double offsetX, double offsetY, double offsetZ, double phase, float alpha) {
        PoseStack.Pose pose = poseStack.last();
        Matrix4f matrix4f = pose.pose();
        shape.forAllEdges((x1, y1, z1, x2, y2, z2) -> {
            double wx1 = x1 + offsetX;
            double wy1 = y1 + offsetY;
            double wz1 = z1 + offsetZ;
            double wx2 = x2 + offsetX;
            double wy2 = y2 + offsetY;
            double wz2 = z2 + offsetZ;

            // The edge's unit direction is passed as the normal for both vertices. A zero-length
            // edge gets an upward normal instead of a division by zero.
            float nx = (float)(wx2 - wx1);
            float ny = (float)(wy2 - wy1);
            float nz = (float)(wz2 - wz1);
            float nLen = Mth.sqrt(nx * nx + ny * ny + nz * nz);
            if (nLen != 0.0f) {
                nx /= nLen;
                ny /= nLen;
                nz /= nLen;
            } else {
                nx = 0.0f;
                ny = 1.0f;
                nz = 0.0f;
            }

            // Hue follows phase plus 0.75 × (x + z). Since the positions are camera-relative, the
            // colour pattern shifts as the camera moves, and one full hue cycle spans 4/3 of a
            // unit of x + z.
            float hue1 = wrapHue((float)(phase + (wx1 + wz1) * 0.75));
            float hue2 = wrapHue((float)(phase + (wx2 + wz2) * 0.75));

            int rgb1 = Mth.hsvToRgb(hue1, 1.0f, 1.0f);
            float r1 = ((rgb1 >> 16) & 0xFF) / 255.0f;
            float g1 = ((rgb1 >> 8) & 0xFF) / 255.0f;
            float b1 = (rgb1 & 0xFF) / 255.0f;

            int rgb2 = Mth.hsvToRgb(hue2, 1.0f, 1.0f);
            float r2 = ((rgb2 >> 16) & 0xFF) / 255.0f;
            float g2 = ((rgb2 >> 8) & 0xFF) / 255.0f;
            float b2 = (rgb2 & 0xFF) / 255.0f;

            consumer.addVertex(matrix4f, (float) wx1, (float) wy1, (float) wz1)
                .setColor(r1, g1, b1, alpha)
                .setNormal(pose, nx, ny, nz);
            consumer.addVertex(matrix4f, (float) wx2, (float) wy2, (float) wz2)
                .setColor(r2, g2, b2, alpha)
                .setNormal(pose, nx, ny, nz);
        });
    }
}
