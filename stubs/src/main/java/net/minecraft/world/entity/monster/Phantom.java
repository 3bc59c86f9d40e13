// Stand-in for Minecraft's Phantom.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Does not implement Enemy, unlike the game's Phantom.
 */
public class Phantom extends Mob {
    public Phantom(EntityType<? extends Phantom> tipo, Level nivel) {
        super(tipo, nivel);
    }
}
