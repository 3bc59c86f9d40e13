// Stand-in for Minecraft's Animal: passive land mobs.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Animal extends Mob {
    public Animal(EntityType<? extends Mob> tipo, Level nivel) {
        super(tipo, nivel);
    }
}
