// Stand-in for Minecraft's Blocks: the blocks the stand-in world is made of.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.material.FluidState;

public class Blocks {
    public static final Block AIR = new Block("air", false, FluidState.VAZIO, 0, Set.of());
    public static final Block STONE = solido("stone");
    public static final Block DIRT = solido("dirt");
    /**
     * The only tag set here; the game also puts grass and dirt in the dirt tag, among many others.
     */
    public static final Block GRASS_BLOCK = new Block("grass_block", true, FluidState.VAZIO, 0, Set.of(BlockTags.ANIMALS_SPAWNABLE_ON));
    public static final Block SAND = solido("sand");
    public static final Block BEDROCK = solido("bedrock");
    public static final Block NETHERRACK = solido("netherrack");
    public static final Block END_STONE = solido("end_stone");
    public static final Block GLOWSTONE = new Block("glowstone", true, FluidState.VAZIO, 15, Set.of());
    public static final Block MAGMA_BLOCK = new Block("magma_block", true, FluidState.VAZIO, 3, Set.of());
    public static final Block WATER = new Block("water", false, FluidState.AGUA, 0, Set.of());
    public static final Block LAVA = new Block("lava", false, FluidState.LAVA, 15, Set.of());

    private static Block solido(String id) {
        return new Block(id, true, FluidState.VAZIO, 0, Set.of());
    }
}
