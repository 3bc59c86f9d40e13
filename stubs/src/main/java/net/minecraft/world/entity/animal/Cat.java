// Stand-in for Minecraft's Cat: its variant is an entry of the cat variant registry.
package net.minecraft.world.entity.animal;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.level.Level;

public class Cat extends TamableAnimal implements VariantHolder<Holder<CatVariant>> {
    private Holder<CatVariant> variante;

    public Cat(EntityType<? extends Cat> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public void setVariant(Holder<CatVariant> variante) { this.variante = variante; }
    public Holder<CatVariant> getVariant() { return variante; }
}
