package com.zalvinor.mixin;

import com.zalvinor.GerenciadorTesteSpawn;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelReader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public class MixinMobEspaco {

    /**
     * Verifica se um mob falhou no teste de espaço exigido pelo Minecraft (`checkSpawnObstruction`)
     * e registra a falha.
     */
    @Inject(method = "checkSpawnObstruction", at = @At("RETURN"))
    private void capturarFalhaDeEspaco(LevelReader level, CallbackInfoReturnable<Boolean> cir) {
        // At runtime this mixin is merged into Mob, so this is the mob; the Object cast is only
        // there to satisfy the compiler.
        Mob mob = (Mob)(Object)this;
        
        // Monitora apenas o tipo de mob do teste em andamento
        if (GerenciadorTesteSpawn.isTesteEmAndamento() && GerenciadorTesteSpawn.getTipoMobAtual() == mob.getType()) {
            
            // Only a false result, meaning the space check failed, is counted.
            if (!cir.getReturnValue()) {
                GerenciadorTesteSpawn.registrarFalhaDeEspaco();
            }
        }
    }
}
