// Stand-in for Minecraft 1.21.1's NarratableEntry (host API, not the real game): the stand-in
// narrates nothing.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
