// Stand-in for Minecraft's AbstractSliderButton: a value from 0 to 1 set by clicking, dragging or
// the arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int largura, int altura, Component mensagem, double valor) {
        super(x, y, largura, altura, mensagem);
        this.value = valor;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    private void setValueFromMouse(double mx) {
        setValue((mx - (getX() + 4)) / (width - 8));
    }

    private void setValue(double novo) {
        double antigo = value;
        value = Mth.clamp(novo, 0.0, 1.0);
        if (antigo != value) applyValue();
        updateMessage();
    }

    @Override
    public void onClick(double mx, double my) { setValueFromMouse(mx); }

    @Override
    protected void onDrag(double mx, double my, double dx, double dy) { setValueFromMouse(mx); }

    /** Sliders play their click when released. */
    @Override
    public void playDownSound(SoundManager sons) {
    }

    @Override
    public void onRelease(double mx, double my) { super.playDownSound(net.minecraft.client.Minecraft.getInstance().getSoundManager()); }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The arrow keys change the value at once, unlike Minecraft, where Enter or Space must
        // first let the slider take them.
        if (keyCode != 263 && keyCode != 262) return false;
        setValue(value + (keyCode == 263 ? -1.0 : 1.0) / (width - 8));
        return true;
    }
}
