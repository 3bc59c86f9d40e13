package com.zalvinor.mixin;

import com.zalvinor.GerenciadorTesteSpawn;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.LevelReader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SpawnPlacements.class)
public class MixinNaturalSpawner {

    /**
     * Captura o resultado que o Minecraft usa para avaliar se um mob
     * pode ou não nascer em uma posição e o registra para o tipo de mob em teste.
     */
    @Inject(method = "isSpawnPositionOk", at = @At("RETURN"))
    private static void capturarSelecaoDeSpawn(EntityType<?> tipoEntidade, LevelReader level, BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // This static hook fires for every entity type, so results are kept only while a test runs
        // and only for the tested type.
        if (GerenciadorTesteSpawn.isTesteEmAndamento() && GerenciadorTesteSpawn.getTipoMobAtual() == tipoEntidade) {
            
            // Verdadeiro se a posição foi aceita
            boolean passouNoBlocoBase = cir.getReturnValue();
            
            // Unlike the other hooks, this one records both accepted and rejected positions.
            GerenciadorTesteSpawn.registrarSelecao(passouNoBlocoBase);
        }
    }
}
