// Stand-in for Minecraft's EditBox: a one-line text field that takes typing when focused.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font fonte;
    private String valor = "";
    private int tamanhoMaximo = 32;
    private Consumer<String> ouvinte;
    private Component dica;

    public EditBox(Font fonte, int x, int y, int largura, int altura, Component mensagem) {
        super(x, y, largura, altura, mensagem);
        this.fonte = fonte;
    }

    public String getValue() { return valor; }

    public void setValue(String novo) {
        valor = novo.length() > tamanhoMaximo ? novo.substring(0, tamanhoMaximo) : novo;
        if (ouvinte != null) ouvinte.accept(valor);
    }

    public void setMaxLength(int tamanho) {
        tamanhoMaximo = tamanho;
        if (valor.length() > tamanho) setValue(valor.substring(0, tamanho));
    }

    public void setResponder(Consumer<String> ouvinte) { this.ouvinte = ouvinte; }
    public void setHint(Component dica) { this.dica = dica; }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // With no cursor, typing always appends at the end, and § is accepted, unlike Minecraft,
        // which inserts at the cursor and rejects §.
        if (!isFocused() || !active || c < ' ' || valor.length() >= tamanhoMaximo) return false;
        setValue(valor + c);
        return true;
    }

    /** Backspace deletes the last character. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Delete, the arrows and copy and paste do nothing here, unlike Minecraft's EditBox.
        if (!isFocused() || !active) return false;
        if (keyCode == 259 && !valor.isEmpty()) {
            setValue(valor.substring(0, valor.length() - 1));
            return true;
        }
        return false;
    }

    /** A click inside focuses the box; one outside takes the focus away. */
    @Override
    public boolean mouseClicked(double mx, double my, int botao) {
        boolean dentro = clicked(mx, my);
        setFocused(dentro && active);
        return dentro && active;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!valor.isEmpty()) g.drawString(fonte, valor, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0, true);
        else if (dica != null && !isFocused()) g.drawString(fonte, dica, getX() + 4, getY() + (height - 8) / 2, 0x808080, false);
    }
}
