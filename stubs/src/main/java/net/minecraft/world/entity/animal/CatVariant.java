// Stand-in for Minecraft's CatVariant: registered in BuiltInRegistries.CAT_VARIANT.
package net.minecraft.world.entity.animal;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public record CatVariant(ResourceLocation texture) {
    static {
        for (String nome : new String[]{"tabby", "black", "red", "siamese", "british_shorthair", "calico", "persian",
                "ragdoll", "white", "jellie", "all_black"}) {
            BuiltInRegistries.CAT_VARIANT.registrar(ResourceLocation.withDefaultNamespace(nome),
                    new CatVariant(ResourceLocation.withDefaultNamespace("textures/entity/cat/" + nome + ".png")));
        }
    }

    /** Loads the class, and so fills the registry. */
    public static void bootstrap() {
    }
}
