// Stand-in for Mojang's Window: the GUI-scaled size of the game window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int largura;
    private final int altura;

    public Window(int largura, int altura) {
        this.largura = largura;
        this.altura = altura;
    }

    public int getGuiScaledWidth() { return largura; }
    public int getGuiScaledHeight() { return altura; }
}
