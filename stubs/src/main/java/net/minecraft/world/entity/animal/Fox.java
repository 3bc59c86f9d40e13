// Stand-in for Minecraft's Fox: red or snow.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.level.Level;

public class Fox extends Animal implements VariantHolder<Fox.Type> {
    public enum Type {
        RED, SNOW;

        /** Unknown names give red. */
        public static Type byName(String nome) { return "snow".equals(nome) ? SNOW : RED; }
    }

    private Type variante = Type.RED;

    public Fox(EntityType<? extends Fox> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public void setVariant(Type variante) { this.variante = variante; }
    public Type getVariant() { return variante; }
}
