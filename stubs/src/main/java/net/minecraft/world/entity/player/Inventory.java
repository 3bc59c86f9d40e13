// Stand-in for Minecraft's Inventory: 36 slots and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] itens = new ItemStack[36];
    public int selected;

    public Inventory() {
        java.util.Arrays.fill(itens, ItemStack.EMPTY);
    }

    public ItemStack getItem(int slot) { return itens[slot]; }

    public void setItem(int slot, ItemStack pilha) { itens[slot] = pilha; }

    public int getContainerSize() { return itens.length; }

    /** Tops up equal stacks, then takes the first empty slot; false when nothing had room. */
    public boolean add(ItemStack pilha) {
        for (ItemStack s : itens) {
            if (!s.isEmpty() && s.getItem() == pilha.getItem() && s.getCount() < s.getMaxStackSize()) {
                s.grow(pilha.getCount());
                return true;
            }
        }
        for (int i = 0; i < itens.length; i++) {
            if (itens[i].isEmpty()) {
                itens[i] = pilha;
                return true;
            }
        }
        return false;
    }
}
