// Stand-in for Minecraft's Llama: four coat variants.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.level.Level;

public class Llama extends AbstractHorse implements VariantHolder<Llama.Variant> {
    public enum Variant {
        CREAMY, WHITE, BROWN, GRAY;

        /** Out-of-range ids give the first variant. */
        public static Variant byId(int id) { return id >= 0 && id < values().length ? values()[id] : CREAMY; }
    }

    private Variant variante = Variant.CREAMY;

    public Llama(EntityType<? extends Llama> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public void setVariant(Variant variante) { this.variante = variante; }
    public Variant getVariant() { return variante; }
}
