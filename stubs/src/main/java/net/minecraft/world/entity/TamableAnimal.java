// Stand-in for Minecraft's TamableAnimal: an animal a player can tame.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class TamableAnimal extends Animal {
    private boolean domado;

    public TamableAnimal(EntityType<? extends TamableAnimal> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public boolean isTame() { return domado; }
}
