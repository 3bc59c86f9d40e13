// Stand-in for Minecraft's Horse.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.level.Level;

public class Horse extends AbstractHorse implements VariantHolder<Variant> {
    private Variant variante = Variant.WHITE;

    public Horse(EntityType<? extends Horse> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public void setVariant(Variant variante) { this.variante = variante; }
    public Variant getVariant() { return variante; }
}
