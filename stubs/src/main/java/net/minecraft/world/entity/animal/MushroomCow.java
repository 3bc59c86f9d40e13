// Stand-in for Minecraft's MushroomCow: red or brown.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.level.Level;

public class MushroomCow extends Animal implements VariantHolder<MushroomCow.MushroomType> {
    public enum MushroomType { RED, BROWN }

    private MushroomType variante = MushroomType.RED;

    public MushroomCow(EntityType<? extends MushroomCow> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public void setVariant(MushroomType variante) { this.variante = variante; }
    public MushroomType getVariant() { return variante; }
}
