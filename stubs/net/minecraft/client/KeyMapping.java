// Stand-in for Minecraft 1.21.1's KeyMapping (host API, not the real game): every mapping made is
// known, so a key press sets the down state of each mapping bound to that key.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final int key;
    private boolean down;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = keyCode;
        ALL.add(this);
    }

    public static void set(int key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                mapping.down = down;
            }
        }
    }

    public boolean isDown() {
        return down;
    }

    public boolean matches(int keysym, int scancode) {
        return keysym == key;
    }
}
