// Stand-in for Minecraft's Mob: an entity that the natural spawner can place. The mod's mixin
// MixinMobEspaco hooks checkSpawnObstruction.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class Mob extends LivingEntity {
    private boolean persistente;

    public Mob(EntityType<? extends Mob> tipo, Level nivel) {
        super(tipo, nivel);
    }

    /**
     * True when the mob's box is free: no solid block and, for land mobs, no liquid in it. Water
     * mobs only need to be in water.
     */
    public boolean checkSpawnObstruction(LevelReader nivel) {
        if (canBreatheUnderwater()) return nivel.getBlockState(blockPosition()).getFluidState().isSource();
        AABB caixa = getBoundingBox();
        for (int x = (int) Math.floor(caixa.minX); x < Math.ceil(caixa.maxX); x++) {
            for (int y = (int) Math.floor(caixa.minY); y < Math.ceil(caixa.maxY); y++) {
                for (int z = (int) Math.floor(caixa.minZ); z < Math.ceil(caixa.maxZ); z++) {
                    BlockState estado = nivel.getBlockState(new BlockPos(x, y, z));
                    if (estado.blocksMotion() || !estado.getFluidState().isEmpty()) return false;
                }
            }
        }
        return true;
    }

    public int getMaxSpawnClusterSize() { return 4; }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor nivel, DifficultyInstance dificuldade, MobSpawnType motivo,
            SpawnGroupData dadosGrupo) {
        yHeadRot = getYRot();
        yBodyRot = getYRot();
        if (motivo == MobSpawnType.COMMAND) persistente = true;
        return dadosGrupo;
    }

    public boolean isPersistenceRequired() { return persistente; }
}
