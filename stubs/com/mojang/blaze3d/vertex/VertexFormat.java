// Stand-in for Minecraft 1.21.1's VertexFormat (host API, not the real game): a render type's
// vertex layout, with no elements, and its draw modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        LINES,
        QUADS
    }
}
