// Stand-in for Minecraft's AbstractWidget: a box with a label that can be hovered and clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    private int x, y;
    protected int width, height;
    private Component message;
    public boolean active = true;
    public boolean visible = true;
    protected boolean isHovered;
    private boolean focado;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setWidth(int width) { this.width = width; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public boolean isHovered() { return isHovered; }
    public boolean isActive() { return visible && active; }

    @Override
    public void setFocused(boolean focado) { this.focado = focado; }

    @Override
    public boolean isFocused() { return focado; }

    @Override
    public boolean isMouseOver(double mx, double my) {
        return isActive() && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    protected boolean clicked(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        renderWidget(g, mouseX, mouseY, partialTick);
    }

    /**
     * Records the centred label, unlike Minecraft, where this method is abstract and each widget
     * draws itself.
     */
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int botao) {
        if (!active || !visible || botao != 0 || !clicked(mx, my)) return false;
        playDownSound(Minecraft.getInstance().getSoundManager());
        onClick(mx, my);
        return true;
    }

    @Override
    public boolean mouseReleased(double mx, double my, int botao) {
        if (botao != 0) return false;
        onRelease(mx, my);
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int botao, double dx, double dy) {
        if (botao != 0 || !active || !visible) return false;
        onDrag(mx, my, dx, dy);
        return true;
    }

    public void onClick(double mx, double my) {
    }

    public void onRelease(double mx, double my) {
    }

    protected void onDrag(double mx, double my, double dx, double dy) {
    }

    public void playDownSound(SoundManager sons) {
        sons.play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }
}
