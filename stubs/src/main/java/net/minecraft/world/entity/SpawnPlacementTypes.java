// Stand-in for Minecraft's SpawnPlacementTypes: on the ground, in water, or anywhere.
package net.minecraft.world.entity;

import net.minecraft.world.level.block.state.BlockState;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (nivel, pos, tipo) -> true;

    /** Water at the position and no solid block above it. */
    SpawnPlacementType IN_WATER = (nivel, pos, tipo) -> nivel.getBlockState(pos).getFluidState().isSource()
            && !nivel.getBlockState(pos.above()).blocksMotion();

    /** A solid floor below, and the feet and head blocks free of blocks and liquid. */
    SpawnPlacementType ON_GROUND = (nivel, pos, tipo) -> {
        BlockState chao = nivel.getBlockState(pos.below());
        BlockState pes = nivel.getBlockState(pos);
        BlockState cabeca = nivel.getBlockState(pos.above());
        return chao.isSolid() && !pes.blocksMotion() && pes.getFluidState().isEmpty()
                && !cabeca.blocksMotion() && cabeca.getFluidState().isEmpty();
    };
}
