// Stand-in for Minecraft's BiomeTags: the biome tags the mod asks for.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_OCEAN = criar("is_ocean");
    public static final TagKey<Biome> IS_DEEP_OCEAN = criar("is_deep_ocean");
    public static final TagKey<Biome> IS_NETHER = criar("is_nether");
    public static final TagKey<Biome> IS_END = criar("is_end");

    private static TagKey<Biome> criar(String nome) {
        return TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(nome));
    }
}
