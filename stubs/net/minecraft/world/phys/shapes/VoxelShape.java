// Stand-in for Minecraft 1.21.1's VoxelShape (host API, not the real game): a set of boxes, each
// with its twelve edges.
package net.minecraft.world.phys.shapes;

import java.util.List;

public class VoxelShape {
    private final List<double[]> boxes;

    VoxelShape(List<double[]> boxes) {
        this.boxes = boxes;
    }

    public void forAllEdges(Shapes.DoubleLineConsumer action) {
        for (double[] b : boxes) {
            double[] xs = {b[0], b[3]};
            double[] ys = {b[1], b[4]};
            double[] zs = {b[2], b[5]};
            for (double y : ys) {
                for (double z : zs) {
                    action.consume(b[0], y, z, b[3], y, z);
                }
                for (double x : xs) {
                    action.consume(x, y, b[2], x, y, b[5]);
                }
            }
            for (double x : xs) {
                for (double z : zs) {
                    action.consume(x, b[1], z, x, b[4], z);
                }
            }
        }
    }
}
