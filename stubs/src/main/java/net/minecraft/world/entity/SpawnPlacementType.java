// Stand-in for Minecraft's SpawnPlacementType: where a type may be placed by the spawner.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public interface SpawnPlacementType {
    boolean isSpawnPositionOk(LevelReader nivel, BlockPos pos, EntityType<?> tipo);
}
