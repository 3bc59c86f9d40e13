// Stand-in for NeoForge's common Tags: the biome tags the mod asks for.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Only two biome tags; NeoForge's Tags declares many more.
 */
public final class Tags {
    public static final class Biomes {
        public static final TagKey<Biome> IS_CAVE = criar("is_cave");
        public static final TagKey<Biome> IS_UNDERGROUND = criar("is_underground");

        private static TagKey<Biome> criar(String nome) {
            return TagKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("c", nome));
        }
    }
}
