// Stand-in for Minecraft's MobSpawnSettings: a biome's spawn lists per category.
package net.minecraft.world.level.biome;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.util.random.Weight;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    public static final MobSpawnSettings EMPTY = new MobSpawnSettings(new EnumMap<>(MobCategory.class));

    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners;

    private MobSpawnSettings(Map<MobCategory, WeightedRandomList<SpawnerData>> spawners) {
        this.spawners = spawners;
    }

    public WeightedRandomList<SpawnerData> getMobs(MobCategory categoria) {
        return spawners.getOrDefault(categoria, WeightedRandomList.create());
    }

    public static class SpawnerData implements WeightedEntry {
        public final EntityType<?> type;
        public final int minCount;
        public final int maxCount;
        private final Weight peso;

        public SpawnerData(EntityType<?> type, int peso, int minCount, int maxCount) {
            // Kept as given; the game's SpawnerData swaps a type of the MISC category for the pig.
            this.type = type;
            this.peso = Weight.of(peso);
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        @Override
        public Weight getWeight() { return peso; }
    }

    public static class Builder {
        private final Map<MobCategory, java.util.List<SpawnerData>> listas = new EnumMap<>(MobCategory.class);

        public Builder addSpawn(MobCategory categoria, SpawnerData dados) {
            listas.computeIfAbsent(categoria, c -> new java.util.ArrayList<>()).add(dados);
            return this;
        }

        public MobSpawnSettings build() {
            Map<MobCategory, WeightedRandomList<SpawnerData>> mapa = new EnumMap<>(MobCategory.class);
            listas.forEach((c, l) -> mapa.put(c, WeightedRandomList.create(l)));
            return new MobSpawnSettings(mapa);
        }
    }
}
