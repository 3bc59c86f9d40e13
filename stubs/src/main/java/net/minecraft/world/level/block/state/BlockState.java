// Stand-in for Minecraft's BlockState: the state of one block, here one per block kind.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block bloco;

    public BlockState(Block bloco) {
        this.bloco = bloco;
    }

    public boolean is(Block b) { return bloco == b; }
    public boolean is(TagKey<Block> tag) { return bloco.temTag(tag); }
    public boolean isAir() { return bloco == Blocks.AIR; }
    public boolean isSolid() { return bloco.solido(); }
    public boolean blocksMotion() { return bloco.solido(); }
    public boolean liquid() { return !bloco.fluido().isEmpty(); }
    public FluidState getFluidState() { return bloco.fluido(); }

    /**
     * Any solid block is sturdy on every face; the game checks that face of the block's shape.
     */
    public boolean isFaceSturdy(BlockGetter nivel, BlockPos pos, Direction face) { return bloco.solido(); }

    @Override
    public String toString() { return bloco.toString(); }
}
