// Stand-in for Minecraft 1.21.1's OverlayTexture (host API, not the real game): only the packed
// "no overlay" coordinate, u 0 in the low 16 bits and v 10 in the high 16.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 0 | 10 << 16;
}
