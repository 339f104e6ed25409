// Stand-in for Minecraft 1.21.1's BlockState (host API, not the real game): a render shape and an
// outline shape.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public static final BlockState AIR = new BlockState(RenderShape.INVISIBLE, Shapes.empty());
    public static final BlockState STONE = new BlockState(RenderShape.MODEL, Shapes.block());
    public static final BlockState BARRIER = new BlockState(RenderShape.INVISIBLE, Shapes.block());

    private final RenderShape renderShape;
    private final VoxelShape shape;

    public BlockState(RenderShape renderShape, VoxelShape shape) {
        this.renderShape = renderShape;
        this.shape = shape;
    }

    public RenderShape getRenderShape() {
        return renderShape;
    }

    /**
     * Ignores level, position and context and returns the fixed shape, while in the game a block's
     * shape may depend on them.
     */
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }
}
