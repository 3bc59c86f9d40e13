package com.zalvinor.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundChangeDifficultyPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;

/**
 * Tela "Ajuda" do Mob Spawn Checker.
 *
 * Usa um painel centralizado compacto, com fundo, borda e título, e
 * {@link Screen#renderTransparentBackground} para escurecer o mundo por baixo.
 */
public class TelaExplicacaoFalhas extends Screen {

    // ─────────────────────── dimensões fixas da janela ───────────────────────
    /** Largura da janela central (px). */
    private static final int LARGURA_JANELA = 310;
    /** Altura da janela central (px). */
    private static final int ALTURA_JANELA = 224;

    /** Tela que estava aberta antes de abrir a Ajuda. */
    private final Screen telaAnterior;

    /** Chave de tradução do item "porta" que o jogador clicou (pode ser {@code null}). */
    private final String chaveDestaque;

    /** Posição X e Y calculadas (canto superior esquerdo da janela). */
    private int posicaoX;
    private int posicaoY;

    /** Altura total do conteúdo scrollável. */
    private int alturaTotalConteudo = 0;

    /** Registro de um item (bloco) de explicação. */
    public record ItemExplicacao(String chaveOrigem, Component titulo, Component descricao) {}

    private final List<ItemExplicacao> listaExplicacoes = new ArrayList<>();

    public TelaExplicacaoFalhas(Screen telaAnterior) {
        this(telaAnterior, null);
    }

    public TelaExplicacaoFalhas(Screen telaAnterior, String chaveDestaque) {
        super(Component.translatable("gui.zalvinor.help_title"));
        this.telaAnterior = telaAnterior;
        this.chaveDestaque = chaveDestaque;
        carregarExplicacoes();
    }

    /** Indica se a explicação atualmente aberta é a da dificuldade (precisa do change_difficulty). */
    private boolean ehDificuldade() {
        // Only the door.2 item shows the difficulty panel; any other key, or null, hides it and
        // restores the taller content area.
        return "gui.zalvinor.door.2".equals(chaveDestaque);
    }

    private void carregarExplicacoes() {
        listaExplicacoes.clear();
        // The order of the calls defines the display order and the order used by
        // calcularScrollParaItem; the first key must match chaveDestaque for the highlight and the
        // automatic scroll.
        adicionarItem("gui.zalvinor.door.1",
                "gui.zalvinor.door.1.title", "gui.zalvinor.explain.door.1.desc");
        adicionarItem("gui.zalvinor.door.2",
                "gui.zalvinor.door.2.title", "gui.zalvinor.explain.door.2.desc");
        adicionarItem("gui.zalvinor.door.3",
                "gui.zalvinor.door.3.title", "gui.zalvinor.explain.door.3.desc");
        adicionarItem("gui.zalvinor.door.4",
                "gui.zalvinor.door.4.title", "gui.zalvinor.explain.door.4.desc");
        adicionarItem("gui.zalvinor.door.5",
                "gui.zalvinor.door.5.title", "gui.zalvinor.explain.door.5.desc");
        adicionarItem("gui.zalvinor.door.6",
                "gui.zalvinor.door.6.title", "gui.zalvinor.explain.door.6.desc");
        adicionarItem("gui.zalvinor.door.7",
                "gui.zalvinor.door.7.title", "gui.zalvinor.explain.door.7.desc");
        adicionarItem("gui.zalvinor.door.8",
                "gui.zalvinor.door.8.title", "gui.zalvinor.explain.door.8.desc");
    }

    private void adicionarItem(String chaveOrigem, String chaveTitulo, String chaveDescricao) {
        listaExplicacoes.add(new ItemExplicacao(chaveOrigem,
                Component.translatable(chaveTitulo),
                Component.translatable(chaveDescricao)));
    }

    /**
     * Botões de dificuldade (subregião do change_difficulty). Guardam a
     * referência para poderem ser (des)habilitados/atualizados depois.
     */
    private final Map<Difficulty, Button> mapaBotoesDificuldade = new LinkedHashMap<>();

    @Override
    protected void init() {
        posicaoX = (this.width - LARGURA_JANELA) / 2;
        posicaoY = (this.height - ALTURA_JANELA) / 2;

        // Sincroniza a seleção com a dificuldade atual do mundo
        if (dificuldadeSelecionada == null) {
            dificuldadeSelecionada = obterDificuldadeAtual();
        }

        // Botão de voltar (seta no canto superior esquerdo da janela)
        this.addRenderableWidget(Button.builder(
                Component.literal("←"),
                b -> voltarParaTelaAnterior())
                .bounds(posicaoX + 4, posicaoY + 5, 14, 13)
                .build());

        // Botões de dificuldade dentro do painel (apenas para change_difficulty)
        if (ehDificuldade()) {
            // Buttons from a previous init are dropped along with the screen widgets; clearing
            // avoids keeping stale references.
            mapaBotoesDificuldade.clear();
            int areaX = posicaoX + 10;
            int painelDifY = posicaoY + ALTURA_JANELA - 35;
            int btnW = 70;
            int btnH = 18;
            int espacamento = 2;
            Difficulty[] dificuldades = {
                Difficulty.PEACEFUL, Difficulty.EASY, Difficulty.NORMAL, Difficulty.HARD
            };
            for (int i = 0; i < dificuldades.length; i++) {
                final Difficulty d = dificuldades[i];
                Button btn = Button.builder(Component.empty(),
                        b -> selecionarDificuldade(d))
                    .bounds(areaX + 1 + i * (btnW + espacamento), painelDifY + 12, btnW, btnH)
                    .build();
                this.addRenderableWidget(btn);
                mapaBotoesDificuldade.put(d, btn);
            }
            atualizarBotoesDificuldade();
        }

        // Scroll automático para o item clicado
        if (chaveDestaque != null) {
            calcularScrollParaItem(chaveDestaque);
        }
    }

    // ──────────────────── seletor de dificuldade ────────────────────

    /** Dificuldade atualmente selecionada. */
    private Difficulty dificuldadeSelecionada = null;

    /** Obtém a dificuldade atual do mundo, com fallback seguro. */
    private Difficulty obterDificuldadeAtual() {
        if (this.minecraft != null && this.minecraft.level != null) {
            return this.minecraft.level.getDifficulty();
        }
        // With no world loaded, NORMAL is only the value shown; nothing is applied.
        return Difficulty.NORMAL;
    }

    /** Indica se a dificuldade do mundo está travada. */
    private boolean isDificuldadeTravada() {
        if (this.minecraft != null && this.minecraft.level != null) {
            return this.minecraft.level.getLevelData().isDifficultyLocked();
        }
        // With no world loaded it counts as unlocked, but selecionarDificuldade returns early
        // anyway.
        return false;
    }

    /** Atualiza rótulos + estado dos botões conforme dificuldade / travamento. */
    private void atualizarBotoesDificuldade() {
        boolean travada = isDificuldadeTravada();
        Difficulty atual = dificuldadeSelecionada != null ? dificuldadeSelecionada : obterDificuldadeAtual();

        for (var entrada : mapaBotoesDificuldade.entrySet()) {
            Difficulty d = entrada.getKey();
            Button btn = entrada.getValue();
            boolean ehAtual = (d == atual);

            // Rótulo: ✔ na opção selecionada; nome da dificuldade nas demais
            Component rotulo = ehAtual
                ? Component.literal("§a✔ " + d.getDisplayName().getString())
                : d.getDisplayName();
            btn.setMessage(rotulo);

            // Botão desabilitado: travado, ou já é a seleção atual
            btn.active = !travada && !ehAtual;
        }
    }

    /** Aplica a dificuldade escolhida ao mundo e atualiza os botões. */
    private void selecionarDificuldade(Difficulty novaDificuldade) {
        // mc.level is used below without a new check, so it has to be non-null here.
        if (this.minecraft == null || this.minecraft.level == null) return;
        // Verifica de novo o travamento, que pode ter mudado com a tela aberta
        if (isDificuldadeTravada()) return;

        dificuldadeSelecionada = novaDificuldade;
        Minecraft mc = this.minecraft;

        try {
            // Changes the local copy right away, so the buttons and obterDificuldadeAtual reflect
            // the choice without waiting for the server.
            mc.level.getLevelData().setDifficulty(novaDificuldade);
        } catch (Throwable ignored) {}

        // In singleplayer the integrated server is changed directly; with a connection the request
        // also goes as a packet to the server.
        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().setDifficulty(novaDificuldade, false);
        }

        if (mc.getConnection() != null) {
            mc.getConnection().send(new ServerboundChangeDifficultyPacket(novaDificuldade));
        }

        // Feedback
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));

        if (mc.player != null) {
            mc.player.displayClientMessage(
                Component.translatable("message.zalvinor.difficulty_changed", novaDificuldade.getDisplayName()),
                true);
        }

        atualizarBotoesDificuldade();
    }

    /** Calcula o scroll Y para trazer o item específico ao topo. */
    private void calcularScrollParaItem(String chave) {
        int areaW = LARGURA_JANELA - 20;
        int larguraTexto = areaW - 16;
        int yAcumulado = 0;

        for (ItemExplicacao item : listaExplicacoes) {
            if (item.chaveOrigem().equals(chave)) {
                // The item's title lands 4 px below the top of the area. The offset is only
                // floored at 0 here: alturaTotalConteudo is filled by render, and init runs before
                // the first render, so render keeps it within maxScroll.
                scrollOffset = Math.max(0, yAcumulado - 4);
                break;
            }
            // Keep these increments (11 for the title, 10 per line, 6 of spacing) equal to the
            // ones in render, or the scroll lands off the item. Example: a 3-line description
            // before the target moves it 11 + 30 + 6 = 47 px down.
            yAcumulado += 11; // título
            List<FormattedCharSequence> linhas = this.font.split(item.descricao(), larguraTexto);
            yAcumulado += linhas.size() * 10 + 6;
        }
    }

    private void voltarParaTelaAnterior() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(telaAnterior);
        }
    }

    // ─────────────────────── scroll com a roda do mouse ─────────────────────

    /** Quantidade de scroll acumulada (em px) */
    private double scrollOffset = 0;

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Must match areaH in render; the difficulty panel takes 38 px more from the visible area.
        int areaVisivelH = ehDificuldade() ? ALTURA_JANELA - 68 : ALTURA_JANELA - 30;
        // alturaTotalConteudo is 0 until the first render, so until then maxScroll is 0 and the
        // event goes to super.
        int maxScroll = Math.max(0, alturaTotalConteudo - areaVisivelH);
        if (maxScroll > 0) {
            // Each wheel notch moves 18 px; positive scrollY (wheel up) reduces the offset, kept
            // between 0 and maxScroll.
            scrollOffset = Mth.clamp(
                scrollOffset - scrollY * 18,
                0,
                maxScroll
            );
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean isPauseScreen() {
        // Does not pause the singleplayer world while the Help is open.
        return false;
    }

    /**
     * Stays empty so super.render does not draw a background over the window already painted; the
     * darkening is done by renderTransparentBackground at the start of render.
     */
    @Override
    public void renderBackground(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
        // Não renderiza background algum
    }

    @Override
    public void render(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
        // ── Fundo transparente ──
        this.renderTransparentBackground(desenhista);

        // ── Cores por tema (respeita ConfiguracoesMod.temaEscuro) ──
        int corFundo   = ConfiguracoesMod.temaEscuro ? 0xFF282828 : 0xFFC6C6C6;
        int corBordaClara = ConfiguracoesMod.temaEscuro ? 0xFF484848 : 0xFFFFFFFF;
        int corBordaEscura = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF555555;
        int corTitulo  = ConfiguracoesMod.temaEscuro ? 0xFFFFFF : 0x303030;

        // ── Fundo da janela (opaco) ──
        desenhista.fill(posicaoX, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corFundo);

        // Bordas estilo vanilla
        desenhista.fill(posicaoX, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + 2, corBordaClara);
        desenhista.fill(posicaoX, posicaoY, posicaoX + 2, posicaoY + ALTURA_JANELA, corBordaClara);
        desenhista.fill(posicaoX + LARGURA_JANELA - 2, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corBordaEscura);
        desenhista.fill(posicaoX, posicaoY + ALTURA_JANELA - 2, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corBordaEscura);

        // ── Título da janela (centralizado) ──
        Component titulo = Component.translatable("gui.zalvinor.help_title");
        int tituloX = posicaoX + (LARGURA_JANELA - this.font.width(titulo)) / 2;
        desenhista.drawString(this.font, titulo, tituloX, posicaoY + 7, corTitulo, false);

        // ── Botões (seta voltar) — deve vir DEPOIS do fundo da janela para ficar visível ──
        super.render(desenhista, mouseX, mouseY, partialTicks);

        // =================================================================
        // ÁREA DE CONTEÚDO — scrollável com scissor
        // =================================================================
        int areaX = posicaoX + 10;
        int areaY = posicaoY + 22;
        int areaW = LARGURA_JANELA - 20;
        int areaH = ehDificuldade() ? ALTURA_JANELA - 68 : ALTURA_JANELA - 30;

        // Fundo da área (subpanel)
        int corFundoArea = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF222222;
        int corBordaAreaEscura = ConfiguracoesMod.temaEscuro ? 0xFF0A0A0A : 0xFF111111;
        int corBordaAreaClara = ConfiguracoesMod.temaEscuro ? 0xFF353535 : 0xFF444444;

        desenhista.fill(areaX, areaY, areaX + areaW, areaY + areaH, corFundoArea);
        desenhista.fill(areaX,          areaY,           areaX + areaW,     areaY + 1,      corBordaAreaEscura);
        desenhista.fill(areaX,          areaY,           areaX + 1,         areaY + areaH,  corBordaAreaEscura);
        desenhista.fill(areaX + areaW - 1, areaY,        areaX + areaW,     areaY + areaH,  corBordaAreaClara);
        desenhista.fill(areaX,          areaY + areaH - 1, areaX + areaW,   areaY + areaH,  corBordaAreaClara);

        // ── Conteúdo recortado ──
        desenhista.enableScissor(areaX + 1, areaY + 1, areaX + areaW - 1, areaY + areaH - 1);

        // The block starts 6 px below the top of the area and moves up with the scroll.
        int yAtual = areaY + 6 - (int) scrollOffset;
        // Margem lateral de 16px no total
        int larguraTexto = areaW - 16;

        for (ItemExplicacao item : listaExplicacoes) {
            boolean emDestaque = (chaveDestaque != null && item.chaveOrigem().equals(chaveDestaque));

            // Altura deste bloco: título (11) + linhas do texto + espaço (4)
            List<FormattedCharSequence> linhas = this.font.split(item.descricao(), larguraTexto);
            int alturaBloco = 11 + linhas.size() * 10 + 4;

            // ── Fundo de destaque (apenas para o item clicado) ──
            if (emDestaque) {
                // Translucent band plus a 2 px opaque bar on the left, from 2 px above the title
                // to the end of the text.
                desenhista.fill(areaX + 3, yAtual - 2,
                        areaX + areaW - 8, yAtual + alturaBloco - 3,
                        0x33FFAA00);
                desenhista.fill(areaX + 3, yAtual - 2,
                        areaX + 5, yAtual + alturaBloco - 3,
                        0xFFFFAA00);
            }

            // ── Título do item ──
            String prefixo = emDestaque ? "§6▶ " : "§e• ";
            desenhista.drawString(this.font,
                    prefixo + item.titulo().getString(),
                    areaX + (emDestaque ? 8 : 6), yAtual,
                    emDestaque ? 0xFFFF55 : 0xFFFFAA, false);
            yAtual += 11;

            // ── Explicação (quebrada em linhas pela fonte) ──
            for (FormattedCharSequence linha : linhas) {
                desenhista.drawString(this.font, linha, areaX + (emDestaque ? 14 : 12), yAtual, 0xDDDDDD, false);
                yAtual += 10;
            }
            yAtual += 6;
        }

        // Altura total do conteúdo (para scroll)
        alturaTotalConteudo = yAtual + (int) scrollOffset - (areaY + 6);

        desenhista.disableScissor();

        // ── Scrollbar ──
        int maxScroll = Math.max(0, alturaTotalConteudo - areaH);
        scrollOffset = Math.min(scrollOffset, maxScroll);
        if (maxScroll > 0) {
            int barraX = areaX + areaW - 5;
            int alturaTrilho = areaH - 4;
            // Thumb proportional to the visible fraction, at least 12 px. Example: areaH 194,
            // content 400, track 190 gives 194 / 400 * 190 = 92 px.
            int alturaPolegar = Math.max(12, (int)((float) areaH / alturaTotalConteudo * alturaTrilho));
            // Maps the offset from 0..maxScroll onto the free track; in the example above, offset
            // 206 (the maximum) puts the thumb at 190 - 92 = 98 px from the top of the track.
            int yPolegar = areaY + 2 + (int)((float) scrollOffset / maxScroll * (alturaTrilho - alturaPolegar));
            // Fundo da scrollbar
            desenhista.fill(barraX, areaY + 2, barraX + 3, areaY + 2 + alturaTrilho, 0x55000000);
            // Polegar
            desenhista.fill(barraX, yPolegar, barraX + 3, yPolegar + alturaPolegar, 0xFF888888);
        }

        // ── Painel de seleção de dificuldade (só para change_difficulty) ──
        if (ehDificuldade()) {
            int painelDifY = posicaoY + ALTURA_JANELA - 35;

            Component labelTitulo = Component.translatable("gui.zalvinor.change_difficulty");
            int corTextoDif = ConfiguracoesMod.temaEscuro ? 0xFFEEEEEE : 0x222222;
            desenhista.drawString(this.font, labelTitulo, areaX + 2, painelDifY, corTextoDif, false);

            // Aviso se dificuldade travada
            if (isDificuldadeTravada()) {
                desenhista.drawString(this.font,
                    Component.translatable("gui.zalvinor.difficulty_locked"),
                    areaX + 4 + this.font.width(labelTitulo), painelDifY, 0xAA0000, false);
            }
        }
    }
}
