// Stand-in for Minecraft's AbstractHorse: horses, mules, camels and llamas.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class AbstractHorse extends Animal {
    private boolean domado;

    public AbstractHorse(EntityType<? extends AbstractHorse> tipo, Level nivel) {
        super(tipo, nivel);
    }

    /**
     * Always false in this stub, since nothing sets the flag, unlike Minecraft's tamed horses.
     */
    public boolean isTamed() { return domado; }
}
