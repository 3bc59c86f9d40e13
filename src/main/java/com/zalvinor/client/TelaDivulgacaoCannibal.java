/*
 * Shows a centred panel telling the player that another mod is not installed. A download button
 * opens that mod's web page in the system browser, and a back button returns to the previous
 * screen. Between them runs a slideshow of four banner textures: each shows for
 * DURACAO_POR_FRAME_MS and blends into the next over the last DURACAO_CROSSFADE_MS. The arrow
 * buttons step through the banners and pause automatic advance for PAUSA_MANUAL_MS.
 */
package com.zalvinor.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.net.URI;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class TelaDivulgacaoCannibal extends Screen {

    /**
     * Assigned in the static block at the end of the class, as is BANNERS_ANIMADOS.
     */
    private static final ResourceLocation TEXTURA_ICONE;
    private static final String LINK_CURSEFORGE = "https://www.curseforge.com/minecraft/mc-mods/cannibalvillages";
    private static final ResourceLocation[] BANNERS_ANIMADOS;

    /**
     * A frame lasts 1800 ms in total, the last 600 of which are the crossfade, so each banner
     * shows alone and fully opaque for 1200 ms.
     */
    private static final long DURACAO_POR_FRAME_MS = 1800;
    private static final long DURACAO_CROSSFADE_MS = 600;
    /**
     * After a manual step the slideshow stays still for 10 seconds.
     */
    private static final long PAUSA_MANUAL_MS = 10000;

    private final Screen telaAnterior;
    
    private static final int LARGURA_JANELA = 260;
    private static final int ALTURA_JANELA = 186;
    private int posicaoX;
    private int posicaoY;

    /**
     * Index into BANNERS_ANIMADOS, kept in range by modulo arithmetic wherever it changes.
     */
    private int frameAtual = 0;
    /**
     * Util.getMillis timestamp of when the current frame began; tempoPausadoAte is the deadline
     * until which automatic advance is paused, with 0 meaning no pause.
     */
    private long momentoUltimoAvanco = 0L;
    private long tempoPausadoAte = 0L;

    public TelaDivulgacaoCannibal(Screen telaAnterior) {
        super(Component.translatable("gui.zalvinor.cannibal.title"));
        this.telaAnterior = telaAnterior;
    }

    @Override
    protected void init() {
        this.posicaoX = (this.width - LARGURA_JANELA) / 2;
        this.posicaoY = (this.height - ALTURA_JANELA) / 2;

        int bannerX = this.posicaoX + 25;
        int bannerY = this.posicaoY + 58;
        int bannerLargura = 210;
        int bannerAltura = 64;

        // Restarts the timer each time the screen is initialised, including on resize, so the
        // current banner gets its full duration.
        this.momentoUltimoAvanco = Util.getMillis();
        this.tempoPausadoAte = 0L;

        // Both arrows sit just inside the banner's edges and are vertically centred: 64 / 2 - 10
        // places the 20-pixel button in the middle.
        this.addRenderableWidget(Button.builder(Component.literal("<"), b -> alternarBannerManualmente(-1))
                .bounds(bannerX + 3, bannerY + bannerAltura / 2 - 10, 14, 20)
                .build());

        this.addRenderableWidget(Button.builder(Component.literal(">"), b -> alternarBannerManualmente(1))
                .bounds(bannerX + bannerLargura - 17, bannerY + bannerAltura / 2 - 10, 14, 20)
                .build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.zalvinor.cannibal.download"), b -> abrirLinkMod())
                .bounds(this.posicaoX + 25, this.posicaoY + 132, 210, 20)
                .build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.zalvinor.cannibal.back"), b -> onClose())
                .bounds(this.posicaoX + 25, this.posicaoY + 156, 210, 20)
                .build());
    }
    
    private void alternarBannerManualmente(int direcao) {
        int totalFrames = BANNERS_ANIMADOS.length;
        // Adding totalFrames before the modulo keeps the result non-negative: stepping -1 from
        // frame 0 gives (0 - 1 + 4) % 4 = 3.
        this.frameAtual = (this.frameAtual + direcao + totalFrames) % totalFrames;
        
        // Sets the pause deadline and restarts the frame timer, so automatic advance resumes with
        // a full frame once the pause ends.
        this.tempoPausadoAte = Util.getMillis() + PAUSA_MANUAL_MS;
        this.momentoUltimoAvanco = Util.getMillis();
    }

    private void abrirLinkMod() {
        // Any failure to open the page is swallowed and the screen stays as it is.
        try {
            Util.getPlatform().openUri(URI.create(LINK_CURSEFORGE));
        } catch (Exception ignored) {
        }
    }

    /**
     * Used by the back button and by the standard close key, returning to the screen that opened
     * this one instead of closing all screens.
     */
    @Override
    public void onClose() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.telaAnterior);
        }
    }

    /**
     * Empty so the base render, called last, draws no background over the panel; render draws the
     * dimmed overlay itself.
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

        desenhista.fill(posicaoX, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corFundo);
        desenhista.fill(posicaoX, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + 2, corBordaClara);
        desenhista.fill(posicaoX, posicaoY, posicaoX + 2, posicaoY + ALTURA_JANELA, corBordaClara);
        desenhista.fill(posicaoX + LARGURA_JANELA - 2, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corBordaEscura);
        desenhista.fill(posicaoX, posicaoY + ALTURA_JANELA - 2, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corBordaEscura);

        if (TEXTURA_ICONE != null) {
            // The icon is drawn at 16x16 from a 16x16 texture.
            desenhista.blit(TEXTURA_ICONE, posicaoX + 16, posicaoY + 10, 0f, 0f, 16, 16, 16, 16);
        }
        
        int corTitulo = ConfiguracoesMod.temaEscuro ? 0xFFFFFF : 0x202020;
        desenhista.drawString(this.font, this.title, posicaoX + 38, posicaoY + 14, corTitulo, false);

        Component texto1 = Component.translatable("gui.zalvinor.cannibal.not_installed");
        int t1X = posicaoX + (LARGURA_JANELA - this.font.width(texto1)) / 2;
        int corTexto1 = ConfiguracoesMod.temaEscuro ? 0xFFEEEEEE : 0x303030;
        desenhista.drawString(this.font, texto1, t1X, posicaoY + 31, corTexto1, false);

        Component texto2 = Component.translatable("gui.zalvinor.cannibal.want_to_download");
        int t2X = posicaoX + (LARGURA_JANELA - this.font.width(texto2)) / 2;
        int corTexto2 = ConfiguracoesMod.temaEscuro ? 0xFFAAAAAA : 0x505050;
        desenhista.drawString(this.font, texto2, t2X, posicaoY + 43, corTexto2, false);

        int bannerX = posicaoX + 25;
        int bannerY = posicaoY + 58;
        int bannerLargura = 210;
        int bannerAltura = 64;

        // A grey 1-pixel border and dark backing are drawn behind the banner.
        desenhista.fill(bannerX - 1, bannerY - 1, bannerX + bannerLargura + 1, bannerY + bannerAltura + 1, 0xFF444444);
        desenhista.fill(bannerX, bannerY, bannerX + bannerLargura, bannerY + bannerAltura, 0xFF222222);

        renderizarBannersAnimados(desenhista, bannerX, bannerY, bannerLargura, bannerAltura);

        // Buttons are drawn last, so the arrows appear over the banner.
        super.render(desenhista, mouseX, mouseY, partialTicks);
    }

    /**
     * Frames advance by elapsed wall-clock time rather than per render call, so the speed does not
     * depend on frame rate.
     */
    private void renderizarBannersAnimados(GuiGraphics desenhista, int x, int y, int largura, int altura) {
        int totalFrames = BANNERS_ANIMADOS.length;
        long agora = Util.getMillis();
        float alphaTransicao = 0.0F;
        int indiceProximo = (this.frameAtual + 1) % totalFrames;

        // Moving momentoUltimoAvanco forward on every frame of the pause means no crossfade starts
        // during it, and the frame counts from zero once it ends.
        if (agora < this.tempoPausadoAte) {
            // Se estiver pausado pela navegação manual, apenas renderiza o frame atual estático
            this.momentoUltimoAvanco = agora;
        } else {
            long tempoNoFrame = agora - this.momentoUltimoAvanco;
            
            // Se a transição (crossfade) terminou, muda para o próximo frame de fato
            if (tempoNoFrame >= DURACAO_POR_FRAME_MS) {
                // Only one frame is advanced even if several durations have passed, for example
                // after a lag spike, and the timer restarts at now.
                this.frameAtual = (this.frameAtual + 1) % totalFrames;
                this.momentoUltimoAvanco = agora;
                tempoNoFrame = 0L;
                indiceProximo = (this.frameAtual + 1) % totalFrames;
            }
            
            // The crossfade starts 1200 ms into a frame: at 1500 ms the next banner's alpha is
            // (1500 - 1200) / 600 = 0.5.
            long inicioTransicao = DURACAO_POR_FRAME_MS - DURACAO_CROSSFADE_MS;
            if (tempoNoFrame >= inicioTransicao) {
                alphaTransicao = (tempoNoFrame - inicioTransicao) / (float) DURACAO_CROSSFADE_MS;
            }
        }

        ResourceLocation bannerAtual = BANNERS_ANIMADOS[this.frameAtual];
        ResourceLocation bannerProximo = BANNERS_ANIMADOS[indiceProximo];

        // Blending lets the next banner's partial alpha mix with the current one drawn beneath it.
        RenderSystem.enableBlend();
        if (bannerAtual != null) {
            desenhista.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            // The current banner is drawn opaque, with the whole texture scaled to the banner box.
            desenhista.blit(bannerAtual, x, y, 0.0F, 0.0F, largura, altura, largura, altura);
        }
        if (alphaTransicao > 0.0F && bannerProximo != null) {
            desenhista.setColor(1.0F, 1.0F, 1.0F, alphaTransicao);
            desenhista.blit(bannerProximo, x, y, 0.0F, 0.0F, largura, altura, largura, altura);
        }
        // Colour is reset to opaque white and blending turned off so later drawing is not tinted
        // or translucent.
        desenhista.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    /**
     * Returning false keeps a singleplayer game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }

    static {
        TEXTURA_ICONE = ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/cannibal_off.png");
        // The banners are shown in array order, wrapping from the last back to the first.
        BANNERS_ANIMADOS = new ResourceLocation[]{
                ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/cannibal_banner1.png"),
                ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/cannibal_banner2.png"),
                ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/cannibal_banner3.png"),
                ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/cannibal_banner4.png")
        };
    }
}
