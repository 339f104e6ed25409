// Stand-in for Minecraft 1.21.1's Window (host API, not the real game): a fixed GUI-scaled size.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() {
        return 640;
    }

    public int getGuiScaledHeight() {
        return 360;
    }
}
