// Stand-in for Minecraft's Screen: its widgets, focus and input dispatch. init(mc, w, h) sets the
// client, font and size, clears the widgets and calls init(), also when the same instance is
// shown again. Esc calls onClose, which closes the screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focado;
    private boolean arrastando;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        focado = null;
        init();
    }

    protected void init() {
    }

    public void removed() {
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends GuiEventListener> T addWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
    }

    public List<? extends GuiEventListener> children() { return children; }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        for (Renderable r : new ArrayList<>(renderables)) r.render(g, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderTransparentBackground(g);
    }

    public void renderTransparentBackground(GuiGraphics g) {
        g.fill(0, 0, width, height, 0xC0101010);
    }

    public void setFocused(GuiEventListener novo) {
        if (focado != null && focado != novo) focado.setFocused(false);
        if (novo != null) novo.setFocused(true);
        focado = novo;
    }

    protected void setInitialFocus(GuiEventListener alvo) { setFocused(alvo); }

    @Override
    public void setFocused(boolean focado) {
    }

    @Override
    public boolean isFocused() { return true; }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int botao) {
        for (GuiEventListener filho : new ArrayList<>(children)) {
            if (filho.mouseClicked(mouseX, mouseY, botao)) {
                setFocused(filho);
                if (botao == 0) arrastando = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int botao) {
        arrastando = false;
        return focado != null && focado.mouseReleased(mouseX, mouseY, botao);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int botao, double dragX, double dragY) {
        return focado != null && arrastando && botao == 0 && focado.mouseDragged(mouseX, mouseY, botao, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (GuiEventListener filho : children) {
            if (filho.isMouseOver(mouseX, mouseY)) return filho.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Tab and unhandled arrow keys never move focus between widgets here, unlike Minecraft,
        // which uses them for focus navigation.
        if (keyCode == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return focado != null && focado.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return focado != null && focado.charTyped(codePoint, modifiers);
    }

    public boolean shouldCloseOnEsc() { return true; }

    public void onClose() { minecraft.setScreen(null); }

    public boolean isPauseScreen() { return true; }
}
