// Stand-in for Minecraft's VariantHolder: an entity with a selectable variant.
package net.minecraft.world.entity;

public interface VariantHolder<T> {
    void setVariant(T variante);

    T getVariant();
}
