// Stand-in for Minecraft's EnderDragon: keeps the 64-row yaw/height history its body parts follow.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public final double[][] positions = new double[64][3];

    public EnderDragon(EntityType<? extends EnderDragon> tipo, Level nivel) {
        super(tipo, nivel);
    }
}
