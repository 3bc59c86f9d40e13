// Stand-in for Minecraft's Axolotl: five colour variants.
package net.minecraft.world.entity.animal.axolotl;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Axolotl extends Animal implements VariantHolder<Axolotl.Variant> {
    public enum Variant {
        LUCY, WILD, GOLD, CYAN, BLUE;

        /** Out-of-range ids give the first variant. */
        public static Variant byId(int id) { return id >= 0 && id < values().length ? values()[id] : LUCY; }
    }

    private Variant variante = Variant.LUCY;

    public Axolotl(EntityType<? extends Axolotl> tipo, Level nivel) {
        super(tipo, nivel);
    }

    @Override
    public boolean canBreatheUnderwater() { return true; }

    public void setVariant(Variant variante) { this.variante = variante; }
    public Variant getVariant() { return variante; }
}
