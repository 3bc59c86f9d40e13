// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    private final int tamanhoMaximo;

    /**
     * Unlike the game's Item, which is built from Item.Properties, only a stack size is given.
     */
    public Item(int tamanhoMaximo) {
        this.tamanhoMaximo = tamanhoMaximo;
    }

    public Item() {
        this(64);
    }

    public int getMaxStackSize() { return tamanhoMaximo; }

    @Override
    public Item asItem() { return this; }
}
