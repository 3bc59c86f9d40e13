// Stand-in for Minecraft's GuiEventListener: what receives mouse and key input.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int botao) { return false; }

    default boolean mouseReleased(double mouseX, double mouseY, int botao) { return false; }

    default boolean mouseDragged(double mouseX, double mouseY, int botao, double dragX, double dragY) { return false; }

    default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    default boolean keyPressed(int keyCode, int scanCode, int modifiers) { return false; }

    default boolean charTyped(char codePoint, int modifiers) { return false; }

    default boolean isMouseOver(double mouseX, double mouseY) { return false; }

    void setFocused(boolean focado);

    boolean isFocused();
}
