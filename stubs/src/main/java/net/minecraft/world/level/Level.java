// Stand-in for Minecraft's Level: one dimension of the stand-in world, with its terrain (see
// MundoPlano), light, time, weather, game rules and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.MundoPlano;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimensao;
    protected final MundoPlano.Terreno terreno;
    private final LevelData dados;
    private final RegistryAccess registros;
    protected final List<Entity> entidades = new ArrayList<>();

    public final RandomSource random = RandomSource.create();
    public float oRainLevel, rainLevel;
    public float oThunderLevel, thunderLevel;

    protected Level(ResourceKey<Level> dimensao, LevelData dados, RegistryAccess registros) {
        this.dimensao = dimensao;
        this.terreno = MundoPlano.terreno(dimensao);
        this.dados = dados;
        this.registros = registros;
    }

    public ResourceKey<Level> dimension() { return dimensao; }
    public LevelData getLevelData() { return dados; }
    public GameRules getGameRules() { return dados.getGameRules(); }
    public RegistryAccess registryAccess() { return registros; }
    public Difficulty getDifficulty() { return dados.getDifficulty(); }
    public long getGameTime() { return dados.getGameTime(); }
    public long getDayTime() { return dados.getDayTime(); }
    public void setDayTime(long t) { dados.setDayTime(t); }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(getDifficulty()); }

    /**
     * Not clamped to 0..1 as in the game; a rain level of 4 makes getSkyDarken's rain factor 1 -
     * 20/16, below zero.
     */
    public void setRainLevel(float v) { oRainLevel = rainLevel = v; }
    public void setThunderLevel(float v) { oThunderLevel = thunderLevel = v; }
    public boolean isRaining() { return rainLevel > 0.2F; }
    /**
     * Thunder is tested alone; the game scales it by the rain level first, so rain 0.5 with
     * thunder 1.0 thunders here but not in the game.
     */
    public boolean isThundering() { return isRaining() && thunderLevel > 0.9F; }

    /**
     * 0 at noon up to 11 at midnight: the sun's height from the day time, then rain and thunder
     * each darken the sky a little more.
     */
    public int getSkyDarken() {
        // Day time enters linearly; the game first bends the time of day with a cosine, which
        // shifts when dawn and dusk darken.
        double angulo = (getDayTime() % 24000L - 6000L) / 24000.0 * 2.0 * Math.PI;
        double claridade = Math.max(0.0, Math.min(1.0, Math.cos(angulo) * 2.0 + 0.5));
        claridade *= 1.0 - rainLevel * 5.0 / 16.0;
        claridade *= 1.0 - thunderLevel * rainLevel * 5.0 / 16.0;
        return (int) ((1.0 - claridade) * 11.0);
    }

    public boolean isDay() { return terreno.temCeu() && getSkyDarken() < 4; }

    @Override
    public BlockState getBlockState(BlockPos pos) { return terreno.bloco(pos.getX(), pos.getY(), pos.getZ()); }

    @Override
    public int getHeight(Heightmap.Types tipo, int x, int z) {
        for (int y = terreno.topoMaximo(); y >= terreno.minY(); y--) {
            BlockState e = terreno.bloco(x, y, z);
            boolean conta = switch (tipo) {
                case WORLD_SURFACE -> !e.isAir();
                case OCEAN_FLOOR -> e.blocksMotion();
                default -> e.blocksMotion() || !e.getFluidState().isEmpty();
            };
            if (conta) return y + 1;
        }
        return terreno.minY();
    }

    @Override
    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
    }

    /**
     * Sky light is 15 under the open sky, 0 where solid blocks stand above, and one less per block
     * of water above. Block light falls by one per block from the lamp.
     */
    @Override
    public int getBrightness(LightLayer camada, BlockPos pos) {
        if (camada == LightLayer.BLOCK) {
            BlockPos l = MundoPlano.LAMPADA;
            if (dimensao != OVERWORLD) return 0;
            int d = Math.abs(l.getX() - pos.getX()) + Math.abs(l.getY() - pos.getY()) + Math.abs(l.getZ() - pos.getZ());
            return Math.max(0, 15 - d);
        }
        // Sky light comes from this column alone, without the game's sideways spread, so any spot
        // under a solid overhang gets 0.
        if (!terreno.temCeu()) return 0;
        int topo = getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
        if (pos.getY() >= topo) return 15;
        if (getHeight(Heightmap.Types.OCEAN_FLOOR, pos.getX(), pos.getZ()) > pos.getY()) return 0;
        return Math.max(0, 15 - (topo - pos.getY()));
    }

    @Override
    public int getRawBrightness(BlockPos pos, int escurecimento) {
        return Math.max(getBrightness(LightLayer.BLOCK, pos), getBrightness(LightLayer.SKY, pos) - escurecimento);
    }

    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, getSkyDarken()); }

    @Override
    public boolean isWaterAt(BlockPos pos) { return getBlockState(pos).getFluidState().isSource(); }

    @Override
    public int getSeaLevel() { return 63; }

    @Override
    public int getMinBuildHeight() { return terreno.minY(); }

    @Override
    public int getMaxBuildHeight() { return terreno.maxY(); }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return MundoPlano.BIOMAS.getHolder(terreno.bioma(pos.getX(), pos.getY(), pos.getZ())).orElseThrow();
    }

    public ChunkAccess getChunk(int x, int z, ChunkStatus estado, boolean exigir) { return new ChunkAccess(x, z); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> classe, AABB area) {
        return getEntitiesOfClass(classe, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> classe, AABB area, Predicate<? super T> filtro) {
        List<T> achadas = new ArrayList<>();
        for (Entity e : entidades) {
            // Only the entity's position is tested, where the game tests its bounding box against
            // the area.
            if (classe.isInstance(e) && area.contains(e.getX(), e.getY(), e.getZ()) && filtro.test(classe.cast(e))) {
                achadas.add(classe.cast(e));
            }
        }
        return achadas;
    }

    public void removerEntidade(Entity e) { entidades.remove(e); }
}
