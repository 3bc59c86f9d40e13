// Stand-in for Minecraft's ChunkGenerator: answers spawn lists from the biomes' spawn settings and
// finds the stand-in world's placed structures.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.MundoPlano;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    private final ServerLevel nivel;

    public ChunkGenerator(ServerLevel nivel) {
        this.nivel = nivel;
    }

    public WeightedRandomList<MobSpawnSettings.SpawnerData> getMobsAt(Holder<Biome> bioma, StructureManager estruturas,
            MobCategory categoria, BlockPos pos) {
        // Structures and the position are ignored; the game first checks structure spawn
        // overrides, such as a witch hut's, before the biome list.
        return bioma.value().getMobSettings().getMobs(categoria);
    }

    /** The nearest placed structure of the set in this level within the radius (in chunks). */
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel nivel, HolderSet<Structure> conjunto,
            BlockPos origem, int raio, boolean pularConhecidas) {
        // The skip flag is ignored here, unlike the game.
        Pair<BlockPos, Holder<Structure>> melhor = null;
        double melhorDist = (raio * 16.0) * (raio * 16.0);
        for (MundoPlano.EstruturaColocada e : MundoPlano.ESTRUTURAS_COLOCADAS) {
            if (e.dimensao() != nivel.dimension()) continue;
            for (Holder<Structure> h : conjunto) {
                if (h.unwrapKey().map(k -> k.location().equals(e.id())).orElse(false)) {
                    double d = e.pos().distSqr(new BlockPos(origem.getX(), e.pos().getY(), origem.getZ()));
                    if (d <= melhorDist) {
                        melhorDist = d;
                        melhor = Pair.of(e.pos(), h);
                    }
                }
            }
        }
        return melhor;
    }
}
