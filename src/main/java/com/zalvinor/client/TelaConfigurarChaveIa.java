/*
 * Shows a popup that edits the stored AI key and then returns control to the screen that opened
 * it. The text field starts from ConfiguracoesMod. Saving trims the key, stores and saves it, and
 * restores the previous screen. If the key is non-empty and that screen is a TelaResultadoSpawn,
 * saving also asks it to run its AI query. The local-diagnosis button returns and runs the local
 * diagnosis, and cancel returns without saving. The link button opens a confirmation screen that
 * always comes back to this same instance.
 */
package com.zalvinor.client;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class TelaConfigurarChaveIa extends Screen {
    private static final int LARGURA_POPUP = 260;
    private static final int ALTURA_POPUP = 168;

    private static final String URL_API_KEY = "https://aistudio.google.com/app/apikey";

    /**
     * Every exit path restores this screen, and its type decides whether a follow-up action runs.
     */
    private final Screen telaAnterior;

    private EditBox campoChave;

    private int posicaoX;
    private int posicaoY;

    public TelaConfigurarChaveIa(Screen telaAnterior) {
        super(Component.translatable("gui.zalvinor.ai.popup_title"));
        this.telaAnterior = telaAnterior;
    }

    @Override
    protected void init() {
        // Centers the popup. A 480x270 window gives (480-260)/2 = 110 and (270-168)/2 = 51.
        this.posicaoX = (this.width - LARGURA_POPUP) / 2;
        this.posicaoY = (this.height - ALTURA_POPUP) / 2;

        this.addRenderableWidget(Button.builder(Component.translatable("gui.zalvinor.ai.open_link_button"), b -> abrirLinkChave())
                .bounds(this.posicaoX + 15, this.posicaoY + 44, 230, 20)
                .build());

        this.campoChave = new EditBox(this.font, this.posicaoX + 15, this.posicaoY + 70, 230, 20, Component.translatable("gui.zalvinor.ai.key_label"));
        // Typed input is capped at 128 characters. The field starts with the stored key, or empty
        // when the stored value is null.
        this.campoChave.setMaxLength(128);
        this.campoChave.setValue(ConfiguracoesMod.chaveApiGemini != null ? ConfiguracoesMod.chaveApiGemini : "");
        this.campoChave.setHint(Component.translatable("gui.zalvinor.ai.key_hint"));
        this.addRenderableWidget(this.campoChave);
        // Giving the field initial focus lets typing go straight into it.
        this.setInitialFocus(this.campoChave);

        this.addRenderableWidget(Button.builder(Component.translatable("gui.zalvinor.ai.save_button"), b -> salvarChaveEDiagnosticar())
                .bounds(this.posicaoX + 15, this.posicaoY + 98, 230, 20)
                .build());

        // The two bottom buttons share a row: 150 wide at +15 and 75 wide at +170. That leaves a
        // 5-pixel gap, and both right edges line up at +245 with the full-width buttons above.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.zalvinor.ai.use_local_button"), b -> usarDiagnosticoLocal())
                .bounds(this.posicaoX + 15, this.posicaoY + 124, 150, 20)
                .build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.zalvinor.ai.cancel_button"), b -> cancelar())
                .bounds(this.posicaoX + 170, this.posicaoY + 124, 75, 20)
                .build());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Enter, keypad Enter and Escape are handled before super, so Enter saves whichever widget
        // has focus and Escape cancels instead of running the default close.
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            salvarChaveEDiagnosticar();
            return true;
        } else if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            cancelar();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void abrirLinkChave() {
        if (this.minecraft != null) {
            // The callback returns to this instance whether or not the user confirmed. Returning
            // runs init again, which rebuilds the field from the stored key.
            this.minecraft.setScreen(new ConfirmLinkScreen((confirmado) -> {
                if (confirmado) {
                    Util.getPlatform().openUri(URL_API_KEY);
                }
                this.minecraft.setScreen(this);
            }, URL_API_KEY, true));
        }
    }

    private void cancelar() {
        if (this.minecraft != null) {
            // Returns without touching the stored key.
            this.minecraft.setScreen(telaAnterior);
        }
    }

    private void salvarChaveEDiagnosticar() {
        // The trim drops surrounding whitespace, for example from a paste. A missing field yields
        // an empty key, and an empty key is still stored and saved, which replaces any previous
        // value.
        String chave = this.campoChave != null ? this.campoChave.getValue().trim() : "";
        ConfiguracoesMod.chaveApiGemini = chave;
        ConfiguracoesMod.salvar();

        if (this.minecraft != null) {
            this.minecraft.setScreen(telaAnterior);
            // The previous screen is restored before it is asked to query. The query runs only
            // when the key is non-empty and the screen is a TelaResultadoSpawn; any other screen
            // is just shown again.
            if (!chave.isEmpty() && telaAnterior instanceof TelaResultadoSpawn telaResultado) {
                telaResultado.consultarIa();
            }
        }
    }

    private void usarDiagnosticoLocal() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(telaAnterior);
            if (telaAnterior instanceof TelaResultadoSpawn telaResultado) {
                // Runs whether or not a key is stored, and leaves the stored key unchanged.
                telaResultado.executarDiagnosticoLocal();
            }
        }
    }

    /**
     * Left empty because render draws its own transparent backdrop before the popup, so the
     * default background is not painted again when super.render runs.
     */
    @Override
    public void renderBackground(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public void render(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
        this.renderTransparentBackground(desenhista);

        int corFundo = ConfiguracoesMod.temaEscuro ? 0xFF282828 : 0xFFC6C6C6;
        int corBordaClara = ConfiguracoesMod.temaEscuro ? 0xFF484848 : 0xFFFFFFFF;
        int corBordaEscura = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF555555;
        int corTitulo = ConfiguracoesMod.temaEscuro ? 0xFFFFFF : 0x303030;
        int corTexto = ConfiguracoesMod.temaEscuro ? 0xFFCCCCCC : 0x404040;

        desenhista.fill(this.posicaoX, this.posicaoY, this.posicaoX + LARGURA_POPUP, this.posicaoY + ALTURA_POPUP, corFundo);
        desenhista.fill(this.posicaoX, this.posicaoY, this.posicaoX + LARGURA_POPUP, this.posicaoY + 2, corBordaClara);
        desenhista.fill(this.posicaoX, this.posicaoY, this.posicaoX + 2, this.posicaoY + ALTURA_POPUP, corBordaClara);
        desenhista.fill(this.posicaoX + LARGURA_POPUP - 2, this.posicaoY, this.posicaoX + LARGURA_POPUP, this.posicaoY + ALTURA_POPUP, corBordaEscura);
        desenhista.fill(this.posicaoX, this.posicaoY + ALTURA_POPUP - 2, this.posicaoX + LARGURA_POPUP, this.posicaoY + ALTURA_POPUP, corBordaEscura);

        Component titulo = Component.translatable("gui.zalvinor.ai.popup_title");
        int larguraTitulo = this.font.width(titulo);
        desenhista.drawString(this.font, titulo, this.posicaoX + (LARGURA_POPUP - larguraTitulo) / 2, this.posicaoY + 12, corTitulo, false);

        Component desc = Component.translatable("gui.zalvinor.ai.popup_desc");
        int larguraDesc = this.font.width(desc);
        desenhista.drawString(this.font, desc, this.posicaoX + (LARGURA_POPUP - larguraDesc) / 2, this.posicaoY + 28, corTexto, false);

        super.render(desenhista, mouseX, mouseY, partialTicks);
    }
}
