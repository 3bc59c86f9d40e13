// Stand-in for Minecraft's Structure: the biomes it may stand in and its spawn overrides.
package net.minecraft.world.level.levelgen.structure;

import java.util.Map;

import net.minecraft.core.HolderSet;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;

/**
 * Concrete here and built straight from biomes and overrides, unlike Minecraft's abstract
 * Structure, which takes them from its settings.
 */
public class Structure {
    private final HolderSet<Biome> biomas;
    private final Map<MobCategory, StructureSpawnOverride> sobreposicoes;

    public Structure(HolderSet<Biome> biomas, Map<MobCategory, StructureSpawnOverride> sobreposicoes) {
        this.biomas = biomas;
        this.sobreposicoes = sobreposicoes;
    }

    public HolderSet<Biome> biomes() { return biomas; }

    public Map<MobCategory, StructureSpawnOverride> spawnOverrides() { return sobreposicoes; }
}
