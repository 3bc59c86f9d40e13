package com.zalvinor.client;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Registered on the client side only; all state here is static and shared by every screen that
 * draws these tabs.
 */
@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class GerenciadorAbasAmbiente {

    private static boolean monitorandoVisaoCaverna = false;

    private static final ResourceLocation TEXTURA_CEIFEIRO = ResourceLocation.fromNamespaceAndPath("zalvinor",
            "textures/gui/ceifeiro.png");

    private static final ResourceLocation TEXTURA_IDIOMA = ResourceLocation
            .tryParse("zalvinor:textures/gui/idioma.png");

    // --- CONSTANTES COMPARTILHADAS ---
    public static final int LARGURA_ABA = 22;
    public static final int ALTURA_ABA = 22;
    public static final int ESPACAMENTO = 26;
    public static final int OFFSET_Y_INICIAL = 20;

    public static final int LARGURA_PAINEL = 154;
    public static final int ALTURA_PAINEL = 224;
    public static final int ALTURA_ITEM = 16;
    /**
     * Ten rows of 16 px take 160 of the panel's 224 px height.
     */
    public static final int ITENS_VISIVEIS = 10;

    // --- VARIÁVEIS DO RELÓGIO ---
    private static boolean painelHorarioVisivel = false;

    /**
     * Ticks are times within the 24000-tick day cycle, for example 6000 for noon and 18000 for
     * midnight.
     */
    public record EntradaHorario(String chaveTraducao, String nomePadrao, long ticks) {
    }

    private static final List<EntradaHorario> HORARIOS_DISPONIVEIS = List.of(
            new EntradaHorario("gui.zalvinor.time.dawn", "Dawn", 1000),
            new EntradaHorario("gui.zalvinor.time.noon", "Noon", 6000),
            new EntradaHorario("gui.zalvinor.time.sunset", "Sunset", 12000),
            new EntradaHorario("gui.zalvinor.time.night", "Night", 14000),
            new EntradaHorario("gui.zalvinor.time.midnight", "Midnight", 18000));

    // --- VARIÁVEIS DO CLIMA ---
    private static boolean painelClimaVisivel = false;

    /**
     * The id is the state returned by obterEstadoClima: 0 for clear, 1 for rain and 2 for thunder.
     */
    public record EntradaClima(int id, String chaveTraducao, String nomePadrao) {
    }

    private static final List<EntradaClima> CLIMAS_DISPONIVEIS = List.of(
            new EntradaClima(0, "gui.zalvinor.weather.clear", "Clear"),
            new EntradaClima(1, "gui.zalvinor.weather.rain", "Rain"),
            new EntradaClima(2, "gui.zalvinor.weather.thunder", "Thunder"));

    // --- LARGURA DA JANELA PRINCIPAL ---
    public static final int LARGURA_JANELA_PRINCIPAL = 340;

    // --- DEFINIÇÃO DE CLASSE (RECORD) DENTRO DA CLASSE PRINCIPAL ---
    public record EntradaIdioma(String codigo, String nomeExibicao, String regiao) {
    }

    // --- CONSTANTES E ESTADO ---
    private static boolean painelIdiomaVisivel = false;

    // Lista mestra de todos os idiomas encontrados
    private static final List<EntradaIdioma> todosOsIdiomas = new ArrayList<>();
    // Lista que mostra o resultado da pesquisa
    private static final List<EntradaIdioma> idiomasFiltrados = new ArrayList<>();

    // Listas separadas para fixados e roláveis
    private static final List<EntradaIdioma> idiomasFavoritosFixados = new ArrayList<>();
    private static final List<EntradaIdioma> idiomasRolaveis = new ArrayList<>();

    private static EditBox campoPesquisaIdioma;
    private static int scrollIdioma = 0;
    private static boolean arrastandoBarraIdioma = false;
    private static String ultimoIdiomaCarregado = "";

    // --- ESTADO DO CLIMA ---
    private static Integer estadoClimaManual = null;
    private static Boolean estadoNoite = null;

    // --- VARIÁVEIS DE BIOMAS ---
    private static boolean painelBiomasVisivel = false;
    private static boolean arrastandoBarra = false;
    private static int scrollBiomas = 0;

    // Controle de Estado
    private static int ultimaPosicaoX = -1;
    private static int ultimaPosicaoY = -1;
    private static String ultimoIdioma = "";
    private static int dimensaoAtiva = -1;

    // Último idioma usado na lista de efeitos
    private static String ultimoIdiomaEfeitos = "";

    // Variáveis do Discard
    private static boolean painelDescarteVisivel = false;
    private static boolean arrastandoBarraDescarte = false;
    private static int scrollDescarte = 0;
    private static String ultimoIdiomaDescarte = "";

    // Record interno para os mobs
    public record EntradaMobDescarte(ResourceLocation id, EntityType<?> tipo, String nomeExibicao, boolean isVanilla,
            String nomeMod) {
    }

    // Listas mestras para o Discard
    private static final List<EntradaMobDescarte> todosOsMobsDescarte = new ArrayList<>();
    private static final List<EntradaMobDescarte> mobsDescarteFiltrados = new ArrayList<>();
    private static final List<EntradaMobDescarte> mobsDescarteFavoritosFixados = new ArrayList<>();
    private static final List<EntradaMobDescarte> mobsDescarteRolaveis = new ArrayList<>();

    // Lista de todos os biomas disponíveis no Registry
    private static final List<EntradaBioma> todosOsBiomas = new ArrayList<>();
    // Lista que mostra o resultado da pesquisa
    private static final List<EntradaBioma> biomasFiltrados = new ArrayList<>();

    // Listas Separadas para Fixados e Rolaveis
    private static final List<EntradaBioma> biomasFavoritosFixados = new ArrayList<>();
    private static final List<EntradaBioma> biomasRolaveis = new ArrayList<>();

    private static EditBox campoPesquisaBioma;

    private static EditBox campoPesquisaDescarte;

    // Record interno
    public record EntradaBioma(ResourceLocation id, String nomeExibicao, boolean isVanilla, String nomeMod,
            int dimensao) {
    }

    // --- VARIÁVEIS PARA EFEITOS ---
    private static boolean painelEfeitosVisivel = false;
    private static boolean arrastandoBarraEfeitos = false;
    private static int scrollEfeitos = 0;

    // Record interno para os efeitos
    public record EntradaEfeito(ResourceLocation id, Holder<MobEffect> efeito, String nomeExibicao, boolean isVanilla,
            String nomeMod) {
    }

    private static final List<EntradaEfeito> todosOsEfeitos = new ArrayList<>();
    private static final List<EntradaEfeito> efeitosFiltrados = new ArrayList<>();

    // Listas separadas para efeitos fixados e roláveis
    private static final List<EntradaEfeito> efeitosFavoritosFixados = new ArrayList<>();
    private static final List<EntradaEfeito> efeitosRolaveis = new ArrayList<>();

    private static EditBox campoPesquisaEfeito;

    // --- TEXTURAS DO CLIMA ---
    private static final ResourceLocation TEXTURA_SOL = ResourceLocation.fromNamespaceAndPath("zalvinor",
            "textures/gui/sol.png");
    private static final ResourceLocation TEXTURA_CHUVA = ResourceLocation.fromNamespaceAndPath("zalvinor",
            "textures/gui/chuva.png");
    private static final ResourceLocation TEXTURA_TEMPESTADE = ResourceLocation.fromNamespaceAndPath("zalvinor",
            "textures/gui/tempestade.png");

    public static void renderizarAbas(GuiGraphics desenhista, int posicaoX, int posicaoY, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        // Without a loaded level nothing is drawn, and the stored positions and dimension are not
        // updated.
        if (mc.level == null)
            return;

        // Atualiza coordenadas para as janelas auxiliares
        ultimaPosicaoX = posicaoX;
        ultimaPosicaoY = posicaoY;

        // --- GERENCIAMENTO ESTADO: DIMENSÃO ---
        if (dimensaoAtiva == -1)
            dimensaoAtiva = obterDimensaoAtual(mc);

        // --- 1. DEFINIÇÃO DE POSIÇÕES Y ---
        int clockTabY = posicaoY + OFFSET_Y_INICIAL + (0 * ESPACAMENTO); // Primeira
        // Tab i sits at posicaoY + 20 + 26*i and is 22 px tall, leaving a 4 px gap. With posicaoY
        // = 50, the tops are 70, 96, 122, 148, 174 and 200.
        int weatherTabY = posicaoY + OFFSET_Y_INICIAL + (1 * ESPACAMENTO); // Segunda
        int compassTabY = posicaoY + OFFSET_Y_INICIAL + (2 * ESPACAMENTO); // Terceira
        int potionTabY = posicaoY + OFFSET_Y_INICIAL + (3 * ESPACAMENTO); // Quarta
        int discardTabY = posicaoY + OFFSET_Y_INICIAL + (4 * ESPACAMENTO); // Quinta
        int languageTabY = posicaoY + OFFSET_Y_INICIAL + (5 * ESPACAMENTO); // Sexta

        int tabsX = posicaoX - LARGURA_ABA;

        // --- POSIÇÃO DO PAINEL ---
        int painelX = posicaoX - LARGURA_ABA - 154; // usa largura padrão universal
        int painelY = posicaoY;

        // --- LÓGICA DE HOVER (DETECÇÃO) ---
        boolean mouseNaAbaRelogio = mouseX >= tabsX - 2 && mouseX <= posicaoX && mouseY >= clockTabY
                && mouseY < clockTabY + ALTURA_ABA;
        boolean mouseNaAbaClima = mouseX >= tabsX - 2 && mouseX <= posicaoX && mouseY >= weatherTabY
                && mouseY < weatherTabY + ALTURA_ABA;
        boolean mouseNaAbaBussola = mouseX >= tabsX - 2 && mouseX <= posicaoX && mouseY >= compassTabY
                && mouseY < compassTabY + ALTURA_ABA;
        boolean mouseNaAbaPocao = mouseX >= tabsX - 2 && mouseX <= posicaoX && mouseY >= potionTabY
                && mouseY < potionTabY + ALTURA_ABA;
        boolean mouseNaAbaDescarte = mouseX >= tabsX - 2 && mouseX <= posicaoX && mouseY >= discardTabY
                && mouseY < discardTabY + ALTURA_ABA;
                boolean mouseNaAbaIdioma = mouseX >= tabsX - 2 && mouseX <= posicaoX && mouseY >= languageTabY
                && mouseY < languageTabY + ALTURA_ABA;
        // This area starts at the panel's left edge and reaches posicaoX, so it also covers the
        // tab column, with a 2 px margin on three sides. Moving from a tab into its panel keeps
        // the panel open.
        boolean mouseNoPainel = mouseX >= painelX - 2 && mouseX <= posicaoX
                && mouseY >= painelY - 2 && mouseY <= painelY + ALTURA_PAINEL + 2;

        // --- LÓGICA DE ABERTURA E FECHAMENTO ---
        if (mouseNaAbaRelogio) {
            painelHorarioVisivel = true;
            painelClimaVisivel = false;
            painelBiomasVisivel = false;
            painelEfeitosVisivel = false;
            painelDescarteVisivel = false;
            painelIdiomaVisivel = false;
        } else if (mouseNaAbaClima) {
            painelClimaVisivel = true;
            painelHorarioVisivel = false;
            painelBiomasVisivel = false;
            painelEfeitosVisivel = false;
            painelDescarteVisivel = false;
            painelIdiomaVisivel = false;
        } else if (mouseNaAbaBussola) {
            painelBiomasVisivel = true;
            painelHorarioVisivel = false;
            painelClimaVisivel = false;
            painelEfeitosVisivel = false;
            painelDescarteVisivel = false;
            painelIdiomaVisivel = false;
        } else if (mouseNaAbaPocao) {
            painelEfeitosVisivel = true;
            painelHorarioVisivel = false;
            painelClimaVisivel = false;
            painelBiomasVisivel = false;
            painelDescarteVisivel = false;
            painelIdiomaVisivel = false;
        } else if (mouseNaAbaDescarte) {
            painelDescarteVisivel = true;
            painelHorarioVisivel = false;
            painelClimaVisivel = false;
            painelBiomasVisivel = false;
            painelEfeitosVisivel = false;
            painelIdiomaVisivel = false;
        } else if (mouseNaAbaIdioma) {
            painelIdiomaVisivel = true;
            painelHorarioVisivel = false;
            painelClimaVisivel = false;
            painelBiomasVisivel = false;
            painelEfeitosVisivel = false;
            painelDescarteVisivel = false;
        } else {
            // Panels close only when the mouse is outside both the tabs and the panel, and no
            // scrollbar is being dragged. A drag that leaves the panel area therefore keeps the
            // panel open until the button is released.
            if (!mouseNoPainel && !arrastandoBarra && !arrastandoBarraEfeitos && !arrastandoBarraDescarte
                    && !arrastandoBarraIdioma) {
                painelHorarioVisivel = false;
                painelClimaVisivel = false;
                painelBiomasVisivel = false;
                painelEfeitosVisivel = false;
                painelDescarteVisivel = false;
                painelIdiomaVisivel = false;

                // Search boxes are unfocused on close so that keystrokes do not go to a box whose
                // panel is hidden.
                if (campoPesquisaBioma != null)
                    campoPesquisaBioma.setFocused(false);
                if (campoPesquisaEfeito != null)
                    campoPesquisaEfeito.setFocused(false);
                if (campoPesquisaDescarte != null)
                    campoPesquisaDescarte.setFocused(false);
                if (campoPesquisaIdioma != null)
                    campoPesquisaIdioma.setFocused(false);
            }
        }

        // --- 2. RENDERIZAÇÃO DOS BOTÕES (TOTAL: 6) ---
        for (int i = 0; i < 6; i++) {
            int tabY = posicaoY + OFFSET_Y_INICIAL + (i * ESPACAMENTO);
            int tabX = posicaoX - LARGURA_ABA;

            boolean estaAberta = (i == 0 && painelHorarioVisivel) ||
                    (i == 1 && painelClimaVisivel) ||
                    (i == 2 && painelBiomasVisivel) ||
                    (i == 3 && painelEfeitosVisivel) ||
                    (i == 4 && painelDescarteVisivel) ||
                    (i == 5 && painelIdiomaVisivel);

            // This hover check uses the unshifted tab start and no 2 px margin, so it only drives
            // the colours and the shift, not which panel opens.
            boolean hover = mouseX >= tabX && mouseX <= posicaoX && mouseY >= tabY && mouseY < tabY + ALTURA_ABA;

            // An open or hovered tab is shifted 2 px to the left so it sticks out from the others.
            if (hover || estaAberta) {
                int salto = 2;
                tabX -= salto;
            }

            // Cores
            int corFundo = ConfiguracoesMod.temaEscuro
                    ? (hover ? 0xFF353535 : 0xFF202020)
                    : (hover ? 0xFF9E9E9E : 0xFF858585);
            int corBordaClara = ConfiguracoesMod.temaEscuro
                    ? (hover ? 0xFF505050 : 0xFF383838)
                    : (hover ? 0xFFBEBEBE : 0xFFA5A5A5);
            int corBordaEscura = ConfiguracoesMod.temaEscuro ? 0xFF101010 : 0xFF353535;
            int corBordaDireita = ConfiguracoesMod.temaEscuro ? 0xFF1E1E1E : 0xFF454545;

            // Draw order is fill, then the light top and left edges, the dark bottom edge and the
            // right edge. Each later fill overwrites the earlier one where they overlap.
            desenhista.fill(tabX, tabY, posicaoX, tabY + ALTURA_ABA, corFundo);
            desenhista.fill(tabX, tabY, posicaoX, tabY + 1, corBordaClara);
            desenhista.fill(tabX, tabY, tabX + 1, tabY + ALTURA_ABA, corBordaClara);
            desenhista.fill(tabX, tabY + ALTURA_ABA - 1, posicaoX, tabY + ALTURA_ABA, corBordaEscura);
            desenhista.fill(posicaoX - 1, tabY, posicaoX, tabY + ALTURA_ABA, corBordaDireita);

            // Renderiza Icones
            if (i == 0) { // Relógio
                desenhista.renderItem(new ItemStack(Items.CLOCK), tabX + 3, tabY + 3);
            } else if (i == 1) { // Clima
                // Weather states 1 and 2 select rain and thunder; any other value falls back to
                // the sun icon. These ids match CLIMAS_DISPONIVEIS.
                int clima = obterEstadoClima(mc);
                ResourceLocation texturaClima = switch (clima) {
                    case 1 -> TEXTURA_CHUVA;
                    case 2 -> TEXTURA_TEMPESTADE;
                    default -> TEXTURA_SOL;
                };
                if (texturaClima != null) {
                    desenhista.blit(texturaClima, tabX + 3, tabY + 3, 0.0F, 0.0F, 16, 16, 16, 16);
                } else {
                    ItemStack itemFallback = switch (clima) {
                        case 1 -> new ItemStack(Items.WATER_BUCKET);
                        case 2 -> new ItemStack(Items.LIGHTNING_ROD);
                        default -> new ItemStack(Items.SUNFLOWER);
                    };
                    desenhista.renderItem(itemFallback, tabX + 3, tabY + 3);
                }
            } else if (i == 2) { // Bussola
                desenhista.renderItem(new ItemStack(Items.COMPASS), tabX + 3, tabY + 3);
            } else if (i == 3) { // Pocoes
                ItemStack iconePocao = new ItemStack(Items.POTION);
                desenhista.renderItem(iconePocao, tabX + 3, tabY + 3);
            } else if (i == 4) { // Discard
                if (TEXTURA_CEIFEIRO != null) {
                    // This overload draws the 32x32 texture into a 16x16 area, so the image is
                    // scaled to the same size as the other icons.
                    desenhista.blit(TEXTURA_CEIFEIRO, tabX + 3, tabY + 3, 16, 16, 0.0F, 0.0F, 32, 32, 32, 32);
                } else {
                    desenhista.renderItem(new ItemStack(Items.BARRIER), tabX + 3, tabY + 3);
                }
            } else {
                // tryParse yields null for a malformed location, and in that case a book item is
                // drawn instead.
                if (TEXTURA_IDIOMA != null) {
                    desenhista.blit(TEXTURA_IDIOMA, tabX + 3, tabY + 3, 0.0F, 0.0F, 16, 16, 16, 16);
                } else {
                    desenhista.renderItem(new ItemStack(Items.BOOK), tabX + 3, tabY + 3);
                }
            }
        }

        // --- 3. RENDERIZAÇÃO DOS PAINÉIS (LAYERING) ---
        if (painelHorarioVisivel) {
            renderizarPainelHorario(desenhista, mc, painelX, painelY, mouseX, mouseY);
        } else if (painelClimaVisivel) {
            renderizarPainelClima(desenhista, mc, painelX, painelY, mouseX, mouseY);
        } else if (painelBiomasVisivel) {
            renderizarPainelBiomas(desenhista, mc, painelX, painelY, mouseX, mouseY);
        } else if (painelEfeitosVisivel) {
            renderizarPainelEfeitos(desenhista, mc, painelX, painelY, mouseX, mouseY);
        } else if (painelDescarteVisivel) {
            renderizarPainelDescarte(desenhista, mc, painelX, painelY, mouseX, mouseY);
        } else if (painelIdiomaVisivel) {
            renderizarPainelIdioma(desenhista, mc, painelX, painelY, mouseX, mouseY);
        }
    }
}
