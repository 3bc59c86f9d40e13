// Stand-in for Minecraft's Bootstrap: loads the classes that fill the built-in registries, in an
// order where each finds what it needs.
package net.minecraft.server;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.FrogVariant;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;

public class Bootstrap {
    public static void bootStrap() {
        EntityType.bootstrap();
        Items.bootstrap();
        MobEffects.bootstrap();
        CatVariant.bootstrap();
        FrogVariant.bootstrap();
        CreativeModeTab.bootstrap();
    }
}
