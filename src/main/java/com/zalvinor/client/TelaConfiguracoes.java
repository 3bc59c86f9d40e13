/*
 * Builds a centered settings panel whose widgets read from and write to static fields on
 * ConfiguracoesMod, saving after every change. init reloads the stored settings and then stacks
 * the widgets 24 pixels apart in one column. Each toggle handler flips a flag, calls salvar, and
 * then rebuilds its button label with the same getter that built it. render draws a themed frame
 * and lets super draw the widgets. It then shows a tooltip for at most one hovered widget. Both
 * the back button and closing the screen lead to TelaVerificadorSpawn.
 */
package com.zalvinor.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public class TelaConfiguracoes extends Screen {
    private static final int LARGURA_JANELA = 280;
    private static final int ALTURA_JANELA = 224;

    private int posicaoX;
    private int posicaoY;

    private SliderVolumeGrade sliderVolume;
    private Button botaoEscolherSom;
    private Button botaoLimparMobs;
    private ControleDeslizanteMobCap sliderMobCap;
    private Button botaoVisaoNoturna;
    private Button botaoTema;
    private Button botaoVoltar;

    public TelaConfiguracoes() {
        super(Component.translatable("gui.zalvinor.config_title"));
    }

    @Override
    protected void init() {
        // Settings are reloaded before any widget is built, because the slider's starting value
        // and every button label are read from ConfiguracoesMod fields.
        ConfiguracoesMod.carregar();

        // Centers the fixed-size panel. A 480x270 scaled window gives posicaoX = (480-280)/2 = 100
        // and posicaoY = (270-224)/2 = 23. init runs again on resize, so these are recomputed
        // then.
        this.posicaoX = (this.width - LARGURA_JANELA) / 2;
        this.posicaoY = (this.height - ALTURA_JANELA) / 2;

        int larguraBotao = 200;
        // A 200-wide column that starts 40 pixels in leaves a 40-pixel margin on both sides of the
        // 280-wide panel.
        int xBotao = this.posicaoX + 40;

        // Slider de Volume
        this.sliderVolume = this.addRenderableWidget(new SliderVolumeGrade(xBotao, this.posicaoY + 30, larguraBotao, 20, ConfiguracoesMod.volumeSomGrade));

        // Botão de Som (sem som de clique)
        this.botaoEscolherSom = this.addRenderableWidget(new Button(
            Button.builder(getTextoBotaoSom(), b -> alternarSom())
                .bounds(xBotao, this.posicaoY + 54, larguraBotao, 20)
        ){
            // This button is an anonymous subclass fed by the builder, unlike the others, so that
            // it alone can override playDownSound.
            @Override
            public void playDownSound(SoundManager handler) {}
        });

        // Botão de Limpar Mobs
        this.botaoLimparMobs = this.addRenderableWidget(Button.builder(getTextoBotaoLimparMobs(), b -> alternarLimparMobs())
                .bounds(xBotao, this.posicaoY + 78, larguraBotao, 20).build());

        // Slider de MobCap
        this.sliderMobCap = this.addRenderableWidget(new ControleDeslizanteMobCap(xBotao, this.posicaoY + 102, larguraBotao, 20));

        // Botão de Visão Noturna
        this.botaoVisaoNoturna = this.addRenderableWidget(Button.builder(getTextoBotaoVisaoNoturna(), b -> alternarVisaoNoturna())
                .bounds(xBotao, this.posicaoY + 126, larguraBotao, 20).build());

        // Botão de Tema
        this.botaoTema = this.addRenderableWidget(Button.builder(getTextoBotaoTema(), b -> alternarTema())
                .bounds(xBotao, this.posicaoY + 150, larguraBotao, 20).build());

        // The back button is anchored to the panel bottom rather than the column: its y is
        // posicaoY + 196, and with its 20-pixel height it ends 8 pixels above the panel edge.
        this.botaoVoltar = this.addRenderableWidget(Button.builder(Component.translatable("gui.zalvinor.back"), b -> voltarParaMenuPrincipal())
                .bounds(xBotao, this.posicaoY + ALTURA_JANELA - 28, larguraBotao, 20).build());
    }

    private Component getTextoBotaoSom() {
        return Component.translatable("gui.zalvinor.sound_format", ConfiguracoesMod.obterSomAtual().obterNomeTraduzido());
    }

    private void alternarSom() {
        // The selection is advanced first, then the label is rebuilt from obterSomAtual, so the
        // label shows the new sound.
        ConfiguracoesMod.alternarProximoSom();
        this.botaoEscolherSom.setMessage(getTextoBotaoSom());
    }

    private Component getTextoBotaoLimparMobs() {
        if (ConfiguracoesMod.limparMobsAoIniciarTeste) {
            return Component.translatable("gui.zalvinor.clear_mobs_enabled");
        } else {
            return Component.translatable("gui.zalvinor.clear_mobs_disabled");
        }
    }

    private void alternarTema() {
        // render reads temaEscuro on every frame, so the new colors appear on the next frame
        // without rebuilding the widgets.
        ConfiguracoesMod.temaEscuro = !ConfiguracoesMod.temaEscuro;
        ConfiguracoesMod.salvar();
        this.botaoTema.setMessage(getTextoBotaoTema());
    }

    private Component getTextoBotaoTema() {
        if (ConfiguracoesMod.temaEscuro) {
            return Component.translatable("gui.zalvinor.theme_dark");
        } else {
            return Component.translatable("gui.zalvinor.theme_light");
        }
    }

    private void alternarLimparMobs() {
        ConfiguracoesMod.limparMobsAoIniciarTeste = !ConfiguracoesMod.limparMobsAoIniciarTeste;
        ConfiguracoesMod.salvar();
        this.botaoLimparMobs.setMessage(getTextoBotaoLimparMobs());
    }

    private Component getTextoBotaoVisaoNoturna() {
        if (ConfiguracoesMod.visaoNoturnaCavernas) {
            return Component.translatable("gui.zalvinor.night_vision_caves_enabled");
        } else {
            return Component.translatable("gui.zalvinor.night_vision_caves_disabled");
        }
    }

    private void alternarVisaoNoturna() {
        ConfiguracoesMod.visaoNoturnaCavernas = !ConfiguracoesMod.visaoNoturnaCavernas;
        ConfiguracoesMod.salvar();
        this.botaoVisaoNoturna.setMessage(getTextoBotaoVisaoNoturna());
    }

    /**
     * The null check guards against a screen with no client attached. onClose routes here too, so
     * Escape also goes to TelaVerificadorSpawn instead of just closing.
     */
    private void voltarParaMenuPrincipal() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(new TelaVerificadorSpawn());
        }
    }

    @Override
    public void onClose() {
        voltarParaMenuPrincipal();
    }

    /**
     * Left empty because render draws its own transparent backdrop before the panel; the default
     * background would otherwise be painted again when super.render runs after the panel fill.
     */
    @Override
    public void renderBackground(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public void render(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
        this.renderTransparentBackground(desenhista);

        // The four colors are chosen per frame from temaEscuro, so a theme toggle takes effect at
        // once.
        int corFundo = ConfiguracoesMod.temaEscuro ? 0xFF282828 : 0xFFC6C6C6;
        int corBordaClara = ConfiguracoesMod.temaEscuro ? 0xFF484848 : 0xFFFFFFFF;
        int corBordaEscura = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF555555;
        int corTitulo = ConfiguracoesMod.temaEscuro ? 0xFFFFFF : 0x303030;

        desenhista.fill(this.posicaoX, this.posicaoY, this.posicaoX + LARGURA_JANELA, this.posicaoY + ALTURA_JANELA, corFundo);
        // The top and left edges are light and the right and bottom edges are dark, each 2 pixels
        // thick, drawn after the fill so they sit on top of it.
        desenhista.fill(this.posicaoX, this.posicaoY, this.posicaoX + LARGURA_JANELA, this.posicaoY + 2, corBordaClara);
        desenhista.fill(this.posicaoX, this.posicaoY, this.posicaoX + 2, this.posicaoY + ALTURA_JANELA, corBordaClara);
        desenhista.fill(this.posicaoX + LARGURA_JANELA - 2, this.posicaoY, this.posicaoX + LARGURA_JANELA, this.posicaoY + ALTURA_JANELA, corBordaEscura);
        desenhista.fill(this.posicaoX, this.posicaoY + ALTURA_JANELA - 2, this.posicaoX + LARGURA_JANELA, this.posicaoY + ALTURA_JANELA, corBordaEscura);

        Component titulo = Component.translatable("gui.zalvinor.config_title");
        // A title 100 pixels wide gives tituloX = posicaoX + (280-100)/2 = posicaoX + 90.
        int tituloX = this.posicaoX + (LARGURA_JANELA - this.font.width(titulo)) / 2;
        desenhista.drawString(this.font, titulo, tituloX, this.posicaoY + 12, corTitulo, false);

        // The widgets are drawn after the panel so they appear over it, and the tooltips below are
        // drawn after the widgets so they appear above them.
        super.render(desenhista, mouseX, mouseY, partialTicks);

        // The else-if chain shows at most one tooltip, and the MobCap slider is checked first. The
        // null checks cover a render that happens before init has assigned the widgets.
        if (this.sliderMobCap != null && this.sliderMobCap.isHovered()) {
            List<Component> linhas = new ArrayList<>();
            linhas.add(Component.translatable("gui.zalvinor.mobcap_multiplier_tooltip_title"));
            linhas.add(Component.translatable("gui.zalvinor.mobcap_multiplier_tooltip_desc"));
            linhas.add(Component.translatable("gui.zalvinor.mobcap_multiplier_tooltip_warn"));
            desenhista.renderComponentTooltip(this.font, linhas, mouseX, mouseY);
        } else if (this.botaoLimparMobs != null && this.botaoLimparMobs.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.clear_mobs_desc"), mouseX, mouseY);
        } else if (this.botaoVisaoNoturna != null && this.botaoVisaoNoturna.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.night_vision_caves_desc"), mouseX, mouseY);
        } else if (this.botaoTema != null && this.botaoTema.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.theme_desc"), mouseX, mouseY);
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game world running while this screen is open.
        return false;
    }

    /**
     * A volume slider whose value stays in the 0 to 1 range kept by AbstractSliderButton.
     */
    public class SliderVolumeGrade extends AbstractSliderButton {
        public SliderVolumeGrade(int x, int y, int largura, int altura, double valorInicial) {
            super(x, y, largura, altura, Component.empty(), valorInicial);
            // The base constructor is given an empty message, so updateMessage is called here to
            // show the percentage before the slider is first moved.
            this.updateMessage();
        }

        @Override
        protected void applyValue() {
            // Stores the volume, sets the enabled flag true for any value above 0, and saves on
            // every change.
            ConfiguracoesMod.volumeSomGrade = (float) this.value;
            ConfiguracoesMod.somGradeAtivado = this.value > 0;
            ConfiguracoesMod.salvar();
        }

        @Override
        protected void updateMessage() {
            // A value of 0.456 becomes round(45.6) = 46, so the label shows 46 percent. Any value
            // that rounds to 0 shows the disabled label instead.
            int porcentagem = (int) Math.round(this.value * 100.0);
            if (porcentagem == 0) {
                this.setMessage(Component.translatable("gui.zalvinor.volume_disabled"));
            } else {
                this.setMessage(Component.translatable("gui.zalvinor.volume_percent", porcentagem));
            }
        }
    }
}
