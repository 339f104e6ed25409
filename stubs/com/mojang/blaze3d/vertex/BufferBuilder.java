// Stand-in for Minecraft 1.21.1's BufferBuilder (host API, not the real game): records each vertex
// (transformed position, colour, light, normal, and whether depth testing was on when its batch
// was drawn) instead of drawing it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    private Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x;
        v.y = y;
        v.z = z;
        vertices.add(v);
        return this;
    }

    @Override
    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        last().color = new float[]{red, green, blue, alpha};
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer setOverlay(int overlay) {
        return this;
    }

    @Override
    public VertexConsumer setLight(int light) {
        last().light = light;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        last().normal = new float[]{x, y, z};
        return this;
    }

    public static final class Vertex {
        public float x;
        public float y;
        public float z;
        public float[] color;
        public float[] normal;
        public int light;
        public boolean depthTest;
    }
}
