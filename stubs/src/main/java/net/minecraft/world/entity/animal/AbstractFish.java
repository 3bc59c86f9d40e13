// Stand-in for Minecraft's AbstractFish: fish that can come from a bucket.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class AbstractFish extends WaterAnimal {
    private boolean doBalde;

    protected AbstractFish(EntityType<? extends AbstractFish> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public void setFromBucket(boolean doBalde) { this.doBalde = doBalde; }
}
