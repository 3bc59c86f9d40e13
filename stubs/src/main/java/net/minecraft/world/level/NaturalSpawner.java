// Stand-in for Minecraft's NaturalSpawner: the host's spawner that drives the mod's hooks. Each
// tick, for each category under its cap (creatures only every 400 ticks), it picks columns around
// the players, a height up to the surface, an entry of the biome's spawn list, and tries it through
// SpawnPlacements.isSpawnPositionOk, SpawnPlacements.checkSpawnRules and Mob.checkSpawnObstruction
// before adding the mob.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;

public final class NaturalSpawner {
    /** 17 x 17 chunks around a player, as the game counts them. */
    private static final int CHUNKS_POR_JOGADOR = 289;
    private static final int COLUNAS_POR_TICK = 289;

    public static class SpawnState {
        private final Object2IntMap<MobCategory> contagens;
        private final int chunksGeraveis;

        public SpawnState(int chunksGeraveis, Object2IntMap<MobCategory> contagens) {
            this.chunksGeraveis = chunksGeraveis;
            this.contagens = contagens;
        }

        public int getSpawnableChunkCount() { return chunksGeraveis; }
        public Object2IntMap<MobCategory> getMobCategoryCounts() { return contagens; }

        boolean abaixoDoLimite(MobCategory categoria) {
            return contagens.getInt(categoria) < categoria.getMaxInstancesPerChunk() * chunksGeraveis / CHUNKS_POR_JOGADOR;
        }
    }

    private NaturalSpawner() {
    }

    public static void spawnForChunks(ServerLevel nivel) {
        Object2IntOpenHashMap<MobCategory> contagens = new Object2IntOpenHashMap<>();
        for (Entity e : nivel.getAllEntities()) {
            if (e instanceof Mob) contagens.addTo(e.getType().getCategory(), 1);
        }
        SpawnState estado = new SpawnState(CHUNKS_POR_JOGADOR * nivel.players().size(), contagens);
        nivel.getChunkSource().definirUltimoEstado(estado);
        if (!nivel.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) return;

        boolean cicloLento = nivel.getGameTime() % 400L == 0L;
        for (MobCategory categoria : MobCategory.values()) {
            if (categoria == MobCategory.MISC || (categoria.isPersistent() && !cicloLento)) continue;
            for (ServerPlayer jogador : nivel.players()) {
                for (int i = 0; i < COLUNAS_POR_TICK && estado.abaixoDoLimite(categoria); i++) {
                    tentarColuna(nivel, jogador, categoria, estado);
                }
            }
        }
    }

    /**
     * A column 24 to 128 blocks from the player and a height up to one above its surface. Solid
     * positions are skipped before any entry is picked, as the game does.
     */
    private static void tentarColuna(ServerLevel nivel, ServerPlayer jogador, MobCategory categoria, SpawnState estado) {
        double angulo = nivel.random.nextDouble() * 2.0 * Math.PI;
        double distancia = 24.0 + nivel.random.nextDouble() * 104.0;
        int x = (int) Math.floor(jogador.getX() + Math.cos(angulo) * distancia);
        int z = (int) Math.floor(jogador.getZ() + Math.sin(angulo) * distancia);
        int topo = nivel.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        int y = nivel.getMinBuildHeight() + nivel.random.nextInt(Math.max(1, topo + 1 - nivel.getMinBuildHeight()));
        BlockPos pos = new BlockPos(x, y, z);
        if (nivel.getBlockState(pos).blocksMotion()) return;

        MobSpawnSettings.SpawnerData dados = nivel.getChunkSource().getGenerator()
                .getMobsAt(nivel.getBiome(pos), nivel.structureManager(), categoria, pos)
                .getRandom(nivel.random).orElse(null);
        if (dados == null) return;
        if (!SpawnPlacements.isSpawnPositionOk(dados.type, nivel, pos)) return;
        if (!SpawnPlacements.checkSpawnRules(dados.type, nivel, MobSpawnType.NATURAL, pos, nivel.random)) return;
        if (!(dados.type.create(nivel) instanceof Mob mob)) return;
        mob.moveTo(x + 0.5, y, z + 0.5, nivel.random.nextFloat() * 360.0F, 0.0F);
        if (!mob.checkSpawnObstruction(nivel)) return;
        mob.finalizeSpawn(nivel, nivel.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, null);
        nivel.addFreshEntity(mob);
        estado.getMobCategoryCounts().put(categoria, estado.getMobCategoryCounts().getInt(categoria) + 1);
    }
}
