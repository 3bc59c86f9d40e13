// Stand-in for Minecraft's Button, made with Button.builder(...).bounds(...).build().
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Records only its centred label through AbstractWidget, unlike Minecraft's button, which also
 * draws its background sprite.
 */
public class Button extends AbstractWidget {
    public interface OnPress {
        void onPress(Button botao);
    }

    private final OnPress aoPressionar;

    protected Button(Builder b) {
        super(b.x, b.y, b.largura, b.altura, b.mensagem);
        this.aoPressionar = b.aoPressionar;
    }

    public static Builder builder(Component mensagem, OnPress aoPressionar) {
        return new Builder(mensagem, aoPressionar);
    }

    public void onPress() { aoPressionar.onPress(this); }

    @Override
    public void onClick(double mx, double my) { onPress(); }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!active || !visible || (keyCode != 257 && keyCode != 32 && keyCode != 335)) return false;
        playDownSound(net.minecraft.client.Minecraft.getInstance().getSoundManager());
        onPress();
        return true;
    }

    public static class Builder {
        private final Component mensagem;
        private final OnPress aoPressionar;
        private int x, y, largura = 150, altura = 20;

        Builder(Component mensagem, OnPress aoPressionar) {
            this.mensagem = mensagem;
            this.aoPressionar = aoPressionar;
        }

        public Builder bounds(int x, int y, int largura, int altura) {
            this.x = x;
            this.y = y;
            this.largura = largura;
            this.altura = altura;
            return this;
        }

        public Button build() { return new Button(this); }
    }
}
