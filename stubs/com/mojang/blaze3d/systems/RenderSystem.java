// Stand-in for Minecraft 1.21.1's RenderSystem (host API, not the real game): only the depth-test
// switch, which vertices carry when their batch is drawn.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    private static boolean depthTest = true;

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static boolean isDepthTestEnabled() {
        return depthTest;
    }
}
