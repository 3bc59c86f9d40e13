// Stand-in for Minecraft's Block: a block kind with the few properties the world needs.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block implements ItemLike {
    private final String id;
    private final BlockState estadoPadrao;
    final boolean solido;
    final FluidState fluido;
    final int luz;
    final Set<TagKey<Block>> tags;

    Block(String id, boolean solido, FluidState fluido, int luz, Set<TagKey<Block>> tags) {
        this.id = id;
        this.solido = solido;
        this.fluido = fluido;
        this.luz = luz;
        this.tags = tags;
        this.estadoPadrao = new BlockState(this);
    }

    /** The block's item, or air when it has none. */
    @Override
    public Item asItem() { return BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(id)); }

    public BlockState defaultBlockState() { return estadoPadrao; }
    public boolean solido() { return solido; }
    public FluidState fluido() { return fluido; }
    public int luz() { return luz; }
    /**
     * Tags are fixed at construction; in the game they come from data packs through the block's
     * holder.
     */
    public boolean temTag(TagKey<Block> tag) { return tags.contains(tag); }

    @Override
    public String toString() { return "Block{minecraft:" + id + "}"; }
}
