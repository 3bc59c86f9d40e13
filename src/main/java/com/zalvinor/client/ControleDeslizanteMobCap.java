/*
 * A slider that edits the mob-cap multiplier in ConfiguracoesMod, mapping its 0-to-1 position to
 * the whole numbers 1 to 4, saving each change and optionally notifying a callback.
 */
package com.zalvinor.client;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;

public class ControleDeslizanteMobCap extends AbstractSliderButton {
    private final Runnable aoMudarValor;

    public ControleDeslizanteMobCap(int x, int y, int largura, int altura) {
        this(x, y, largura, altura, null);
    }

    public ControleDeslizanteMobCap(int x, int y, int largura, int altura, Runnable aoMudarValor) {
        // The starting position uses the inverse mapping: a multiplier of 3 gives (3-1)/3 ≈ 0.667.
        super(x, y, largura, altura, Component.empty(), (ConfiguracoesMod.multiplicadorMobCap - 1) / 3.0);
        this.aoMudarValor = aoMudarValor;
        this.updateMessage();
    }

    @Override
    protected void applyValue() {
        // Mapeia value [0.0 a 1.0] para um range de [1 a 4]
        int novoMult = 1 + (int) Math.round(this.value * 3);
        // Saves and runs the callback only when the rounded step changes, so dragging within one
        // step writes nothing. Example: a value of 0.4 gives round(1.2) = 1, so the multiplier is
        // 2.
        if (novoMult != ConfiguracoesMod.multiplicadorMobCap) {
            ConfiguracoesMod.multiplicadorMobCap = novoMult;
            ConfiguracoesMod.salvar();
            if (this.aoMudarValor != null) {
                this.aoMudarValor.run();
            }
        }
    }

    @Override
    protected void updateMessage() {
        int mult = 1 + (int) Math.round(this.value * 3);
        // A multiplier of 1 shows the default label; higher multipliers show the number.
        if (mult <= 1) {
            this.setMessage(Component.translatable("gui.zalvinor.mobcap_multiplier_label_default"));
        } else {
            this.setMessage(Component.translatable("gui.zalvinor.mobcap_multiplier_label", mult));
        }
    }
}
