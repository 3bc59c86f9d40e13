package com.zalvinor.mixin;

import com.zalvinor.GerenciadorTesteSpawn;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The hook runs at RETURN without cancelling, so the rules' result is only observed, never
 * changed.
 */
@Mixin(SpawnPlacements.class)
public class MixinRegrasDeLuzETerreno {

    /**
     * Intercepta a validação das regras de spawn (`checkSpawnRules`) feita pelo Minecraft
     * para a posição onde o mob tentou dar o "spawn".
     */
    @Inject(method = "checkSpawnRules", at = @At("RETURN"))
    private static void capturarFalhaDeRegras(EntityType<?> tipo, ServerLevelAccessor level, MobSpawnType tipoSpawn, BlockPos pos, RandomSource random, CallbackInfoReturnable<Boolean> cir) {
        // This static hook fires for every spawn-rule check, and filtering by the tested type
        // keeps other mobs out of the counts.
        if (GerenciadorTesteSpawn.isTesteEmAndamento() && GerenciadorTesteSpawn.getTipoMobAtual() == tipo) {
            
            // Registra a falha apenas quando as regras rejeitaram a posição
            if (!cir.getReturnValue()) {
                GerenciadorTesteSpawn.registrarFalhaDeRegra(tipo, level, pos);
            }
        }
    }
}
