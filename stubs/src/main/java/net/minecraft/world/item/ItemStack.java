// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int quantidade;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int quantidade) {
        this.item = item == null ? null : item.asItem();
        this.quantidade = quantidade;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || quantidade <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : quantidade; }
    public void setCount(int quantidade) { this.quantidade = quantidade; }
    public void grow(int n) { quantidade += n; }
    public int getMaxStackSize() { return getItem().getMaxStackSize(); }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, quantidade); }

    /** Same item and same count. */
    public static boolean matches(ItemStack a, ItemStack b) {
        // Data components are not compared, unlike the game's matches, which also requires equal
        // components.
        return a.getItem() == b.getItem() && a.getCount() == b.getCount();
    }

    @Override
    public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
