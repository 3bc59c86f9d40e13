// Stand-in for Minecraft's StructureSpawnOverride: a structure's own spawn list for a category.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.level.biome.MobSpawnSettings;

public record StructureSpawnOverride(WeightedRandomList<MobSpawnSettings.SpawnerData> spawns) {
}
