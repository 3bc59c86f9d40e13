// Stand-in for Minecraft's Ghast.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Does not implement Enemy, unlike the game's Ghast.
 */
public class Ghast extends Mob {
    public Ghast(EntityType<? extends Ghast> tipo, Level nivel) {
        super(tipo, nivel);
    }
}
