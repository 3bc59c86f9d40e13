// Stand-in for Minecraft's LevelReader: what can be read of a level's blocks, light and biomes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getBrightness(LightLayer camada, BlockPos pos);

    /** The higher of block light and sky light less the given darkening. */
    int getRawBrightness(BlockPos pos, int escurecimento);

    /** The raw brightness with the level's current sky darkening. */
    int getMaxLocalRawBrightness(BlockPos pos);

    boolean canSeeSky(BlockPos pos);

    int getHeight(Heightmap.Types tipo, int x, int z);

    boolean isWaterAt(BlockPos pos);

    int getSeaLevel();

    int getMinBuildHeight();

    int getMaxBuildHeight();

    Holder<Biome> getBiome(BlockPos pos);
}
