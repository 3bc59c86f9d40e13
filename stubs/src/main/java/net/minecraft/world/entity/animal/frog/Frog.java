// Stand-in for Minecraft's Frog: its variant is an entry of the frog variant registry.
package net.minecraft.world.entity.animal.frog;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.FrogVariant;
import net.minecraft.world.level.Level;

public class Frog extends Animal implements VariantHolder<Holder<FrogVariant>> {
    /**
     * Starts null until set, where the game's frogs start as the temperate variant.
     */
    private Holder<FrogVariant> variante;

    public Frog(EntityType<? extends Frog> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public void setVariant(Holder<FrogVariant> variante) { this.variante = variante; }
    public Holder<FrogVariant> getVariant() { return variante; }
}
