// Stand-in for Minecraft's Rabbit: six coat variants.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.level.Level;

public class Rabbit extends Animal implements VariantHolder<Rabbit.Variant> {
    public enum Variant {
        BROWN, WHITE, BLACK, WHITE_SPLOTCHED, GOLD, SALT;

        /** Out-of-range ids give the first variant. */
        public static Variant byId(int id) { return id >= 0 && id < values().length ? values()[id] : BROWN; }
    }

    private Variant variante = Variant.BROWN;

    public Rabbit(EntityType<? extends Rabbit> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public void setVariant(Variant variante) { this.variante = variante; }
    public Variant getVariant() { return variante; }
}
