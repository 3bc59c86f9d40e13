// Stand-in for Minecraft's MobEffects: a few effects, registered in BuiltInRegistries.MOB_EFFECT.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    public static final Holder<MobEffect> SPEED = registrar("speed");
    public static final Holder<MobEffect> NIGHT_VISION = registrar("night_vision");
    public static final Holder<MobEffect> INVISIBILITY = registrar("invisibility");
    public static final Holder<MobEffect> WATER_BREATHING = registrar("water_breathing");

    private static Holder<MobEffect> registrar(String id) {
        return BuiltInRegistries.MOB_EFFECT.registrar(ResourceLocation.withDefaultNamespace(id), new MobEffect(id));
    }

    /** Loads the class, and so fills the registry. */
    public static void bootstrap() {
    }
}
