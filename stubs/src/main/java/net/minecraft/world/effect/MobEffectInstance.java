// Stand-in for Minecraft's MobEffectInstance: an effect with its duration (-1 is infinite).
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> efeito;
    private int duracao;

    public MobEffectInstance(Holder<MobEffect> efeito, int duracao, int amplificador, boolean ambiente, boolean particulas,
            boolean icone) {
        this.efeito = efeito;
        this.duracao = duracao;
    }

    public Holder<MobEffect> getEffect() { return efeito; }

    /** One tick less; true once a finite effect has run out. */
    public boolean contarTick() {
        return duracao != -1 && --duracao <= 0;
    }
}
