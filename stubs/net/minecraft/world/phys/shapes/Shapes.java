// Stand-in for Minecraft 1.21.1's Shapes (host API, not the real game).
package net.minecraft.world.phys.shapes;

import java.util.List;

public class Shapes {
    public static VoxelShape block() {
        return box(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
    }

    public static VoxelShape empty() {
        return new VoxelShape(List.of());
    }

    public static VoxelShape box(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // Accepts a minimum above its maximum, unlike the game, which throws
        // IllegalArgumentException.
        return new VoxelShape(List.of(new double[]{minX, minY, minZ, maxX, maxY, maxZ}));
    }

    public interface DoubleLineConsumer {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
