/*
 * Scales the per-chunk mob cap that MobCategory.getMaxInstancesPerChunk returns by the mod's
 * configured multiplier, which is read again on every call.
 */
package com.zalvinor.mixin;

import com.zalvinor.client.ConfiguracoesMod;

import net.minecraft.world.entity.MobCategory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MobCategory.class)
public class MixinMobCategory {

    /**
     * Multiplica o limite base do MobCap de acordo com o multiplicador configurado no mod.
     */
    @Inject(method = "getMaxInstancesPerChunk", at = @At("RETURN"), cancellable = true)
    private void multiplicarLimiteMobCap(CallbackInfoReturnable<Integer> cir) {
        int limiteOriginal = cir.getReturnValue();
        
        // A cap of zero stays zero, and a multiplier of 1 or less leaves the original value
        // untouched.
        if (limiteOriginal > 0 && ConfiguracoesMod.multiplicadorMobCap > 1) {
            // For example, a cap of 70 with a multiplier of 3 returns 210.
            cir.setReturnValue(limiteOriginal * ConfiguracoesMod.multiplicadorMobCap);
        }
    }
}
