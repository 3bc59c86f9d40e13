// Stand-in for Minecraft's FrogVariant: registered in BuiltInRegistries.FROG_VARIANT.
package net.minecraft.world.entity.animal;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public record FrogVariant(ResourceLocation texture) {
    static {
        for (String nome : new String[]{"temperate", "warm", "cold"}) {
            BuiltInRegistries.FROG_VARIANT.registrar(ResourceLocation.withDefaultNamespace(nome),
                    new FrogVariant(ResourceLocation.withDefaultNamespace("textures/entity/frog/" + nome + "_frog.png")));
        }
    }

    /** Loads the class, and so fills the registry. */
    public static void bootstrap() {
    }
}
