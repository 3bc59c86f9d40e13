// Stand-in for Minecraft's ServerLevel: a dimension on the integrated server. Its tick moves
// time and weather, runs the natural spawner, ticks entities and despawns far mobs.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer servidor;
    private final ServerChunkCache chunks;
    private final StructureManager estruturas = new StructureManager(this);
    private final List<ServerPlayer> jogadores = new ArrayList<>();

    public ServerLevel(MinecraftServer servidor, ResourceKey<Level> dimensao, LevelData dados) {
        super(dimensao, dados, servidor.registryAccess());
        this.servidor = servidor;
        this.chunks = new ServerChunkCache(this);
    }

    public MinecraftServer getServer() { return servidor; }
    public ServerChunkCache getChunkSource() { return chunks; }
    public StructureManager structureManager() { return estruturas; }
    public List<ServerPlayer> players() { return jogadores; }

    @Override
    public ServerLevel getLevel() { return this; }

    public BlockPos getSharedSpawnPos() { return terreno.pontoInicial(); }

    /** A copy, so callers may discard entities while going through it. */
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entidades); }

    /** Adds the entity and posts EntityJoinLevelEvent, as NeoForge does. */
    public boolean addFreshEntity(Entity entidade) {
        entidade.definirNivel(this);
        entidades.add(entidade);
        // The event's cancellation is not checked and true is always returned, whereas NeoForge's
        // addFreshEntity returns false for a cancelled join and does not add that entity.
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entidade, this, false));
        return true;
    }

    public void setWeatherParameters(int tempoLimpo, int tempoChuva, boolean chovendo, boolean trovejando) {
        getLevelData().setClearWeatherTime(tempoLimpo);
        getLevelData().setRainTime(tempoChuva);
        getLevelData().setRaining(chovendo);
        getLevelData().setThundering(trovejando);
    }

    /**
     * The nearest position, ring by ring out to the radius and outward from the origin's height,
     * whose biome passes the test; null when none does.
     */
    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> teste, BlockPos origem, int raio,
            int passoHorizontal, int passoVertical) {
        int minY = getMinBuildHeight(), maxY = getMaxBuildHeight();
        for (int anel = 0; anel <= raio; anel += passoHorizontal) {
            for (int dx = -anel; dx <= anel; dx += passoHorizontal) {
                for (int dz = -anel; dz <= anel; dz += passoHorizontal) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != anel) continue;
                    // Heights are sampled outward from the origin's: y, y + step, y - step, ...
                    for (int k = 0; k <= (maxY - minY) / passoVertical * 2; k++) {
                        int y = origem.getY() + (k % 2 == 0 ? -1 : 1) * ((k + 1) / 2) * passoVertical;
                        if (y < minY || y >= maxY) continue;
                        BlockPos p = new BlockPos(origem.getX() + dx, y, origem.getZ() + dz);
                        Holder<Biome> h = getBiome(p);
                        if (teste.test(h)) return Pair.of(p, h);
                    }
                }
            }
        }
        return null;
    }

    public void adicionarJogador(ServerPlayer jogador) {
        jogadores.add(jogador);
        entidades.add(jogador);
        jogador.definirNivel(this);
    }

    public void removerJogador(ServerPlayer jogador) {
        jogadores.remove(jogador);
        entidades.remove(jogador);
    }

    /** One server tick of this level. */
    public void tick() {
        if (dimension() == OVERWORLD) getLevelData().avancar();
        oRainLevel = rainLevel;
        oThunderLevel = thunderLevel;
        rainLevel = aproximar(rainLevel, getLevelData().isRaining() ? 1.0F : 0.0F);
        thunderLevel = aproximar(thunderLevel, getLevelData().isThundering() ? 1.0F : 0.0F);
        if (!jogadores.isEmpty()) NaturalSpawner.spawnForChunks(this);
        for (Entity e : getAllEntities()) {
            if (e instanceof ServerPlayer) continue;
            e.tick();
            // Discards at once beyond 128 blocks, with none of Minecraft's random despawning
            // between 32 and 128. Minecraft also leaves mobs alone when no player is found, while
            // here an empty player list makes every non-persistent mob count as far.
            if (e instanceof Mob mob && !mob.isPersistenceRequired() && longeDosJogadores(mob)) mob.discard();
        }
    }

    private static float aproximar(float atual, float alvo) {
        return atual < alvo ? Math.min(alvo, atual + 0.01F) : Math.max(alvo, atual - 0.01F);
    }

    private boolean longeDosJogadores(Entity e) {
        for (ServerPlayer p : jogadores) {
            double dx = p.getX() - e.getX(), dz = p.getZ() - e.getZ();
            // Horizontal distance only; Minecraft measures to the nearest player in three
            // dimensions.
            if (dx * dx + dz * dz <= 128.0 * 128.0) return false;
        }
        return true;
    }
}
