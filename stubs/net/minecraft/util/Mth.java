// Stand-in for Minecraft 1.21.1's Mth (host API, not the real game).
package net.minecraft.util;

public class Mth {
    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    /**
     * This is the exact sine; the game's Mth.sin reads a precomputed table, so results can differ
     * slightly.
     */
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float sqrt(float value) {
        return (float) Math.sqrt(value);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** Turns from start towards end by delta of the shorter way round. */
    public static float rotLerp(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    public static float wrapDegrees(float value) {
        float f = value % 360.0F;
        if (f >= 180.0F) {
            f -= 360.0F;
        }
        if (f < -180.0F) {
            f += 360.0F;
        }
        return f;
    }

    public static int hsvToRgb(float hue, float saturation, float value) {
        int sector = (int) (hue * 6.0F) % 6;
        float f = hue * 6.0F - (float) Math.floor(hue * 6.0F);
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - f * saturation);
        float t = value * (1.0F - (1.0F - f) * saturation);
        float[] rgb = switch (sector) {
            case 0 -> new float[]{value, t, p};
            case 1 -> new float[]{q, value, p};
            case 2 -> new float[]{p, value, t};
            case 3 -> new float[]{p, q, value};
            case 4 -> new float[]{t, p, value};
            // A negative sector also lands here in this stub; the game's hsvToRgb throws for any
            // sector outside 0 to 5.
            default -> new float[]{value, p, q};
        };
        return clamp((int) (rgb[0] * 255.0F)) << 16 | clamp((int) (rgb[1] * 255.0F)) << 8 | clamp((int) (rgb[2] * 255.0F));
    }

    private static int clamp(int channel) {
        return Math.max(0, Math.min(255, channel));
    }
}
