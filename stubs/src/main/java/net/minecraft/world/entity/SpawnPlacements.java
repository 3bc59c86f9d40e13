// Stand-in for Minecraft's SpawnPlacements: the placement and the spawn rules of each type. The
// mod's mixins MixinNaturalSpawner and MixinRegrasDeLuzETerreno hook isSpawnPositionOk and
// checkSpawnRules.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.ServerLevelAccessor;

public class SpawnPlacements {
    public static SpawnPlacementType getPlacementType(EntityType<?> tipo) {
        return tipo.colocacao();
    }

    public static boolean isSpawnPositionOk(EntityType<?> tipo, LevelReader nivel, BlockPos pos) {
        return getPlacementType(tipo).isSpawnPositionOk(nivel, pos, tipo);
    }

    /**
     * Monsters need no Peaceful, no block light and a sky light (less the darkening) no higher
     * than a random 0..7; creatures need an animal floor and light 9 or more; water mobs need
     * water. Other categories pass.
     */
    public static boolean checkSpawnRules(EntityType<?> tipo, ServerLevelAccessor nivel, MobSpawnType motivo, BlockPos pos,
            RandomSource aleatorio) {
        return switch (tipo.getCategory()) {
            case MONSTER -> nivel.getDifficulty() != Difficulty.PEACEFUL
                    && nivel.getBrightness(LightLayer.BLOCK, pos) == 0
                    && nivel.getMaxLocalRawBrightness(pos) <= aleatorio.nextInt(8);
            case CREATURE -> nivel.getBlockState(pos.below()).is(BlockTags.ANIMALS_SPAWNABLE_ON)
                    && nivel.getRawBrightness(pos, 0) > 8;
            case AMBIENT -> pos.getY() < nivel.getSeaLevel() && nivel.getMaxLocalRawBrightness(pos) <= aleatorio.nextInt(4);
            case WATER_CREATURE, WATER_AMBIENT, UNDERGROUND_WATER_CREATURE -> nivel.isWaterAt(pos);
            default -> true;
        };
    }
}
