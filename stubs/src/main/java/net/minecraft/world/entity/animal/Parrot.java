// Stand-in for Minecraft's Parrot: five colour variants.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.level.Level;

public class Parrot extends Animal implements VariantHolder<Parrot.Variant> {
    public enum Variant {
        RED_BLUE, BLUE, GREEN, YELLOW_BLUE, GRAY;

        /** Out-of-range ids give the first variant. */
        public static Variant byId(int id) { return id >= 0 && id < values().length ? values()[id] : RED_BLUE; }
    }

    private Variant variante = Variant.RED_BLUE;

    public Parrot(EntityType<? extends Parrot> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public void setVariant(Variant variante) { this.variante = variante; }
    public Variant getVariant() { return variante; }
}
