/*
 * Draws a column of six tabs at the left edge of a host screen and, while a tab or its panel is
 * under the mouse, one 154×224 panel for time of day, weather, biome teleports, status effects,
 * mob removal or client language. renderizarAbas and renderizarTooltips run per frame;
 * gerenciarClique, mouseReleased, mouseDragged, mouseScrolled, charTyped and keyPressed take the
 * host's input events. All of these share the static visibility flags, scroll offsets, drag flags,
 * search boxes and cached entry lists declared below. Scroll and drag handling rebuild the panel
 * rectangle from the position stored by the last renderizarAbas call, so they only line up after a
 * frame has been drawn. World changes run as tasks on the integrated server when there is one,
 * otherwise as chat commands sent through the player's connection.
 */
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
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;
import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import java.util.Locale;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import java.text.Normalizer;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.phys.AABB;
import java.util.SortedMap;
import net.minecraft.client.resources.language.LanguageInfo;

/**
 * Registers the class on the client distribution's event bus so the static aoAtualizarJogador
 * handler receives player tick events; the other public methods are plain static calls.
 */
@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class GerenciadorAbasAmbiente {

    /**
     * Set when a creative player gets indefinite night vision for a cave, by the biome teleport or
     * aplicarVisaoNoturnaSeEmCaverna, and cleared by aoAtualizarJogador once the effect is gone,
     * the player is no longer creative or has left the cave. While false the tick handler returns
     * at once. One flag serves every player.
     */
    private static boolean monitorandoVisaoCaverna = false;

    private static final ResourceLocation TEXTURA_CEIFEIRO = ResourceLocation.fromNamespaceAndPath("zalvinor",
            "textures/gui/ceifeiro.png");

    /**
     * tryParse yields null for a string it cannot parse, and the tab drawing checks for null
     * before drawing this texture, falling back to a book icon.
     */
    private static final ResourceLocation TEXTURA_IDIOMA = ResourceLocation
            .tryParse("zalvinor:textures/gui/idioma.png");

    // --- CONSTANTES COMPARTILHADAS ---
    public static final int LARGURA_ABA = 22;
    public static final int ALTURA_ABA = 22;
    /**
     * Tab pitch: a 22-pixel tab plus a 4-pixel gap, so tab i starts at posicaoY + 20 + 26·i; the
     * sixth tab spans 150 to 172 below posicaoY.
     */
    public static final int ESPACAMENTO = 26;
    /**
     * Gap between the host's top edge and the first tab.
     */
    public static final int OFFSET_Y_INICIAL = 20;

    /**
     * The panel sits left of the tab column: its x is posicaoX − 22 − 154, and its top is level
     * with posicaoY.
     */
    public static final int LARGURA_PAINEL = 154;
    /**
     * Every list panel fits its rows inside this height; e.g. the biome list starts 73 below the
     * top and nine 16-pixel rows end at 217.
     */
    public static final int ALTURA_PAINEL = 224;
    public static final int ALTURA_ITEM = 16;
    public static final int ITENS_VISIVEIS = 10;

    // --- VARIÁVEIS DO RELÓGIO ---
    private static boolean painelHorarioVisivel = false;

    /**
     * One fixed time preset: a translation key, a fallback name shown when the key has no
     * translation, and the time of day in ticks within a 24000-tick day.
     */
    public record EntradaHorario(String chaveTraducao, String nomePadrao, long ticks) {
    }

    /**
     * Presets in panel row order; obterHorarioMaisProximo measures circular distance to each and
     * keeps the earlier entry on a tie, and obterHorarioSobMouse maps row i to entry i.
     */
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
     * Entries are matched to obterEstadoClima by id; list order sets the row order.
     */
    public record EntradaClima(int id, String chaveTraducao, String nomePadrao) {
    }

    /**
     * Weather rows in panel order; obterClimaSobMouse returns entries by list index, while the
     * selected and locked state compares each entry's id with obterEstadoClima.
     */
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
    /**
     * filtrarIdiomas rebuilds this list and the pinned list on every search change or favourite
     * toggle: up to seven favourites are pinned, the rest scroll, overflow favourites first.
     */
    private static final List<EntradaIdioma> idiomasRolaveis = new ArrayList<>();

    /**
     * Recreated by renderizarPainelIdioma whenever the language or the panel position changes,
     * keeping its text and focus; null until the panel is first drawn, which is why every use
     * checks it.
     */
    private static EditBox campoPesquisaIdioma;
    /**
     * Index of the first rolling language row shown; set to 0 by every filter run and kept between
     * 0 and rolling size minus free rows by scrolling and dragging.
     */
    private static int scrollIdioma = 0;
    /**
     * True from a left click on the language scrollbar until mouseReleased; while true,
     * renderizarAbas keeps panels open even with the mouse outside them, and mouseDragged moves
     * the list.
     */
    private static boolean arrastandoBarraIdioma = false;
    /**
     * Language code the language list was built for; carregarIdiomas rebuilds only when the
     * selected code differs or the list is empty.
     */
    private static String ultimoIdiomaCarregado = "";

    // --- ESTADO DO CLIMA ---
    private static Integer estadoClimaManual = null;
    /**
     * Together with estadoClimaManual above: once this class sets the time or weather, isDia and
     * obterEstadoClima return the stored value instead of reading the level's clock or rain and
     * thunder flags. Nothing in this class sets either back to null.
     */
    private static Boolean estadoNoite = null;

    // --- VARIÁVEIS DE BIOMAS ---
    private static boolean painelBiomasVisivel = false;
    /**
     * Biome scrollbar drag flag; set by a click on the track, cleared by mouseReleased on the left
     * button, and read by mouseDragged and by the panel-closing test in renderizarAbas.
     */
    private static boolean arrastandoBarra = false;
    /**
     * Index of the first rolling biome row shown; reset to 0 by filtrarBiomas and bounded by
     * maxScroll in mouseScrolled and the drag code.
     */
    private static int scrollBiomas = 0;

    // Controle de Estado
    private static int ultimaPosicaoX = -1;
    /**
     * Screen position from the last renderizarAbas call; mouseScrolled and mouseDragged get no
     * panel position as arguments and derive the panel rectangle from these. Both are −1 until the
     * first frame.
     */
    private static int ultimaPosicaoY = -1;
    /**
     * Language the biome list was built in; carregarBiomas updates it, and renderizarPainelBiomas
     * compares against it to decide whether to rebuild the search box and lists.
     */
    private static String ultimoIdioma = "";
    // 0 = Overworld, 1 = Nether, 2 = End; -1 até a primeira renderização, que usa a dimensão do
    // jogador; depois, os botões de dimensão a trocam
    private static int dimensaoAtiva = -1;

    // Último idioma usado na lista de efeitos
    private static String ultimoIdiomaEfeitos = "";

    // Variáveis do Discard
    private static boolean painelDescarteVisivel = false;
    /**
     * Discard scrollbar drag flag, with the same set/clear cycle as the biome one.
     */
    private static boolean arrastandoBarraDescarte = false;
    /**
     * Index of the first rolling mob row shown in the discard panel; filtrarMobsDescarte resets it
     * to 0.
     */
    private static int scrollDescarte = 0;
    /**
     * Language the mob list was built in; mob names come from entity descriptions, so a new
     * language forces carregarMobsDescarte to rebuild.
     */
    private static String ultimoIdiomaDescarte = "";

    // Record interno para os mobs
    public record EntradaMobDescarte(ResourceLocation id, EntityType<?> tipo, String nomeExibicao, boolean isVanilla,
            String nomeMod) {
    }

    // Listas mestras para o Discard
    private static final List<EntradaMobDescarte> todosOsMobsDescarte = new ArrayList<>();
    private static final List<EntradaMobDescarte> mobsDescarteFiltrados = new ArrayList<>();
    /**
     * Favourites matching the current search, capped at seven; these rows are drawn first and
     * never scroll.
     */
    private static final List<EntradaMobDescarte> mobsDescarteFavoritosFixados = new ArrayList<>();
    /**
     * Non-favourite matches, plus any favourites beyond seven at its front; this is the list the
     * scroll offset and scrollbar apply to.
     */
    private static final List<EntradaMobDescarte> mobsDescarteRolaveis = new ArrayList<>();

    // Lista de todos os biomas disponíveis no Registry
    private static final List<EntradaBioma> todosOsBiomas = new ArrayList<>();
    // Lista que mostra o resultado da pesquisa
    private static final List<EntradaBioma> biomasFiltrados = new ArrayList<>();

    // Listas Separadas para Fixados e Rolaveis
    private static final List<EntradaBioma> biomasFavoritosFixados = new ArrayList<>();
    /**
     * Rolling biome rows for the active dimension; scrollBiomas indexes into this list, not into
     * the full list.
     */
    private static final List<EntradaBioma> biomasRolaveis = new ArrayList<>();

    /**
     * Biome search box; null until the biome panel is first drawn and recreated on language or
     * position change.
     */
    private static EditBox campoPesquisaBioma;

    /**
     * Discard search box, built at panel offset +41 below the remove-all button; null until the
     * panel is first drawn.
     */
    private static EditBox campoPesquisaDescarte;

    // Record interno
    public record EntradaBioma(ResourceLocation id, String nomeExibicao, boolean isVanilla, String nomeMod,
            int dimensao) {
    }

    // --- VARIÁVEIS PARA EFEITOS ---
    private static boolean painelEfeitosVisivel = false;
    /**
     * Effects scrollbar drag flag, set by a click on the effects track and cleared on left
     * release.
     */
    private static boolean arrastandoBarraEfeitos = false;
    /**
     * Index of the first rolling effect row shown; reset to 0 by filtrarEfeitos.
     */
    private static int scrollEfeitos = 0;

    // Record interno para os efeitos
    public record EntradaEfeito(ResourceLocation id, Holder<MobEffect> efeito, String nomeExibicao, boolean isVanilla,
            String nomeMod) {
    }

    /**
     * Every registered effect, sorted vanilla first, then by mod name, then by display name;
     * carregarEfeitos rebuilds it only when the language changes or it is empty.
     */
    private static final List<EntradaEfeito> todosOsEfeitos = new ArrayList<>();
    private static final List<EntradaEfeito> efeitosFiltrados = new ArrayList<>();

    // Listas separadas para efeitos fixados e roláveis
    private static final List<EntradaEfeito> efeitosFavoritosFixados = new ArrayList<>();
    /**
     * Non-favourite matching effects, with favourites beyond seven moved to its front.
     */
    private static final List<EntradaEfeito> efeitosRolaveis = new ArrayList<>();

    /**
     * Effects search box at panel offset +22; null until the effects panel is first drawn.
     */
    private static EditBox campoPesquisaEfeito;

    // --- TEXTURAS DO CLIMA ---
    private static final ResourceLocation TEXTURA_SOL = ResourceLocation.fromNamespaceAndPath("zalvinor",
            "textures/gui/sol.png");
    private static final ResourceLocation TEXTURA_CHUVA = ResourceLocation.fromNamespaceAndPath("zalvinor",
            "textures/gui/chuva.png");
    private static final ResourceLocation TEXTURA_TEMPESTADE = ResourceLocation.fromNamespaceAndPath("zalvinor",
            "textures/gui/tempestade.png");

    /**
     * Per-frame entry point: stores the position, decides from the mouse which panel is open,
     * draws the six tabs, then the open panel. With no level loaded it returns before touching any
     * state, so the flags keep their last values.
     */
    public static void renderizarAbas(GuiGraphics desenhista, int posicaoX, int posicaoY, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null)
            return;

        // Atualiza coordenadas para as janelas auxiliares
        ultimaPosicaoX = posicaoX;
        // Stored before anything else so scroll and drag events arriving between frames use the
        // same position this frame drew at.
        ultimaPosicaoY = posicaoY;

        // --- GERENCIAMENTO ESTADO: DIMENSÃO ---
        if (dimensaoAtiva == -1)
            dimensaoAtiva = obterDimensaoAtual(mc);

        // --- 1. DEFINIÇÃO DE POSIÇÕES Y ---
        int clockTabY = posicaoY + OFFSET_Y_INICIAL + (0 * ESPACAMENTO); // Primeira
        // With posicaoY = 100 the six tabs start at 120, 146, 172, 198, 224 and 250.
        int weatherTabY = posicaoY + OFFSET_Y_INICIAL + (1 * ESPACAMENTO); // Segunda
        int compassTabY = posicaoY + OFFSET_Y_INICIAL + (2 * ESPACAMENTO); // Terceira
        int potionTabY = posicaoY + OFFSET_Y_INICIAL + (3 * ESPACAMENTO); // Quarta
        int discardTabY = posicaoY + OFFSET_Y_INICIAL + (4 * ESPACAMENTO); // Quinta
        int languageTabY = posicaoY + OFFSET_Y_INICIAL + (5 * ESPACAMENTO); // Sexta

        // Tabs hang off the left edge of the host area and span posicaoX − 22 to posicaoX.
        int tabsX = posicaoX - LARGURA_ABA;

        // --- POSIÇÃO DO PAINEL ---
        int painelX = posicaoX - LARGURA_ABA - LARGURA_PAINEL; // usa largura padrão universal
        // Panel top is level with the host's top edge, not with the first tab.
        int painelY = posicaoY;

        // --- LÓGICA DE HOVER (DETECÇÃO) ---
        boolean mouseNaAbaRelogio = mouseX >= tabsX - 2 && mouseX <= posicaoX && mouseY >= clockTabY
                && mouseY < clockTabY + ALTURA_ABA;
        // Each hover box starts 2 pixels left of the tab so it still covers a tab drawn shifted
        // left by its hover offset; bottoms are exclusive, so the 26-pixel slots never share a
        // pixel row.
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
        // Covers the panel and the tab column out to posicaoX with a 2-pixel margin, so moving
        // from a tab into its panel never crosses a gap that would close it.
        boolean mouseNoPainel = mouseX >= painelX - 2 && mouseX <= posicaoX
                && mouseY >= painelY - 2 && mouseY <= painelY + ALTURA_PAINEL + 2;

        // --- LÓGICA DE ABERTURA E FECHAMENTO ---
        if (mouseNaAbaRelogio) {
            // Hovering a tab opens its panel and closes the other five, so at most one visibility
            // flag is true after this chain; each branch repeats the pattern.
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
            // Panels close only when the mouse is outside both tabs and panel and no scrollbar
            // drag is active, so a drag that wanders off the panel keeps it open until the button
            // is released.
            if (!mouseNoPainel && !arrastandoBarra && !arrastandoBarraEfeitos && !arrastandoBarraDescarte
                    && !arrastandoBarraIdioma) {
                painelHorarioVisivel = false;
                painelClimaVisivel = false;
                painelBiomasVisivel = false;
                painelEfeitosVisivel = false;
                painelDescarteVisivel = false;
                painelIdiomaVisivel = false;

                // Dropping focus keeps typing from reaching a search box that is no longer shown;
                // charTyped and keyPressed also require the owning panel's flag.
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
            // Same tab geometry as the hover tests above, recomputed per index for the drawing
            // loop.
            int tabY = posicaoY + OFFSET_Y_INICIAL + (i * ESPACAMENTO);
            int tabX = posicaoX - LARGURA_ABA;

            // Open state comes from the flags just updated, so the tab whose panel is about to be
            // drawn is pulled out in the same frame.
            boolean estaAberta = (i == 0 && painelHorarioVisivel) ||
                    (i == 1 && painelClimaVisivel) ||
                    (i == 2 && painelBiomasVisivel) ||
                    (i == 3 && painelEfeitosVisivel) ||
                    (i == 4 && painelDescarteVisivel) ||
                    (i == 5 && painelIdiomaVisivel);

            // This hover box starts at the unshifted tab edge, unlike the 2-pixel-wider boxes used
            // to open panels.
            boolean hover = mouseX >= tabX && mouseX <= posicaoX && mouseY >= tabY && mouseY < tabY + ALTURA_ABA;

            // Open or hovered tabs are drawn 2 pixels further left; the fills below all start at
            // the shifted tabX.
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

            // Face first, then top and left highlights, bottom shadow and right edge; each later
            // fill paints over the earlier one.
            desenhista.fill(tabX, tabY, posicaoX, tabY + ALTURA_ABA, corFundo);
            desenhista.fill(tabX, tabY, posicaoX, tabY + 1, corBordaClara);
            desenhista.fill(tabX, tabY, tabX + 1, tabY + ALTURA_ABA, corBordaClara);
            desenhista.fill(tabX, tabY + ALTURA_ABA - 1, posicaoX, tabY + ALTURA_ABA, corBordaEscura);
            desenhista.fill(posicaoX - 1, tabY, posicaoX, tabY + ALTURA_ABA, corBordaDireita);

            // Renderiza Icones
            if (i == 0) { // Relógio
                desenhista.renderItem(new ItemStack(Items.CLOCK), tabX + 3, tabY + 3);
            } else if (i == 1) { // Clima
                // Weather icon follows obterEstadoClima: 1 shows rain, 2 thunder, anything else
                // the sun, so it tracks a stored manual state over the level's own weather.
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
                    // Draws the whole 32×32 texture scaled down into a 16×16 box at the icon
                    // position.
                    desenhista.blit(TEXTURA_CEIFEIRO, tabX + 3, tabY + 3, 16, 16, 0.0F, 0.0F, 32, 32, 32, 32);
                } else {
                    desenhista.renderItem(new ItemStack(Items.BARRIER), tabX + 3, tabY + 3);
                }
            } else {
                if (TEXTURA_IDIOMA != null) {
                    desenhista.blit(TEXTURA_IDIOMA, tabX + 3, tabY + 3, 0.0F, 0.0F, 16, 16, 16, 16);
                } else {
                    desenhista.renderItem(new ItemStack(Items.BOOK), tabX + 3, tabY + 3);
                }
            }
        }

        // --- 3. RENDERIZAÇÃO DOS PAINÉIS (LAYERING) ---
        if (painelHorarioVisivel) {
            // The if/else chain draws at most one panel, matching the exclusive flags set above.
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

    /**
     * Draws at most one tooltip per frame: the open panel's banner or buttons first, then its row
     * under the mouse, then, if none of those returned, the tab under the mouse. It reads the
     * visibility flags that renderizarAbas sets, so it shows this frame's state only when called
     * after it.
     */
    public static void renderizarTooltips(GuiGraphics desenhista, Font font, int posicaoX, int posicaoY, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }

        // Same panel origin as renderizarAbas, recomputed from the arguments rather than the
        // stored position.
        int painelX = posicaoX - LARGURA_ABA - LARGURA_PAINEL;
        int painelY = posicaoY;

        if (painelHorarioVisivel) {
            int bannerX = painelX + 8;
            int bannerY = painelY + 22;
            int bannerW = 138;
            int bannerH = 15;

            // The banner tooltip names what a click does: while the daylight cycle runs a click
            // locks it, otherwise a click unlocks it.
            if (mouseX >= bannerX && mouseX <= bannerX + bannerW && mouseY >= bannerY && mouseY <= bannerY + bannerH) {
                boolean cicloAtivo = mc.level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
                desenhista.renderTooltip(font, Component.translatable(cicloAtivo ?
                        "gui.zalvinor.time_lock_tooltip_lock" :
                        "gui.zalvinor.time_lock_tooltip_unlock"), mouseX, mouseY);
                return;
            }

            EntradaHorario h = obterHorarioSobMouse(painelX, painelY, mouseX, mouseY);
            if (h != null) {
                int itemW = 136;
                int itemX = painelX + 6;
                // lockX is painelX + 128, so any x from painelX + 126 to the row end counts as the
                // lock, the same zone gerenciarClique tests.
                int lockX = itemX + itemW - 14;
                boolean hoverLock = mouseX >= (lockX - 2);

                boolean cicloAtivo = mc.level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
                // A row counts as locked only when the cycle is stopped and this preset is the one
                // nearest the current time.
                boolean travadoAqui = !cicloAtivo && (h == obterHorarioMaisProximo(mc));

                List<Component> linhas = new ArrayList<>();
                String nome = Component.translatable(h.chaveTraducao()).getString();
                // Component.getString returns the key itself when no translation exists, which is
                // how a missing translation is detected and the fallback name used instead.
                if (nome.equals(h.chaveTraducao())) {
                    nome = h.nomePadrao();
                }
                // e.g. the noon row reads "Noon (6000 ticks)" with a yellow name and grey tick
                // count.
                linhas.add(Component.literal("§e" + nome + " §7(" + h.ticks() + " ticks)"));

                if (hoverLock) {
                    // The lock line names the action a lock click performs: unlock when this row
                    // is already locked, lock otherwise.
                    linhas.add(Component.translatable(travadoAqui ?
                            "gui.zalvinor.time_lock_tooltip_unlock" :
                            "gui.zalvinor.time_lock_tooltip_lock"));
                }

                desenhista.renderComponentTooltip(font, linhas, mouseX, mouseY);
                return;
            }
        } else if (painelClimaVisivel) {
            int bannerX = painelX + 8;
            int bannerY = painelY + 22;
            int bannerW = 138;
            int bannerH = 15;

            if (mouseX >= bannerX && mouseX <= bannerX + bannerW && mouseY >= bannerY && mouseY <= bannerY + bannerH) {
                boolean cicloAtivo = mc.level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE);
                desenhista.renderTooltip(font, Component.translatable(cicloAtivo ?
                        "gui.zalvinor.weather_lock_tooltip_lock" :
                        "gui.zalvinor.weather_lock_tooltip_unlock"), mouseX, mouseY);
                return;
            }

            EntradaClima c = obterClimaSobMouse(painelX, painelY, mouseX, mouseY);
            if (c != null) {
                int itemW = 136;
                int itemX = painelX + 6;
                int lockX = itemX + itemW - 14;
                boolean hoverLock = mouseX >= (lockX - 2);

                boolean cicloAtivo = mc.level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE);
                // Compared with obterEstadoClima, so once a manual weather is stored, that stored
                // value decides which row is locked.
                boolean travadoAqui = !cicloAtivo && (c.id() == obterEstadoClima(mc));

                List<Component> linhas = new ArrayList<>();
                String nome = Component.translatable(c.chaveTraducao()).getString();
                if (nome.equals(c.chaveTraducao())) {
                    nome = c.nomePadrao();
                }
                linhas.add(Component.literal("§e" + nome));

                if (hoverLock) {
                    linhas.add(Component.translatable(travadoAqui ?
                            "gui.zalvinor.weather_lock_tooltip_unlock" :
                            "gui.zalvinor.weather_lock_tooltip_lock"));
                }

                desenhista.renderComponentTooltip(font, linhas, mouseX, mouseY);
                return;
            }
        } else if (painelBiomasVisivel) {
            int btnW = 44;
            int btnH = 15;
            int btnY = painelY + 18;

            for (int d = 0; d < 3; d++) {
                // Buttons are 44 wide with a 3-pixel gap, at x offsets 8, 55 and 102, the last
                // ending at 146.
                int btnX = painelX + 8 + d * (btnW + 3);
                if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                    String nomeDim = switch (d) {
                        case 1 -> "Nether";
                        case 2 -> "The End";
                        default -> "Overworld";
                    };
                    desenhista.renderTooltip(font, Component.translatable("gui.zalvinor.travel_to", nomeDim), mouseX, mouseY);
                    return;
                }
            }

            int spawnY = painelY + 54;
            int itemW = 136;
            // The player-base row is 16 high at panel offset +54, between the search box and the
            // list.
            if (mouseX >= painelX + 6 && mouseX <= painelX + 6 + itemW && mouseY >= spawnY && mouseY < spawnY + 16) {
                List<Component> linhas = new ArrayList<>();
                linhas.add(Component.translatable("gui.zalvinor.player_base"));
                linhas.add(Component.translatable("gui.zalvinor.player_base_tooltip"));
                desenhista.renderComponentTooltip(font, linhas, mouseX, mouseY);
                return;
            }

            EntradaBioma b = obterBiomaSobMouse(painelX, painelY, mouseX, mouseY);
            if (b != null) {
                List<Component> linhas = new ArrayList<>();
                linhas.add(Component.literal("§e" + b.nomeExibicao()));
                linhas.add(Component.literal("§7ID: " + b.id()));
                linhas.add(Component.literal("§8Mod: " + b.nomeMod()));
                desenhista.renderComponentTooltip(font, linhas, mouseX, mouseY);
                return;
            }

        } else if (painelEfeitosVisivel) {
            EntradaEfeito e = obterEfeitoSobMouse(painelX, painelY, mouseX, mouseY);
            if (e != null) {
                // Active state is read from the client's copy of the player's effects.
                boolean ativo = mc.player != null && mc.player.hasEffect(e.efeito());
                List<Component> linhas = new ArrayList<>();
                linhas.add(Component.literal("§e" + e.nomeExibicao() + (ativo ? " §a(Ativo)" : "")));
                linhas.add(Component.literal("§7ID: " + e.id()));
                linhas.add(Component.literal("§8Mod: " + e.nomeMod()));
                desenhista.renderComponentTooltip(font, linhas, mouseX, mouseY);
                return;
            }
        } else if (painelDescarteVisivel) {
            int btnTodosW = 138;
            int btnTodosH = 16;
            int btnTodosX = painelX + 8;
            int btnTodosY = painelY + 20;

            // Remove-all button bounds, identical to those drawn and clicked.
            if (mouseX >= btnTodosX && mouseX <= btnTodosX + btnTodosW && mouseY >= btnTodosY && mouseY <= btnTodosY + btnTodosH) {
                desenhista.renderTooltip(font, Component.translatable("gui.zalvinor.discard_all_tooltip"), mouseX, mouseY);
                return;
            }

            EntradaMobDescarte m = obterMobDescarteSobMouse(painelX, painelY, mouseX, mouseY);
            if (m != null) {
                List<Component> linhas = new ArrayList<>();
                linhas.add(Component.translatable("gui.zalvinor.discard_single_tooltip", m.nomeExibicao()));
                linhas.add(Component.literal("§7ID: " + m.id()));
                linhas.add(Component.literal("§8Mod: " + m.nomeMod()));
                desenhista.renderComponentTooltip(font, linhas, mouseX, mouseY);
                return;
            }
        } else if (painelIdiomaVisivel) {
            EntradaIdioma idm = obterIdiomaSobMouse(painelX, painelY, mouseX, mouseY);
            if (idm != null) {
                // Compared ignoring case against the selected code, the same rule mudarIdioma uses
                // to skip reselecting the active language.
                boolean ativo = mc.getLanguageManager() != null && idm.codigo().equalsIgnoreCase(mc.getLanguageManager().getSelected());
                List<Component> linhas = new ArrayList<>();
                linhas.add(Component.literal("§e" + idm.nomeExibicao() + (ativo ? " §a(Ativo)" : "")));
                linhas.add(Component.literal("§7Código: " + idm.codigo()));
                // The region line is left out for languages without a region, which
                // carregarIdiomas stores as an empty string.
                if (!idm.regiao().isEmpty()) {
                    linhas.add(Component.literal("§8Região: " + idm.regiao()));
                }
                desenhista.renderComponentTooltip(font, linhas, mouseX, mouseY);
                return;
            }
        }

        // Reached only when no panel element claimed the tooltip; the loop stops at the first tab
        // hit.
        for (int i = 0; i < 6; i++) {
            int tabY = posicaoY + OFFSET_Y_INICIAL + i * ESPACAMENTO;
            int tabX = posicaoX - LARGURA_ABA;
            if (mouseX >= tabX - 2 && mouseX <= posicaoX && mouseY >= tabY && mouseY < tabY + ALTURA_ABA) {
                if (i == 0) {
                    // The tooltip names the toggle's result: "to night" when it is day now,
                    // matching alternarDiaNoite.
                    boolean dia = isDia(mc);
                    desenhista.renderTooltip(font, Component.translatable(dia ?
                            "gui.zalvinor.tab_time_to_night" :
                            "gui.zalvinor.tab_time_to_day"), mouseX, mouseY);
                } else if (i == 1) {
                    int clima = obterEstadoClima(mc);
                    // Only clear maps to "to rain"; rain and thunder both map to "to clear",
                    // matching alternarChuvaLimpo.
                    String chaveTooltip = (clima == 0) ?
                            "gui.zalvinor.tab_weather_to_rain" :
                            "gui.zalvinor.tab_weather_to_clear";
                    desenhista.renderTooltip(font, Component.translatable(chaveTooltip), mouseX, mouseY);
                } else if (i == 2) {
                    desenhista.renderTooltip(font, Component.translatable("gui.zalvinor.tab_biome"), mouseX, mouseY);
                } else if (i == 3) {
                    desenhista.renderTooltip(font, Component.translatable("gui.zalvinor.tab_effects"), mouseX, mouseY);
                } else if (i == 4) {
                    desenhista.renderTooltip(font, Component.translatable("gui.zalvinor.tab_discard"), mouseX, mouseY);
                } else {
                    desenhista.renderTooltip(font, Component.translatable("gui.zalvinor.tab_language"), mouseX, mouseY);
                }
                break;
            }
        }
    }

    /**
     * Draws the biome panel top to bottom: title, three dimension buttons, search box, the
     * player-base row, pinned favourites, the rolling list and, when it overflows, a scrollbar.
     * Lists are reloaded and refiltered only when the search box is recreated; between those
     * moments they change through clicks and typing.
     */
    private static void renderizarPainelBiomas(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;

        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";
        // Compared with the language the biome list was built in, so switching language rebuilds
        // box, names and filter in one frame.
        boolean idiomaMudou = !idiomaAtual.equals(ultimoIdioma);

        // Recreate the search box when the language or the panel position changes, keeping text and focus
        if (campoPesquisaBioma == null || idiomaMudou || campoPesquisaBioma.getX() != painelX + 8 || campoPesquisaBioma.getY() != painelY + 37) {
            String txtAntigo = campoPesquisaBioma != null ? campoPesquisaBioma.getValue() : "";
            boolean focoAntigo = campoPesquisaBioma != null && campoPesquisaBioma.isFocused();

            campoPesquisaBioma = new EditBox(font, painelX + 8, painelY + 37, 138, 15, Component.translatable("gui.zalvinor.search_hint"));
            campoPesquisaBioma.setValue(txtAntigo);
            campoPesquisaBioma.setFocused(focoAntigo);

            campoPesquisaBioma.setHint(Component.literal("§8").append(Component.translatable("gui.zalvinor.search_hint")));
            // carregarBiomas rebuilds only on a language change or an empty list, but
            // filtrarBiomas always runs here and resets scrollBiomas, so a panel move also returns
            // the list to its top.
            carregarBiomas(mc);
            filtrarBiomas(txtAntigo);
        }

        desenharFundoPainel(desenhista, painelX, painelY);

        Component tituloComp = Component.translatable("gui.zalvinor.choose_biome");
        desenhista.drawString(font, "§e" + tituloComp.getString(), painelX + 8, painelY + 6, 0xFFFFAA, false);

        int btnW = 44;
        int btnH = 15;
        int btnY = painelY + 18;

        for (int d = 0; d < 3; d++) {
            int btnX = painelX + 8 + d * (btnW + 3);
            // dimensaoAtiva decides which biomes filtrarBiomas keeps; the matching button is drawn
            // green.
            boolean ativo = (d == dimensaoAtiva);
            boolean hoverBtn = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;

            int corBg = ativo ? 0xFF005500 : (hoverBtn ? 0xFF444444 : 0xFF303030);
            desenhista.fill(btnX, btnY, btnX + btnW, btnY + btnH, corBg);

            int corBorda = ativo ? 0xFF00AA00 : (hoverBtn ? 0xFF888888 : 0xFF1A1A1A);
            desenhista.fill(btnX, btnY, btnX + btnW, btnY + 1, corBorda);
            desenhista.fill(btnX, btnY + btnH - 1, btnX + btnW, btnY + btnH, corBorda);
            desenhista.fill(btnX, btnY, btnX + 1, btnY + btnH, corBorda);
            desenhista.fill(btnX + btnW - 1, btnY, btnX + btnW, btnY + btnH, corBorda);

            // Short colour-coded labels fit the 44-pixel buttons; tooltips show the full dimension
            // names.
            String[] dimNames = {"§aOver", "§cNether", "§dEnd"};
            String label = dimNames[d];
            desenhista.drawCenteredString(font, label, btnX + btnW / 2, btnY + 4, ativo ? 0xFFFFFF : (hoverBtn ? 0xFFFFAA : 0xAAAAAA));
        }

        campoPesquisaBioma.render(desenhista, mouseX, mouseY, 0.0f);

        int itemW = 136;
        int spawnY = painelY + 54;
        int spawnX = painelX + 6;
        // Bounds of the 136×16 player-base row, the same ones gerenciarClique and
        // renderizarTooltips use.
        boolean hoverSpawn = mouseX >= spawnX && mouseX <= spawnX + itemW && mouseY >= spawnY && mouseY < spawnY + 16;

        if (hoverSpawn) {
            desenhista.fill(spawnX, spawnY, spawnX + itemW, spawnY + 16 - 1, 0x44FFAA00);
            desenhista.fill(spawnX, spawnY, spawnX + itemW, spawnY + 1, 0xFFFFAA00);
            desenhista.fill(spawnX, spawnY + 16 - 2, spawnX + itemW, spawnY + 16 - 1, 0xFFFFAA00);
        } else {
            desenhista.fill(spawnX, spawnY, spawnX + itemW, spawnY + 16 - 1, 0x22FFAA00);
        }

        desenhista.renderItem(new ItemStack(Items.RED_BED), spawnX + 1, spawnY);

        desenhista.drawString(font, "§6" + Component.translatable("gui.zalvinor.player_base").getString(), spawnX + 20, spawnY + 4, hoverSpawn ? 0xFFFFAA : 0xFFDD88, false);
        // Divider line at spawnY + 17, between the base row and the list.
        desenhista.fill(painelX + 8, spawnY + 16 + 1, painelX + LARGURA_PAINEL - 12, spawnY + 16 + 2, 0x44FFAA00);

        // The list starts 73 below the panel top, under the divider, leaving room for nine
        // 16-pixel rows down to 217.
        int listaY = painelY + 73;

        // Pinned favourites take up to 6 of the 9 rows; the rest scroll
        int numFixos = Math.min(6, biomasFavoritosFixados.size());
        // e.g. 2 pinned favourites leave 7 rolling rows; 6 pinned leave 3.
        int vagasRolaveis = 9 - numFixos;

        for (int i = 0; i < numFixos; i++) {
            EntradaBioma b = biomasFavoritosFixados.get(i);
            int itemY = listaY + i * 16;
            int itemX = painelX + 6;
            renderizarItemBioma(desenhista, font, b, itemX, itemY, itemW, mouseX, mouseY);
        }

        // The divider is drawn only when both groups have rows, on the last pixel of the pinned
        // block.
        if (numFixos > 0 && !biomasRolaveis.isEmpty()) {
            int divY = listaY + numFixos * 16 - 1;
            desenhista.fill(painelX + 8, divY, painelX + LARGURA_PAINEL - 12, divY + 1, 0x33AAAAAA);
        }

        int rolaveisY = listaY + numFixos * 16;

        // Rows shown: the free rows, or fewer near the end; e.g. 20 rolling entries, scroll 15 and
        // 7 free rows draw 5. max(0, …) stops a scroll beyond the list from giving a negative
        // count.
        int maxVisiveisRolaveis = Math.min(vagasRolaveis, Math.max(0, biomasRolaveis.size() - scrollBiomas));
        for (int i = 0; i < maxVisiveisRolaveis; i++) {
            int idx = scrollBiomas + i;
            EntradaBioma b = biomasRolaveis.get(idx);
            int itemY = rolaveisY + i * 16;
            int itemX = painelX + 6;
            renderizarItemBioma(desenhista, font, b, itemX, itemY, itemW, mouseX, mouseY);
        }

        int totalRolaveis = biomasRolaveis.size();
        if (totalRolaveis > vagasRolaveis) {
            int barraX = painelX + LARGURA_PAINEL - 9;
            int trilhoH = vagasRolaveis * 16;
            // e.g. 9 free rows (a 144-pixel track) and 50 entries give 9·144/50 = 25 pixels; the
            // thumb never drops below 16.
            int thumbH = Math.max(16, vagasRolaveis * trilhoH / totalRolaveis);
            int maxScroll = totalRolaveis - vagasRolaveis;
            // The thumb moves over track minus thumb height in proportion to scroll/maxScroll;
            // maxScroll is at least 1 here because the list overflows. E.g. scroll 20 of 41 on a
            // 144 track with a 25 thumb puts it 58 pixels down.
            int thumbY = rolaveisY + (int) ((float) scrollBiomas / maxScroll * (trilhoH - thumbH));

            // The hover zone is a pixel wider than the 6-pixel track on each side.
            boolean hoverBarra = mouseX >= barraX - 1 && mouseX <= barraX + 7 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH;

            // Dark track, then the thumb with light top and left edges and dark right and bottom
            // edges.
            desenhista.fill(barraX, rolaveisY, barraX + 6, rolaveisY + trilhoH, 0xFF141414);

            int corThumb = hoverBarra || arrastandoBarra ? 0xFFB0B0B0 : 0xFF707070;
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + thumbH, corThumb);
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + 1, 0xFFDDDDDD);
            desenhista.fill(barraX, thumbY, barraX + 1, thumbY + thumbH, 0xFFDDDDDD);
            desenhista.fill(barraX + 5, thumbY, barraX + 6, thumbY + thumbH, 0xFF404040);
            desenhista.fill(barraX, thumbY + thumbH - 1, barraX + 6, thumbY + thumbH, 0xFF404040);
        }
    }

    /**
     * Handles a left click for whichever panel is open, then for the tabs; returns true when the
     * click was used. Other buttons, and clicks with no level or player, return false untouched.
     * Each world-changing action first calls podeUsarComandosOuCriativo and, on refusal, shows a
     * message, plays a refusal sound and still returns true. tipoMobSelecionado is handed to the
     * random-biome and biome teleports.
     */
    public static boolean gerenciarClique(int posicaoX, int posicaoY, double mouseX, double mouseY, int botao, EntityType<?> tipoMobSelecionado) {
        if (botao != 0) return false;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return false;

        int painelX = posicaoX - LARGURA_ABA - LARGURA_PAINEL;
        int painelY = posicaoY;

        // Panels are tested one after another, and each returns as soon as it handles the click; a
        // click in an open panel that hits nothing falls through to the tab test at the end.
        if (painelHorarioVisivel) {
            int bannerX = painelX + 8;
            int bannerY = painelY + 22;
            int bannerW = 138;
            int bannerH = 15;

            if (mouseX >= bannerX && mouseX <= bannerX + bannerW &&
                    mouseY >= bannerY && mouseY <= bannerY + bannerH) {

                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }

                boolean cicloAtivo = mc.level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
                // Banner toggle: with the cycle running it locks at the nearest preset, so the
                // time also snaps to that preset; with it stopped it only turns the cycle back on.
                if (cicloAtivo) {
                    aplicarHorario(mc, obterHorarioMaisProximo(mc), true);
                } else {
                    liberarCicloDeTempo(mc);
                }
                return true;
            }

            EntradaHorario h = obterHorarioSobMouse(painelX, painelY, mouseX, mouseY);
            if (h != null) {
                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }

                int itemW = 136;
                int itemX = painelX + 6;

                int lockX = itemX + itemW - 14;
                // The right part of a row is the lock; a click anywhere else in the row sets the
                // time and leaves the cycle running.
                boolean clicouNoCadeado = mouseX >= (lockX - 2);

                boolean cicloAtivo = mc.level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
                boolean jaTravadoAqui = !cicloAtivo && h == obterHorarioMaisProximo(mc);

                // Clicking the lock of the row already locked unlocks; clicking any other row's
                // lock moves the time there and locks.
                if (clicouNoCadeado) {
                    if (jaTravadoAqui) {
                        liberarCicloDeTempo(mc);
                    } else {
                        aplicarHorario(mc, h, true);
                    }
                } else {
                    aplicarHorario(mc, h, false);
                }
                return true;
            }
        }

        if (painelClimaVisivel) {
            int bannerX = painelX + 8;
            int bannerY = painelY + 22;
            int bannerW = 138;
            int bannerH = 15;

            if (mouseX >= bannerX && mouseX <= bannerX + bannerW &&
                    mouseY >= bannerY && mouseY <= bannerY + bannerH) {

                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }

                boolean cicloAtivo = mc.level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE);
                if (cicloAtivo) {
                    // Locks at the current state as obterEstadoClima reports it, which may be a
                    // stored manual value rather than the level's weather.
                    aplicarClima(mc, obterEstadoClima(mc), true);
                } else {
                    liberarCicloDeClima(mc);
                }
                return true;
            }

            EntradaClima c = obterClimaSobMouse(painelX, painelY, mouseX, mouseY);
            if (c != null) {
                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }

                int itemW = 136;
                int itemX = painelX + 6;
                int lockX = itemX + itemW - 14;
                boolean clicouNoCadeado = mouseX >= (lockX - 2);

                boolean cicloAtivo = mc.level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE);
                boolean jaTravadoAqui = !cicloAtivo && c.id() == obterEstadoClima(mc);

                if (clicouNoCadeado) {
                    if (jaTravadoAqui) {
                        liberarCicloDeClima(mc);
                    } else {
                        aplicarClima(mc, c.id(), true);
                    }
                } else {
                    aplicarClima(mc, c.id(), false);
                }
                return true;
            }
        }
        if (painelDescarteVisivel) {
            int btnTodosW = 138;
            int btnTodosH = 16;
            int btnTodosX = painelX + 8;
            int btnTodosY = painelY + 20;
            // The remove-all button ignores the search filter and favourites and removes every
            // type.
            if (mouseX >= btnTodosX && mouseX <= btnTodosX + btnTodosW &&
                    mouseY >= btnTodosY && mouseY <= btnTodosY + btnTodosH) {
                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }
                descartarMobsNoMundo(mc, null);
                return true;
            }

            // The search box gains focus only from a click inside it; any other click reaching
            // this point drops its focus before the other tests.
            if (campoPesquisaDescarte != null &&
                    mouseX >= painelX + 8 && mouseX <= painelX + LARGURA_PAINEL - 8 &&
                    mouseY >= painelY + 41 && mouseY <= painelY + 56) {
                campoPesquisaDescarte.setFocused(true);
                return true;
            } else if (campoPesquisaDescarte != null) {
                campoPesquisaDescarte.setFocused(false);
            }

            // Up to seven pinned rows out of ten in all, listed from panel offset +60.
            int numFixos = Math.min(7, mobsDescarteFavoritosFixados.size());
            int vagasRolaveis = 10 - numFixos;
            int totalRolaveis = mobsDescarteRolaveis.size();
            // Clicking the track jumps the thumb so its centre sits under the mouse and starts a
            // drag; e.g. a 160 track, 16 thumb and mouse 88 pixels down give (88 − 8)/144 ≈ 0.56
            // of maxScroll.
            if (totalRolaveis > vagasRolaveis) {
                int barraX = painelX + LARGURA_PAINEL - 9;
                int rolaveisY = painelY + 60 + (numFixos * 16);
                int trilhoH = vagasRolaveis * 16;
                if (mouseX >= barraX - 2 && mouseX <= barraX + 8 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH) {
                    arrastandoBarraDescarte = true;
                    int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
                    float ratio = (float) (mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
                    int maxScroll = totalRolaveis - vagasRolaveis;
                    scrollDescarte = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
                    return true;
                }
            }

            EntradaMobDescarte escolhido = obterMobDescarteSobMouse(painelX, painelY, mouseX, mouseY);
            if (escolhido != null) {
                int itemW = 136;
                int starX = painelX + 6 + itemW - 14;

                // The star zone starts 14 pixels before the row end, at painelX + 128; the rest of
                // the row removes mobs of that type.
                if (mouseX >= starX) {
                    boolean jaEhFav = GerenciadorDescarteFavoritos.isFavorito(escolhido.id());

                    // Adding is refused once seven mobs are pinned in the current filtered view;
                    // removing a favourite is always allowed.
                    if (!jaEhFav && mobsDescarteFavoritosFixados.size() >= 7) {
                        mc.player.displayClientMessage(Component.translatable("gui.zalvinor.max_favorite_mobs"), true);
                        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }

                    GerenciadorDescarteFavoritos.alternarFavorito(escolhido.id());
                    // Refiltering with the current search text moves the entry between the pinned
                    // and rolling lists and resets the scroll to the top.
                    filtrarMobsDescarte(campoPesquisaDescarte != null ? campoPesquisaDescarte.getValue() : "");
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.4F));
                } else {
                    if (!podeUsarComandosOuCriativo(mc)) {
                        mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }
                    // Removes only mobs of the row's entity type.
                    descartarMobsNoMundo(mc, escolhido.tipo());
                }
                return true;
            }
        }

        if (painelEfeitosVisivel) {
            if (campoPesquisaEfeito != null &&
                    mouseX >= painelX + 8 && mouseX <= painelX + LARGURA_PAINEL - 8 &&
                    mouseY >= painelY + 22 && mouseY <= painelY + 37) {
                campoPesquisaEfeito.setFocused(true);
                return true;
            } else if (campoPesquisaEfeito != null) {
                campoPesquisaEfeito.setFocused(false);
            }

            // Same layout numbers as renderizarPainelEfeitos: list at +42, up to seven pinned of
            // eleven rows.
            int numFixos = Math.min(7, efeitosFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int totalRolaveis = efeitosRolaveis.size();

            if (totalRolaveis > vagasRolaveis) {
                int barraX = painelX + LARGURA_PAINEL - 9;
                int rolaveisY = painelY + 42 + (numFixos * 16);
                int trilhoH = vagasRolaveis * 16;

                if (mouseX >= barraX - 2 && mouseX <= barraX + 8 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH) {
                    arrastandoBarraEfeitos = true;
                    int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
                    float ratio = (float) (mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
                    int maxScroll = totalRolaveis - vagasRolaveis;
                    scrollEfeitos = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
                    return true;
                }
            }

            EntradaEfeito escolhido = obterEfeitoSobMouse(painelX, painelY, mouseX, mouseY);
            if (escolhido != null) {
                int itemW = 136;
                int starX = painelX + 6 + itemW - 14;

                if (mouseX >= starX) {
                    boolean jaEhFavorito = GerenciadorEfeitosFavoritos.isFavorito(escolhido.id());

                    if (!jaEhFavorito && efeitosFavoritosFixados.size() >= 7) {
                        mc.player.displayClientMessage(Component.translatable("gui.zalvinor.max_favorite_effects"), true);
                        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }

                    GerenciadorEfeitosFavoritos.alternarFavorito(escolhido.id());
                    filtrarEfeitos(campoPesquisaEfeito != null ? campoPesquisaEfeito.getValue() : "");
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.4F));
                } else {
                    if (!podeUsarComandosOuCriativo(mc)) {
                        mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }
                    // Toggles the effect on the player; the star zone above only changes
                    // favourites and needs no permission.
                    alternarEfeitoNoJogador(mc, escolhido);
                }
                return true;
            }
        }

        if (painelBiomasVisivel) {
            int btnW = 44;
            int btnH = 15;
            int btnY = painelY + 18;

            for (int d = 0; d < 3; d++) {
                int btnX = painelX + 8 + d * (btnW + 3);
                // Same button bounds as renderizarPainelBiomas draws, at +18 and 15 high.
                if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                    if (!podeUsarComandosOuCriativo(mc)) {
                        mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }
                    // The active dimension and list change before the move, which runs later on
                    // the server thread or, without one, by command.
                    dimensaoAtiva = d;
                    filtrarBiomas(campoPesquisaBioma != null ? campoPesquisaBioma.getValue() : "");
                    viajarParaDimensao(mc, d);
                    return true;
                }
            }

            if (campoPesquisaBioma != null &&
                    mouseX >= painelX + 8 && mouseX <= painelX + LARGURA_PAINEL - 8 &&
                    mouseY >= painelY + 37 && mouseY <= painelY + 52) {
                campoPesquisaBioma.setFocused(true);
                return true;
            } else if (campoPesquisaBioma != null) {
                campoPesquisaBioma.setFocused(false);
            }

            int spawnY = painelY + 54;
            int itemW = 136;

            // The player-base row at +54; a click sends the player to their respawn point.
            if (mouseX >= painelX + 6 && mouseX <= painelX + 6 + itemW && mouseY >= spawnY && mouseY < spawnY + 16) {
                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }
                teleportarParaBase(mc);
                return true;
            }

            // Biomes pin up to six of nine rows, so the rolling area starts at +73 + 16·pinned.
            int numFixos = Math.min(6, biomasFavoritosFixados.size());
            int vagasRolaveis = 9 - numFixos;
            int totalRolaveis = biomasRolaveis.size();
            if (totalRolaveis > vagasRolaveis) {
                int barraX = painelX + LARGURA_PAINEL - 9;
                int rolaveisY = painelY + 73 + (numFixos * 16);
                int trilhoH = vagasRolaveis * 16;
                if (mouseX >= barraX - 2 && mouseX <= barraX + 8 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH) {
                    arrastandoBarra = true;
                    int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
                    float ratio = (float) (mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
                    int maxScroll = totalRolaveis - vagasRolaveis;
                    scrollBiomas = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
                    return true;
                }
            }

            EntradaBioma escolhido = obterBiomaSobMouse(painelX, painelY, mouseX, mouseY);
            if (escolhido != null) {
                int starX = painelX + 6 + itemW - 14;

                if (mouseX >= starX) {
                    boolean jaEhFavorito = GerenciadorBiomasFavoritos.isFavorito(escolhido.id());

                    // The cap counts favourites of the active dimension in the whole biome list,
                    // not just the filtered rows, so a search that hides favourites does not lift
                    // the limit of six.
                    if (!jaEhFavorito) {
                        long totalFavsNaDim = todosOsBiomas.stream()
                                .filter(b -> b.dimensao() == dimensaoAtiva && GerenciadorBiomasFavoritos.isFavorito(b.id()))
                                .count();
                        if (totalFavsNaDim >= 6) {
                            mc.player.displayClientMessage(Component.translatable("message.zalvinor.max_favorite_biomes"), true);
                            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                            return true;
                        }
                    }

                    GerenciadorBiomasFavoritos.alternarFavorito(escolhido.id());
                    filtrarBiomas(campoPesquisaBioma != null ? campoPesquisaBioma.getValue() : "");
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.4F));
                } else {
                    if (!podeUsarComandosOuCriativo(mc)) {
                        mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }
                    // Teleports to the nearest instance of the chosen biome in the dimension it
                    // was classified under.
                    teleportarParaBiomaEspecifico(mc, escolhido.id(), tipoMobSelecionado, escolhido.dimensao());
                }
                return true;
            }
        }

        if (painelIdiomaVisivel) {
            // Same search-box bounds as the effects panel, at +22 to +37.
            if (campoPesquisaIdioma != null && mouseX >= painelX + 8 && mouseX <= painelX + LARGURA_PAINEL - 8 && mouseY >= painelY + 22 && mouseY <= painelY + 37) {
                campoPesquisaIdioma.setFocused(true);
                return true;
            } else if (campoPesquisaIdioma != null) {
                campoPesquisaIdioma.setFocused(false);
            }

            int numFixos = Math.min(7, idiomasFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int totalRolaveis = idiomasRolaveis.size();

            if (totalRolaveis > vagasRolaveis) {
                int barraX = painelX + LARGURA_PAINEL - 9;
                int rolaveisY = painelY + 42 + (numFixos * 16);
                int trilhoH = vagasRolaveis * 16;
                if (mouseX >= barraX - 2 && mouseX <= barraX + 8 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH) {
                    arrastandoBarraIdioma = true;
                    int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
                    float ratio = (float) (mouseY - rolaveisY - thumbH/2.0f) / (trilhoH - thumbH);
                    int maxScroll = totalRolaveis - vagasRolaveis;
                    scrollIdioma = Math.round(Mth.clamp(ratio, 0.0f, 1.0f) * maxScroll);
                    return true;
                }
            }

            EntradaIdioma escolhido = obterIdiomaSobMouse(painelX, painelY, mouseX, mouseY);
            if (escolhido != null) {
                int itemW = 136;
                int starX = painelX + 6 + itemW - 14;

                if (mouseX >= starX) {
                    boolean jaEhFavorito = GerenciadorIdiomasFavoritos.isFavorito(escolhido.codigo());

                    if (!jaEhFavorito && idiomasFavoritosFixados.size() >= 7) {
                        mc.player.displayClientMessage(Component.translatable("gui.zalvinor.max_favorite_languages"), true);
                        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }

                    GerenciadorIdiomasFavoritos.alternarFavorito(escolhido.codigo());
                    filtrarIdiomas(campoPesquisaIdioma != null ? campoPesquisaIdioma.getValue() : "");
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.4F));
                } else {
                    // Choosing a language has no permission check, since it changes only client
                    // settings.
                    mudarIdioma(mc, escolhido);
                }
                return true;
            }
        }

        // Tab clicks act directly: clock toggles day and night, weather toggles rain and clear,
        // compass jumps to a random biome and the discard tab removes every mob; the effects and
        // language tabs take the click with no action. The permission check runs before the tab
        // index is looked at.
        for (int i = 0; i < 6; i++) {
            int tabY = posicaoY + OFFSET_Y_INICIAL + (i * ESPACAMENTO);
            int tabX = posicaoX - LARGURA_ABA;

            if (mouseX >= tabX - 2 && mouseX <= posicaoX && mouseY >= tabY && mouseY < tabY + ALTURA_ABA) {
                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }

                if (i == 0) alternarDiaNoite(mc);
                else if (i == 1) alternarChuvaLimpo(mc);
                else if (i == 2) mudarBiomaAleatorioSeguro(mc, tipoMobSelecionado);
                else if (i == 4) {
                    descartarMobsNoMundo(mc, null);
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Toggles one effect on the player: removes it when present, otherwise adds it with no end.
     */
    private static void alternarEfeitoNoJogador(Minecraft mc, EntradaEfeito e) {
        if (mc.getSingleplayerServer() != null) {
            // With an integrated server the player is changed on its server copy, found by the
            // client player's UUID, in a task on the server thread; the sound goes back to the
            // client thread.
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            if (sPlayer != null) {
                mc.getSingleplayerServer().execute(() -> {
                    if (sPlayer.hasEffect(e.efeito())) {
                        sPlayer.removeEffect(e.efeito());
                        sPlayer.displayClientMessage(Component.translatable("message.zalvinor.effect_removed", e.nomeExibicao()), true);
                        mc.execute(() -> mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BREWING_STAND_BREW, 1.2F)));
                    } else {
                        // Duration −1 means no end, amplifier 0 is level I, and the flags give no
                        // ambient glow, no particles and a visible HUD icon.
                        sPlayer.addEffect(new MobEffectInstance(e.efeito(), -1, 0, false, false, true));
                        sPlayer.displayClientMessage(Component.translatable("message.zalvinor.effect_applied", e.nomeExibicao()), true);
                        mc.execute(() -> mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0F)));
                    }
                });
            }
        } else if (mc.player != null) {
            if (mc.player.hasEffect(e.efeito())) {
                // Without an integrated server the effect is toggled by chat command, decided by
                // the client's copy of the player's effects.
                mc.player.connection.sendCommand("effect clear @s " + e.id());
            } else {
                mc.player.connection.sendCommand("effect give @s " + e.id() + " infinite 0 true");
            }
            // This sound plays right away, before the server answers the command.
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BREWING_STAND_BREW, 1.2F));
        }
    }

    /**
     * Maps the client's level to the 0/1/2 code used by dimensaoAtiva; any dimension other than
     * the Nether and the End maps to 0.
     */
    private static int obterDimensaoAtual(Minecraft mc) {
        if (mc.level == null) return 0;
        ResourceKey<Level> dim = mc.level.dimension();
        if (dim == Level.NETHER) return 1;
        else if (dim == Level.END) return 2;
        return 0;
    }

    /**
     * Moves the player to the chosen dimension: the Nether searches near 0,0, the End uses a fixed
     * point at 100,50,0, and the Overworld searches near the world spawn.
     */
    private static void viajarParaDimensao(Minecraft mc, int dimAlvo) {
        if (mc.getSingleplayerServer() != null && mc.level != null) {
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            ResourceKey<Level> keyAlvo = switch (dimAlvo) {
                case 1 -> Level.NETHER; case 2 -> Level.END; default -> Level.OVERWORLD;
            };
            ServerLevel sLevelAlvo = mc.getSingleplayerServer().getLevel(keyAlvo);
            if (sPlayer != null && sLevelAlvo != null) {
                // The move runs as a task on the server thread; the sound goes back to the client thread.
                mc.getSingleplayerServer().execute(() -> {
                    BlockPos posAlvo;
                    if (dimAlvo == 1) {
                        // Nether search scans y 100 down to 33 in columns around x=0, z=0.
                        posAlvo = encontrarPosicaoSegura(sLevelAlvo, 0, 0, false);
                    } else if (dimAlvo == 2) {
                        posAlvo = new BlockPos(100, 50, 0);
                        // The chunk is generated up front so the heightmap read below reflects
                        // real terrain.
                        sLevelAlvo.getChunk(posAlvo.getX() >> 4, posAlvo.getZ() >> 4, ChunkStatus.FULL, true);
                        int yChao = sLevelAlvo.getHeight(Heightmap.Types.MOTION_BLOCKING, posAlvo.getX(), posAlvo.getZ());
                        // If the column at 100,0 has ground above y=10 the player lands one block
                        // over it; otherwise the fixed y=50 stays.
                        if (yChao > 10) posAlvo = new BlockPos(posAlvo.getX(), yChao + 1, posAlvo.getZ());
                    } else {
                        BlockPos spawn = sLevelAlvo.getSharedSpawnPos();
                        posAlvo = encontrarPosicaoSegura(sLevelAlvo, spawn.getX(), spawn.getZ(), false);
                    }
                    // Centred in the block with x and z + 0.5, keeping the player's current
                    // facing.
                    sPlayer.teleportTo(sLevelAlvo, posAlvo.getX() + 0.5, posAlvo.getY(), posAlvo.getZ() + 0.5, sPlayer.getYRot(), sPlayer.getXRot());
                    String nomeDim = switch(dimAlvo) { case 1 -> "Nether"; case 2 -> "The End"; default -> "Overworld"; };
                    sPlayer.displayClientMessage(Component.translatable("message.zalvinor.dimension_travel", nomeDim), true);
                    mc.execute(() -> mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.PORTAL_TRAVEL, 0.7F)));
                });
            }
        } else if (mc.player != null) {
            String dimName = switch(dimAlvo) { case 1 -> "minecraft:the_nether"; case 2 -> "minecraft:the_end"; default -> "minecraft:overworld"; };
            // Without an integrated server, a command teleports to 0,70,0 in the target dimension
            // with no ground search.
            mc.player.connection.sendCommand("execute in " + dimName + " run tp @s 0 70 0");
        }
    }

    // --- LÓGICA DE BIOMAS E TRADUÇÃO MÚLTIPLA ---

    private static String obterNomeTraduzidoBioma(ResourceLocation chave) {
        // Tries translation keys in order: biome.<namespace>.<path>, then biome.<path>, then
        // further variants below; when none exists it falls back to a title-cased path from
        // formatarNomeBioma.
        Language lang = Language.getInstance();
        String chavePadrao = "biome." + chave.getNamespace() + "." + chave.getPath();
        if (lang.has(chavePadrao)) return lang.getOrDefault(chavePadrao);
        String chaveSemNamespace = "biome." + chave.getPath();
        if (lang.has(chaveSemNamespace)) return lang.getOrDefault(chaveSemNamespace);

        // e.g. "floresta_de_pinho" is also tried as "floresta_das_pinho"; a path containing "das_"
        // swaps the other way. replace changes every occurrence, not just the first.
        String pathAlternativo = chave.getPath().contains("das_") ? chave.getPath().replace("das_", "de_") : chave.getPath().replace("de_", "das_");
        String chaveVariacao = "biome." + chave.getNamespace() + "." + pathAlternativo;
        if (lang.has(chaveVariacao)) return lang.getOrDefault(chaveVariacao);

        String chaveIngles = "biome." + chave.getNamespace() + ".sea_of_mermaids";
        if (lang.has(chaveIngles)) return lang.getOrDefault(chaveIngles);

        return formatarNomeBioma(chave.getPath());
    }

    private static void carregarBiomas(Minecraft mc) {
        if (mc.level == null) return;
        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";
        if (!todosOsBiomas.isEmpty() && idiomaAtual.equals(ultimoIdioma)) {
            return;
        }

        ultimoIdioma = idiomaAtual;
        todosOsBiomas.clear();
        Optional<Registry<Biome>> regOpt = mc.level.registryAccess().registry(Registries.BIOME);
        // Without a biome registry the list stays empty, so the next call tries again.
        if (regOpt.isEmpty()) return;
        Registry<Biome> registry = regOpt.get();

        for (Map.Entry<ResourceKey<Biome>, Biome> entry : registry.entrySet()) {
            ResourceLocation chave = entry.getKey().location();
            // The holder is needed for tag tests; an absent holder leaves classification to the
            // path words below.
            Optional<Holder.Reference<Biome>> holderOpt = registry.getHolder(entry.getKey());
            boolean isVanilla = chave.getNamespace().equals("minecraft");
            String nome = obterNomeTraduzidoBioma(chave);
            // Non-vanilla biomes show the mod's display name, or its namespace when no mod by that
            // id is loaded.
            String modName = isVanilla ? "Minecraft" : obterNomeDoMod(chave.getNamespace());

            int dim = 0;
            String path = chave.getPath().toLowerCase(Locale.ROOT);
            // Tag test first, path words as backup for biomes without the tag; e.g.
            // "warped_forest" counts as Nether by its path alone.
            boolean isNether = (holderOpt.isPresent() && holderOpt.get().is(BiomeTags.IS_NETHER)) || path.contains("nether") || path.contains("crimson") || path.contains("warped") || path.contains("soul_sand") || path.contains("basalt");
            boolean isEnd = (holderOpt.isPresent() && holderOpt.get().is(BiomeTags.IS_END)) || java.util.Arrays.asList(path.split("[_/]")).contains("end");

            // A biome matching both counts as Nether. A path with "end" as one of its words, such
            // as "end_highlands", counts as End; "lavender_field" does not.
            if (isNether) dim = 1;
            else if (isEnd) dim = 2;

            todosOsBiomas.add(new EntradaBioma(chave, nome, isVanilla, modName, dim));
        }

        // Vanilla first; modded biomes grouped by mod name ignoring case, then every group ordered
        // by display name.
        todosOsBiomas.sort((b1, b2) -> {
            if (b1.isVanilla() && !b2.isVanilla()) return -1;
            if (!b1.isVanilla() && b2.isVanilla()) return 1;
            if (!b1.isVanilla() && !b2.isVanilla()) {
                int cMod = b1.nomeMod().compareToIgnoreCase(b2.nomeMod());
                if (cMod != 0) return cMod;
            }
            return b1.nomeExibicao().compareToIgnoreCase(b2.nomeExibicao());
        });
    }

    private static void filtrarBiomas(String filtro) {
        biomasFiltrados.clear(); biomasFavoritosFixados.clear(); biomasRolaveis.clear();
        // The search text is lower-cased and stripped of accents like the names, so "Planície" and
        // "planicie" match alike; the ID is only lower-cased.
        String busca = removerAcentos(filtro).trim();
        for (EntradaBioma b : todosOsBiomas) {
            if (b.dimensao() != dimensaoAtiva) continue;
            String nomeSem = removerAcentos(b.nomeExibicao());
            String idStr = b.id().toString().toLowerCase(Locale.ROOT);
            String modStr = removerAcentos(b.nomeMod());
            // An empty search keeps every biome of the dimension; otherwise the name, ID or mod
            // name must contain the text.
            if (!busca.isEmpty() && !(nomeSem.contains(busca) || idStr.contains(busca) || modStr.contains(busca))) continue;
            biomasFiltrados.add(b);
            if (GerenciadorBiomasFavoritos.isFavorito(b.id())) {
                biomasFavoritosFixados.add(b);
            } else {
                biomasRolaveis.add(b);
            }
        }
        // Mantém o limite de 7 e move o excedente para a rolagem
        if (biomasFavoritosFixados.size() > 7) {
            List<EntradaBioma> excedentes = new ArrayList<>(biomasFavoritosFixados.subList(7, biomasFavoritosFixados.size()));
            biomasFavoritosFixados.subList(7, biomasFavoritosFixados.size()).clear();
            biomasRolaveis.addAll(0, excedentes);
        }
        // Scroll resets because the old offset may point past the new, possibly shorter, list.
        scrollBiomas = 0;
    }

    /**
     * Teleports the player to the nearest biome with the given ID in the given dimension (0
     * Overworld, 1 Nether, 2 End), picking a landing spot by cave and ocean rules. tipoMob is not
     * read here.
     */
    public static void teleportarParaBiomaEspecifico(Minecraft mc, ResourceLocation idBioma, EntityType<?> tipoMob, int dimDoBioma) {
        if (mc.getSingleplayerServer() != null && mc.level != null) {
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            ResourceKey<Level> keyAlvo = switch (dimDoBioma) {
                case 1 -> Level.NETHER;
                case 2 -> Level.END;
                default -> Level.OVERWORLD;
            };
            ServerLevel sLevelAlvo = mc.getSingleplayerServer().getLevel(keyAlvo);

            if (sPlayer != null && sLevelAlvo != null) {
                // The search and the move run as a task on the server thread; the local player and
                // the sounds are reached back on the client thread.
                mc.getSingleplayerServer().execute(() -> {
                    ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, idBioma);
                    // Searches up to 3200 blocks from the player with 32-block horizontal and
                    // 64-block vertical steps; the second search below doubles the radius to 6400
                    // when nothing was found.
                    Pair<BlockPos, Holder<Biome>> par = sLevelAlvo.findClosestBiome3d(holder -> holder.is(key), sPlayer.blockPosition(), 3200, 32, 64);

                    if (par == null) {
                        par = sLevelAlvo.findClosestBiome3d(holder -> holder.is(key), sPlayer.blockPosition(), 6400, 32, 64);
                    }

                    if (par != null) {
                        BlockPos alvo = par.getFirst();
                        Holder<Biome> holderBioma = par.getSecond();
                        // A cave by tag or name, or, in the Overworld only, by a spot more than 10
                        // blocks below sea level with no sky above.
                        boolean ehCaverna = ehBiomaCaverna(holderBioma, idBioma) || (dimDoBioma == 0 && alvo.getY() < sLevelAlvo.getSeaLevel() - 10 && !sLevelAlvo.canSeeSky(alvo));
                        boolean ehOceano = ehBiomaOceano(holderBioma, idBioma);
                        BlockPos posSegura = encontrarPosicaoSegura(sLevelAlvo, alvo.getX(), alvo.getY(), alvo.getZ(), ehOceano, ehCaverna);
                        // Ocean targets put creative or spectator players one block higher and set
                        // them flying on both the server and client copies, so they hover over the
                        // water.
                        boolean voarNaAgua = ehOceano && (sPlayer.isCreative() || sPlayer.isSpectator());
                        double yFinal = posSegura.getY() + (voarNaAgua ? 1.0 : 0.0);

                        sPlayer.teleportTo(sLevelAlvo, posSegura.getX() + 0.5, yFinal, posSegura.getZ() + 0.5, sPlayer.getYRot(), sPlayer.getXRot());

                        if (voarNaAgua) {
                            sPlayer.getAbilities().flying = true;
                            sPlayer.onUpdateAbilities();
                            mc.execute(() -> { if (mc.player != null) mc.player.getAbilities().flying = true; });
                        }

                        // Night vision goes only to creative players and only with the setting on;
                        // setting the flag starts aoAtualizarJogador's checks.
                        if (ehCaverna && ConfiguracoesMod.visaoNoturnaCavernas && sPlayer.isCreative()) {
                            sPlayer.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, -1, 0, false, false, true));
                            monitorandoVisaoCaverna = true;
                        }

                        Holder<Biome> bioma = sLevelAlvo.getBiome(posSegura);
                        // The message names the biome at the final spot, which can differ from the
                        // one searched when the landing spot moved away from it.
                        String nomeBioma = bioma.unwrapKey().map(k -> formatarNomeBioma(k.location().getPath())).orElse(idBioma.getPath());
                        sPlayer.displayClientMessage(Component.translatable("message.zalvinor.biome_changed", nomeBioma), true);
                        mc.execute(() -> mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F)));
                    } else {
                        sPlayer.displayClientMessage(Component.translatable("message.zalvinor.biome_not_found", formatarNomeBioma(idBioma.getPath())), true);
                        mc.execute(() -> mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F)));
                    }
                });
            }
        } else if (mc.player != null) {
            // Without an integrated server this only asks the server to locate the biome; the
            // player is not moved.
            mc.player.connection.sendCommand("locate biome " + idBioma);
        }
    }

    /**
     * Removes cave night vision once the player leaves the cave or creative mode. It acts only on
     * ServerPlayer ticks, only while the flag is set, and only on every tenth tick of that player.
     */
    @SubscribeEvent
    public static void aoAtualizarJogador(PlayerTickEvent.Post evento) {
        if (!monitorandoVisaoCaverna) return;

        if (evento.getEntity() instanceof ServerPlayer sPlayer) {
            if (sPlayer.tickCount % 10 != 0) return;

            // Effect already gone, whatever removed it: stop watching.
            if (!sPlayer.hasEffect(MobEffects.NIGHT_VISION)) {
                monitorandoVisaoCaverna = false;
                return;
            }

            if (!sPlayer.isCreative()) {
                sPlayer.removeEffect(MobEffects.NIGHT_VISION);
                monitorandoVisaoCaverna = false;
                return;
            }

            ServerLevel sLevel = sPlayer.serverLevel();
            // Out of the cave means the sky is visible or the player is within 3 blocks of the
            // column's top surface.
            boolean saiuDaCaverna = sLevel.canSeeSky(sPlayer.blockPosition()) ||
                    sPlayer.getY() >= sLevel.getHeight(Heightmap.Types.WORLD_SURFACE, sPlayer.getBlockX(), sPlayer.getBlockZ()) - 3;

            if (saiuDaCaverna) {
                sPlayer.removeEffect(MobEffects.NIGHT_VISION);
                monitorandoVisaoCaverna = false;
            }
        }
    }

    /**
     * A cave when the biome carries a common cave or underground tag, or when its path contains a
     * cave word, e.g. "deep_dark" or "dripstone_caves". Any error from the tag test is swallowed
     * and the name test decides.
     */
    private static boolean ehBiomaCaverna(Holder<Biome> holder, ResourceLocation idBioma) {
        try {
            if (holder != null && (holder.is(Tags.Biomes.IS_CAVE) || holder.is(Tags.Biomes.IS_UNDERGROUND))) {
                return true;
            }
        } catch (Throwable ignored) {}
        String path = idBioma.getPath().toLowerCase(Locale.ROOT);
        return path.contains("cave") || path.contains("cavern") || path.contains("deep_dark") || path.contains("underground") || path.contains("subterranean");
    }

    /**
     * An ocean by tag, or by a path containing "ocean" but not "beach"; e.g. "deep_ocean" counts,
     * and so does any biome with an ocean tag whatever its name.
     */
    private static boolean ehBiomaOceano(Holder<Biome> holder, ResourceLocation idBioma) {
        if (holder != null && (holder.is(BiomeTags.IS_OCEAN) || holder.is(BiomeTags.IS_DEEP_OCEAN))) {
            return true;
        }
        String path = idBioma.getPath().toLowerCase(Locale.ROOT);
        return path.contains("ocean") && !path.contains("beach");
    }

    /**
     * Moves the player to another spot in the current dimension: near a biome where the selected
     * mob type can spawn, otherwise to a random point 600 to 1200 blocks away.
     */
    private static void mudarBiomaAleatorioSeguro(Minecraft mc, EntityType<?> tipoMob) {
        // Detecção de mob aquático pela categoria, vale para qualquer mod
        boolean isAquatico = false;
        if (tipoMob != null) {
            MobCategory cat = tipoMob.getCategory();
            // Water categories mark the mob as aquatic, which allows ocean targets and
            // water-surface landing spots.
            isAquatico = (cat == MobCategory.WATER_CREATURE ||
                    cat == MobCategory.WATER_AMBIENT ||
                    cat == MobCategory.UNDERGROUND_WATER_CREATURE);
        }

        if (mc.getSingleplayerServer() != null && mc.level != null) {
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            ServerLevel sLevel = mc.getSingleplayerServer().getLevel(mc.level.dimension());

            if (sPlayer != null && sLevel != null) {
                // The search and the move run as a task on the server thread; the sound goes back to
                // the client thread.
                boolean aquatico = isAquatico;
                mc.getSingleplayerServer().execute(() -> {
                    // --- BUSCA POR VALIDAÇÃO DE SPAWN DE MOB ---
                    BlockPos alvo = null;
                    if (tipoMob != null) {
                        try {
                            // Finds the nearest biome within 2400 blocks whose spawn list for the
                            // mob's category holds this exact type; any error leaves alvo null and
                            // falls through to the random search.
                            var par = sLevel.findClosestBiome3d(
                                    holder -> holder.value().getMobSettings().getMobs(tipoMob.getCategory()).unwrap().stream()
                                            .anyMatch(d -> d.type == tipoMob),
                                    sPlayer.blockPosition(), 2400, 32, 64);
                            if (par != null) alvo = par.getFirst();
                        } catch (Throwable ignored) {}
                    }

                    // --- FALLBACK SEGURO DE TERRENO ---
                    if (alvo == null) {
                        int tentativa = 0;
                        while (tentativa < 20) {
                            // Up to 20 random points 600 to 1200 blocks away in any direction; for
                            // non-aquatic mobs, points in ocean biomes are skipped. After 20
                            // misses the player's own position is used.
                            double angulo = sLevel.random.nextDouble() * Math.PI * 2.0;
                            double dist = 600.0 + sLevel.random.nextDouble() * 600.0;
                            int rX = (int) (sPlayer.getX() + Math.cos(angulo) * dist);
                            int rZ = (int) (sPlayer.getZ() + Math.sin(angulo) * dist);

                            // The biome is sampled at y=64; the real landing height comes from
                            // encontrarPosicaoSegura.
                            BlockPos posTeste = new BlockPos(rX, 64, rZ);
                            if (!aquatico) {
                                Holder<Biome> bTeste = sLevel.getBiome(posTeste);
                                if (isBiomaAquaticoProibido(bTeste)) { tentativa++; continue; }
                            }
                            alvo = posTeste;
                            break;
                        }
                        if (alvo == null) alvo = sPlayer.blockPosition();
                    }

                    // Aquatic mobs also accept a water surface as landing spot.
                    BlockPos posSegura = encontrarPosicaoSegura(sLevel, alvo.getX(), alvo.getZ(), aquatico);
                    sPlayer.teleportTo(sLevel, posSegura.getX() + 0.5, posSegura.getY(), posSegura.getZ() + 0.5, sPlayer.getYRot(), sPlayer.getXRot());

                    Holder<Biome> bioma = sLevel.getBiome(posSegura);
                    String nomeBioma = bioma.unwrapKey().map(k -> formatarNomeBioma(k.location().getPath())).orElse("Novo Bioma");
                    sPlayer.displayClientMessage(Component.translatable("message.zalvinor.biome_changed", nomeBioma), true);
                    mc.execute(() -> mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F)));
                });
            }
        } else {
            // Without an integrated server, spreadplayers around the player with spread distance
            // 500 and range 1000, ignoring teams.
            mc.player.connection.sendCommand("spreadplayers ~ ~ 500 1000 false @s");
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.biome_random"), true);
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F));
        }
    }

    /**
     * True for ocean biomes; any path containing "river" is allowed first, and a biome with no key
     * maps to "" and is allowed.
     */
    private static boolean isBiomaAquaticoProibido(Holder<Biome> bioma) {
        if (bioma == null) return false;
        String path = bioma.unwrapKey().map(k -> k.location().getPath().toLowerCase(Locale.ROOT)).orElse("");
        if (path.contains("river")) return false;
        return path.contains("ocean");
    }

    /**
     * Maps the mouse to a row: pinned rows at fixed positions, then rolling rows offset by
     * scrollBiomas. E.g. 2 pinned and the mouse 60 pixels below the list top: past the 32 pinned
     * pixels, relative row (60 − 32)/16 = 1, so entry scrollBiomas + 1.
     */
    private static EntradaBioma obterBiomaSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
        int listaY = painelY + 73;
        int itemW = 136;

        // Outside the row width nothing is hit, which also leaves the scrollbar column to the drag
        // code.
        if (mouseX < painelX + 6 || mouseX > painelX + 6 + itemW) {
            return null;
        }

        int numFixos = Math.min(6, biomasFavoritosFixados.size());
        int fimFixosY = listaY + numFixos * 16;
        if (mouseY >= listaY && mouseY < fimFixosY) {
            int idx = (int) ((mouseY - listaY) / 16.0);
            if (idx >= 0 && idx < biomasFavoritosFixados.size()) {
                return biomasFavoritosFixados.get(idx);
            }
        }

        int vagasRolaveis = 9 - numFixos;
        int fimRolaveisY = fimFixosY + vagasRolaveis * 16;
        // Rows past the end of a short list return null rather than an entry.
        if (mouseY >= fimFixosY && mouseY < fimRolaveisY) {
            int idxRelativo = (int) ((mouseY - fimFixosY) / 16.0);
            int idxReal = scrollBiomas + idxRelativo;
            if (idxReal >= 0 && idxReal < biomasRolaveis.size()) {
                return biomasRolaveis.get(idxReal);
            }
        }

        return null;
    }

    /**
     * Draws one biome row: hover frame, name clipped to leave room for the star, colour by vanilla
     * or modded, then the star.
     */
    private static void renderizarItemBioma(GuiGraphics desenhista, Font font,
                                            EntradaBioma b, int itemX, int itemY, int itemW, int mouseX, int mouseY) {
        boolean hoverItem = mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY < itemY + 16;
        boolean fav = GerenciadorBiomasFavoritos.isFavorito(b.id());

        if (hoverItem) {
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 15, 0x4400AA00);
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 1, 0xFF00AA00);
            desenhista.fill(itemX, itemY + 14, itemX + itemW, itemY + 15, 0xFF00AA00);
            desenhista.fill(itemX, itemY + 1, itemX + 1, itemY + 15, 0xFF00AA00);
            desenhista.fill(itemX + itemW - 1, itemY, itemX + itemW, itemY + 15, 0xFF00AA00);
        }

        String prefixo = b.isVanilla() ? "" : "§b* ";
        // Clipped to itemW − 16 so the text stops before the star drawn at itemW − 11.
        String textoExibir = font.plainSubstrByWidth(prefixo + b.nomeExibicao(), itemW - 16);
        int corTexto = hoverItem ? 0xFFFFAA : (b.isVanilla() ? 0xCCCCCC : 0x88DDFF);
        desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

        // Favorite star visual display
        int starX = itemX + itemW - 11;
        boolean hoverStar = mouseX >= starX - 2 && mouseX <= starX + 10 && mouseY >= itemY && mouseY < itemY + 16;
        // A filled star for favourites; a hollow star only on hover, so rows that are not starred
        // stay plain.
        if (fav) {
            desenhista.drawString(font, "§e★", starX, itemY + 4, 0xFFFFFF, false);
        } else if (hoverItem || hoverStar) {
            desenhista.drawString(font, "§7☆", starX, itemY + 4, 0x888888, false);
        }
    }

    /**
     * Day is ticks 0 to 12499 of each 24000-tick day; e.g. day time 30000 → 6000, day. A stored
     * estadoNoite wins over the clock.
     */
    private static boolean isDia(Minecraft mc) {
        if (estadoNoite != null) {
            return !estadoNoite;
        }
        if (mc.level == null) return true;
        // floorMod keeps the result in 0..23999 even for negative day time.
        long ciclo = Math.floorMod(mc.level.getDayTime(), 24000L);
        return ciclo < 12500L;
    }

    private static void carregarEfeitos() {
        Minecraft mc = Minecraft.getInstance();
        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";

        if (!todosOsEfeitos.isEmpty() && idiomaAtual.equals(ultimoIdiomaEfeitos)) {
            return;
        }
        ultimoIdiomaEfeitos = idiomaAtual;

        todosOsEfeitos.clear();

        // holders() gives each effect with its key, so the entry keeps a registry holder usable by
        // hasEffect and addEffect.
        for (Holder.Reference<MobEffect> holder : BuiltInRegistries.MOB_EFFECT.holders().toList()) {
            ResourceLocation chave = holder.key().location();
            MobEffect efeito = holder.value();
            boolean isVanilla = chave.getNamespace().equals("minecraft");

            String nome = efeito.getDisplayName().getString();

            String modName = isVanilla ? "Minecraft" : obterNomeDoMod(chave.getNamespace());

            todosOsEfeitos.add(new EntradaEfeito(chave, holder, nome, isVanilla, modName));
        }

        todosOsEfeitos.sort((e1, e2) -> {
            if (e1.isVanilla() && !e2.isVanilla()) return -1;
            if (!e1.isVanilla() && e2.isVanilla()) return 1;
            if (!e1.isVanilla() && !e2.isVanilla()) {
                int cMod = e1.nomeMod().compareToIgnoreCase(e2.nomeMod());
                if (cMod != 0) return cMod;
            }
            return e1.nomeExibicao().compareToIgnoreCase(e2.nomeExibicao());
        });
    }

    private static void filtrarEfeitos(String filtro) {
        efeitosFiltrados.clear();
        efeitosFavoritosFixados.clear();
        efeitosRolaveis.clear();

        String busca = removerAcentos(filtro).trim();
        for (EntradaEfeito e : todosOsEfeitos) {
            String nomeSem = removerAcentos(e.nomeExibicao());
            String idStr = e.id().toString().toLowerCase(Locale.ROOT);
            String modStr = removerAcentos(e.nomeMod());
            if (busca.isEmpty() || nomeSem.contains(busca) || idStr.contains(busca) || modStr.contains(busca)) {
                efeitosFiltrados.add(e);
                if (GerenciadorEfeitosFavoritos.isFavorito(e.id())) {
                    efeitosFavoritosFixados.add(e);
                } else {
                    efeitosRolaveis.add(e);
                }
            }
        }

        // Above seven pinned, the extra favourites go to the front of the rolling list in their
        // original order, so they still show first at the top of the scroll.
        if (efeitosFavoritosFixados.size() > 7) {
            List<EntradaEfeito> excedentes = new ArrayList<>(efeitosFavoritosFixados.subList(7, efeitosFavoritosFixados.size()));
            efeitosFavoritosFixados.subList(7, efeitosFavoritosFixados.size()).clear();
            efeitosRolaveis.addAll(0, excedentes);
        }

        // Scroll resets because the old offset may point past the new list.
        scrollEfeitos = 0;
    }

    /**
     * Same mapping as obterBiomaSobMouse with the effects layout: list at +42, up to seven pinned,
     * eleven rows in all.
     */
    private static EntradaEfeito obterEfeitoSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
        int listaY = painelY + 42;
        int itemW = 136;

        if (mouseX < painelX + 6 || mouseX > painelX + 6 + itemW) {
            return null;
        }

        // Check Fixed area (up to 7 favorites)
        int numFixos = Math.min(7, efeitosFavoritosFixados.size());
        int fimFixosY = listaY + numFixos * 16;
        if (mouseY >= listaY && mouseY < fimFixosY) {
            int idx = (int) ((mouseY - listaY) / 16.0);
            if (idx >= 0 && idx < efeitosFavoritosFixados.size()) {
                return efeitosFavoritosFixados.get(idx);
            }
        }

        // Check Rolavel area
        int vagasRolaveis = 11 - numFixos;
        int fimRolaveisY = fimFixosY + vagasRolaveis * 16;
        if (mouseY >= fimFixosY && mouseY < fimRolaveisY) {
            int idxRelativo = (int) ((mouseY - fimFixosY) / 16.0);
            int idxReal = scrollEfeitos + idxRelativo;
            if (idxReal >= 0 && idxReal < efeitosRolaveis.size()) {
                return efeitosRolaveis.get(idxReal);
            }
        }

        return null;
    }

    /**
     * Weather state 0 clear, 1 rain, 2 thunder; a stored manual value is returned in place of the
     * level's flags.
     */
    private static int obterEstadoClima(Minecraft mc) {
        if (estadoClimaManual != null) {
            return estadoClimaManual;
        }
        if (mc.level == null) return 0;
        // Thunder is tested first so a level that is both raining and thundering reports 2.
        if (mc.level.isThundering()) return 2;
        if (mc.level.isRaining()) return 1;
        return 0;
    }

    /**
     * Switches to the other half of the day on client and server and reports it to the player.
     */
    private static void alternarDiaNoite(Minecraft mc) {
        if (mc.level == null) return;

        boolean novaNoite = isDia(mc);
        estadoNoite = novaNoite;

        long tempoAtual = mc.level.getDayTime();
        // Night stays on the current day at 18000; day moves to 1000 on the next one. E.g. time
        // 30000 is day, so night becomes 24000 + 18000 = 42000; from 42000, day becomes 2·24000 +
        // 1000 = 49000.
        long novoTempo = novaNoite
                ? (tempoAtual / 24000L) * 24000L + 18000L
                : (tempoAtual / 24000L + 1L) * 24000L + 1000L;

        // The client clock changes first for an immediate visual switch; the server follows in its
        // own task.
        mc.level.setDayTime(novoTempo);

        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().execute(() -> {
                // Every dimension gets the new time; then a time packet with the current daylight
                // rule brings the client in line with the server.
                for (ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    sLevel.setDayTime(novoTempo);
                }
                ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                ServerLevel levelAtual = mc.getSingleplayerServer().getLevel(mc.level.dimension());
                if (sPlayer != null && levelAtual != null) {
                    sPlayer.connection.send(new ClientboundSetTimePacket(
                            levelAtual.getGameTime(), novoTempo, levelAtual.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)
                    ));
                }
            });
        } else {
            // Without an integrated server the same change goes out as a time command.
            mc.player.connection.sendCommand(novaNoite ? "time set 18000" : "time set day");
        }

        mc.player.displayClientMessage(Component.translatable(novaNoite ? "message.zalvinor.time_night" : "message.zalvinor.time_day"), true);
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private static void alternarClima(Minecraft mc) {
        if (mc.level == null) return;

        int climaAtual = obterEstadoClima(mc);
        int novoClima = (climaAtual + 1) % 3;
        estadoClimaManual = novoClima;

        boolean chovendo = (novoClima != 0);
        boolean trovoada = (novoClima == 2);

        // Immediate visual changes
        mc.level.getLevelData().setRaining(chovendo);
        mc.level.setRainLevel(chovendo ? 1.0F : 0.0F);
        mc.level.oRainLevel = chovendo ? 1.0F : 0.0F;
        mc.level.setThunderLevel(trovoada ? 1.0F : 0.0F);
        mc.level.oThunderLevel = trovoada ? 1.0F : 0.0F;

        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().execute(() -> {
                for (ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    if (novoClima == 0) {
                        sLevel.setWeatherParameters(24000, 0, false, false);
                    } else if (novoClima == 1) {
                        sLevel.setWeatherParameters(0, 24000, true, false);
                    } else {
                        sLevel.setWeatherParameters(0, 24000, true, true);
                    }
                    sLevel.setRainLevel(chovendo ? 1.0F : 0.0F);
                    sLevel.setThunderLevel(trovoada ? 1.0F : 0.0F);
                }

                ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                if (sPlayer != null) {
                    sPlayer.connection.send(new ClientboundGameEventPacket(
                            chovendo ? ClientboundGameEventPacket.START_RAINING : ClientboundGameEventPacket.STOP_RAINING, 0.0F
                    ));
                    sPlayer.connection.send(new ClientboundGameEventPacket(
                            ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, chovendo ? 1.0F : 0.0F
                    ));
                    sPlayer.connection.send(new ClientboundGameEventPacket(
                            ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, trovoada ? 1.0F : 0.0F
                    ));
                }
            });
        } else if (mc.player != null) {
            String comando = switch (novoClima) {
                case 1 -> "weather rain";
                case 2 -> "weather thunder";
                default -> "weather clear";
            };
            mc.player.connection.sendCommand(comando);
        }

        if (mc.player != null) {
            String msgChave = switch (novoClima) {
                case 1 -> "message.zalvinor.weather_rain";
                case 2 -> "message.zalvinor.weather_thunder";
                default -> "message.zalvinor.weather_clear";
            };
            mc.player.displayClientMessage(Component.translatable(msgChave), true);
        }
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    /**
     * Gives a creative player indefinite night vision when pos is in a cave biome, or in the
     * Overworld with no sky and more than 3 blocks below the surface; does nothing with the
     * setting off.
     */
    public static void aplicarVisaoNoturnaSeEmCaverna(ServerPlayer sPlayer, ServerLevel sLevel, BlockPos pos) {
        if (!ConfiguracoesMod.visaoNoturnaCavernas || !sPlayer.isCreative()) {
            return;
        }

        Holder<Biome> holderBioma = sLevel.getBiome(pos);
        // A biome with no key gives null, which skips the biome test and leaves only the
        // underground test.
        ResourceLocation idBioma = holderBioma.unwrapKey().map(ResourceKey::location).orElse(null);
        boolean isOverworld = sLevel.dimension() == Level.OVERWORLD;
        boolean ehBiomaDeCaverna = idBioma != null && ehBiomaCaverna(holderBioma, idBioma);

        boolean estaDebaixoDaTerra = isOverworld &&
                !sLevel.canSeeSky(pos) &&
                pos.getY() < sLevel.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) - 3;

        if (ehBiomaDeCaverna || estaDebaixoDaTerra) {
            sPlayer.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION,
                    -1, 0, false, false, true));
            monitorandoVisaoCaverna = true;
        }
    }

    /**
     * Searches for a landing spot without a target height and outside cave mode.
     */
    public static BlockPos encontrarPosicaoSegura(ServerLevel level, int x, int z, boolean permiteAgua) {
        return encontrarPosicaoSegura(level, x, -1, z, permiteAgua, false);
    }

    /**
     * Looks at 21 columns, the target and rings at 8, 16, 24 and 32 blocks, for a floor with two
     * free, fluid-free blocks above it, and returns the feet position of the first hit. The mode
     * decides the scan: Nether from y 100 to 33, cave around yAlvo, otherwise down from the
     * surface.
     */
    private static BlockPos encontrarPosicaoSegura(ServerLevel level, int x, int yAlvo, int z, boolean permiteAgua, boolean isCaverna) {
        boolean isNether = level.dimension() == Level.NETHER;

        // Offsets in order of distance, so the closest acceptable column wins.
        int[][] offsets = {
                {0, 0}, {8, 0}, {-8, 0}, {0, 8}, {0, -8},
                {16, 0}, {-16, 0}, {0, 16}, {0, -16},
                {16, 16}, {-16, 16}, {16, -16}, {-16, -16},
                {24, 0}, {-24, 0}, {0, 24}, {0, -24},
                {32, 0}, {-32, 0}, {0, 32}, {0, -32}
        };

        for (int[] off : offsets) {
            int posX = x + off[0];
            int posZ = z + off[1];
            // Each column's chunk is loaded and generated to FULL before its blocks are read, so
            // targets in unexplored land still have terrain to test.
            level.getChunk(posX >> 4, posZ >> 4, ChunkStatus.FULL, true);

            if (isNether) {
                for (int y = 100; y >= 33; y--) {
                    BlockPos p = new BlockPos(posX, y, posZ);
                    BlockState chao = level.getBlockState(p);
                    BlockPos posPes = p.above();
                    BlockState pes = level.getBlockState(posPes);
                    BlockState cabeca = level.getBlockState(p.above(2));

                    // Solid floor: not air or fluid, and either solid or with a sturdy top face.
                    boolean chaoSolido = !chao.isAir() && !chao.liquid() && chao.getFluidState().isEmpty() &&
                            (chao.isSolid() || chao.isFaceSturdy(level, p, Direction.UP));
                    // Feet and head may hold non-blocking blocks such as plants, but no fluid.
                    boolean espacoLivre = (pes.isAir() || !pes.blocksMotion()) &&
                            (cabeca.isAir() || !cabeca.blocksMotion()) &&
                            pes.getFluidState().isEmpty() && cabeca.getFluidState().isEmpty();

                    if (chaoSolido && espacoLivre) {
                        return posPes;
                    }
                }
            } else if (isCaverna) {
                // The cave window reaches 35 blocks above and below yAlvo, clamped to the build
                // limits, or centres on y=0 when yAlvo is within 5 of the bottom. E.g. with
                // minimum height −64, yAlvo −30 scans y 5 down to −62.
                int yBase = (yAlvo > level.getMinBuildHeight() + 5) ? yAlvo : 0;
                int yMax = Math.min(yBase + 35, level.getMaxBuildHeight() - 10);
                int yMin = Math.max(yBase - 35, level.getMinBuildHeight() + 2);
                int topoY = level.getHeight(Heightmap.Types.WORLD_SURFACE, posX, posZ);

                for (int y = yMax; y >= yMin; y--) {
                    // Only spots at least 3 below the column's top count, keeping cave results
                    // under the surface.
                    if (y < topoY - 3) {
                        BlockPos p = new BlockPos(posX, y, posZ);
                        BlockState chao = level.getBlockState(p);
                        BlockPos posPes = p.above();
                        BlockState pes = level.getBlockState(posPes);
                        BlockState cabeca = level.getBlockState(p.above(2));

                        boolean chaoSolido = !chao.isAir() && !chao.liquid() && chao.getFluidState().isEmpty() &&
                                (chao.isSolid() || chao.isFaceSturdy(level, p, Direction.UP));
                        // Lava and magma floors are rejected, in cave mode only.
                        boolean semPerigoChao = !chao.is(Blocks.LAVA) && !chao.is(Blocks.MAGMA_BLOCK);
                        boolean espacoLivre = (pes.isAir() || !pes.blocksMotion()) &&
                                (cabeca.isAir() || !cabeca.blocksMotion()) &&
                                pes.getFluidState().isEmpty() && cabeca.getFluidState().isEmpty();

                        if (chaoSolido && semPerigoChao && espacoLivre) {
                            return posPes;
                        }
                    }
                }
            } else {
                int topoY = level.getHeight(Heightmap.Types.WORLD_SURFACE, posX, posZ);

                // Columns whose top is within 5 of the bottom, such as empty ones, are skipped.
                if (topoY > level.getMinBuildHeight() + 5) {
                    BlockPos.MutableBlockPos posTeste = new BlockPos.MutableBlockPos(posX, topoY + 2, posZ);

                    // Scans from two above the surface down to 30 below it, but not below 15 under
                    // sea level; e.g. surface 80 and sea level 63 give y 82 down to 50.
                    for (int y = topoY + 2; y >= Math.max(level.getSeaLevel() - 15, topoY - 30); y--) {
                        posTeste.set(posX, y, posZ);
                        BlockState chao = level.getBlockState(posTeste);
                        BlockPos posPes = posTeste.above();
                        BlockState pes = level.getBlockState(posPes);
                        BlockState cabeca = level.getBlockState(posTeste.above(2));

                        boolean pesLivreDeBloco = pes.isAir() || !pes.blocksMotion();
                        boolean cabecaLivreDeBloco = cabeca.isAir() || !cabeca.blocksMotion();

                        // Open sky means the sky is directly visible or the sky light is at least
                        // 10.
                        boolean aCeuAberto = level.canSeeSky(posPes) || level.getBrightness(LightLayer.SKY, posPes) >= 10;

                        // With water allowed, a water surface with air above is accepted before
                        // the dry test.
                        if (permiteAgua) {
                            boolean chaoAgua = chao.liquid() || !chao.getFluidState().isEmpty();
                            boolean pesLivreDeAgua = pes.isAir() && pes.getFluidState().isEmpty();
                            boolean cabecaLivreDeAgua = cabeca.isAir() && cabeca.getFluidState().isEmpty();

                            if (chaoAgua && pesLivreDeAgua && cabecaLivreDeAgua && aCeuAberto) {
                                return posPes;
                            }
                        }

                        boolean chaoSolido = !chao.isAir() && !chao.liquid() && chao.getFluidState().isEmpty() &&
                                (chao.isSolid() || chao.isFaceSturdy(level, posTeste, Direction.UP));
                        boolean espacoSecoLivre = pesLivreDeBloco && cabecaLivreDeBloco &&
                                pes.getFluidState().isEmpty() && cabeca.getFluidState().isEmpty();

                        if (chaoSolido && espacoSecoLivre && aCeuAberto) {
                            return posPes;
                        }
                    }
                }
            }
        }

        // No spot found: in cave mode the target itself is returned when it had a usable height;
        // otherwise the player lands one above the surface or above sea level, whichever is
        // higher.
        if (isCaverna && yAlvo > level.getMinBuildHeight() + 5) {
            return new BlockPos(x, yAlvo, z);
        }

        int fallbackY = Math.max(level.getSeaLevel() + 1, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) + 1);
        return new BlockPos(x, fallbackY, z);
    }

    /**
     * Draws the effects panel: title, search box at +22, then up to seven pinned rows and a
     * rolling list from +42 with eleven rows in all, plus a scrollbar when the rolling rows
     * overflow.
     */
    private static void renderizarPainelEfeitos(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;

        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";
        boolean idiomaMudou = !idiomaAtual.equals(ultimoIdiomaEfeitos);

        // Recreated on a language or position change, keeping the typed text and focus; the reload
        // and refilter that follow reset the scroll.
        if (campoPesquisaEfeito == null || idiomaMudou || (campoPesquisaEfeito.getX() != painelX + 8 || campoPesquisaEfeito.getY() != painelY + 22)) {
            String txtAntigo = campoPesquisaEfeito != null ? campoPesquisaEfeito.getValue() : "";
            boolean focoAntigo = campoPesquisaEfeito != null && campoPesquisaEfeito.isFocused();
            campoPesquisaEfeito = new EditBox(font, painelX + 8, painelY + 22, 138, 15, Component.translatable("gui.zalvinor.search_hint"));
            campoPesquisaEfeito.setValue(txtAntigo);
            campoPesquisaEfeito.setFocused(focoAntigo);
            campoPesquisaEfeito.setHint(Component.literal("§8").append(Component.translatable("gui.zalvinor.search_hint")));
            carregarEfeitos();
            filtrarEfeitos(txtAntigo);
        }

        // Same colours and border order as desenharFundoPainel.
        int corFundoPainel = ConfiguracoesMod.temaEscuro ? 0xFF181818 : 0xFF222222;
        int corBordaPainelClara = ConfiguracoesMod.temaEscuro ? 0xFF383838 : 0xFF555555;
        int corBordaPainelEscura = ConfiguracoesMod.temaEscuro ? 0xFF0A0A0A : 0xFF111111;

        desenhista.fill(painelX, painelY, painelX + LARGURA_PAINEL, painelY + ALTURA_PAINEL, corFundoPainel);
        desenhista.fill(painelX, painelY, painelX + LARGURA_PAINEL, painelY + 1, corBordaPainelClara);
        desenhista.fill(painelX, painelY, painelX + 1, painelY + ALTURA_PAINEL, corBordaPainelClara);
        desenhista.fill(painelX + LARGURA_PAINEL - 1, painelY, painelX + LARGURA_PAINEL, painelY + ALTURA_PAINEL, corBordaPainelEscura);
        desenhista.fill(painelX, painelY + ALTURA_PAINEL - 1, painelX + LARGURA_PAINEL, painelY + ALTURA_PAINEL, corBordaPainelEscura);

        Component tituloComp = Component.translatable("gui.zalvinor.choose_effect");
        desenhista.drawString(font, "§e" + tituloComp.getString(), painelX + 8, painelY + 8, 0xFFFFAA, false);

        campoPesquisaEfeito.render(desenhista, mouseX, mouseY, 0.0f);

        int listaY = painelY + 42;
        int itemW = 136;

        // e.g. 3 pinned effects leave 8 rolling rows.
        int numFixos = Math.min(7, efeitosFavoritosFixados.size());
        int vagasRolaveis = 11 - numFixos;

        for (int i = 0; i < numFixos; i++) {
            EntradaEfeito e = efeitosFavoritosFixados.get(i);
            int itemY = listaY + i * 16;
            int itemX = painelX + 6;
            renderizarItemEfeito(desenhista, font, e, itemX, itemY, itemW, mouseX, mouseY, mc);
        }

        if (numFixos > 0 && !efeitosRolaveis.isEmpty()) {
            int divY = listaY + numFixos * 16 - 1;
            desenhista.fill(painelX + 8, divY, painelX + LARGURA_PAINEL - 12, divY + 1, 0x33AAAAAA);
        }

        int rolaveisY = listaY + numFixos * 16;
        int maxVisiveisRolaveis = Math.min(vagasRolaveis, Math.max(0, efeitosRolaveis.size() - scrollEfeitos));

        for (int i = 0; i < maxVisiveisRolaveis; i++) {
            int idx = scrollEfeitos + i;
            EntradaEfeito e = efeitosRolaveis.get(idx);
            int itemY = rolaveisY + i * 16;
            int itemX = painelX + 6;
            renderizarItemEfeito(desenhista, font, e, itemX, itemY, itemW, mouseX, mouseY, mc);
        }

        int totalRolaveis = efeitosRolaveis.size();
        if (totalRolaveis > vagasRolaveis) {
            int barraX = painelX + LARGURA_PAINEL - 9;
            int trilhoH = vagasRolaveis * 16;
            // e.g. 11 free rows (a 176-pixel track) and 40 rolling effects give 11·176/40 = 48
            // pixels.
            int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
            int maxScroll = totalRolaveis - vagasRolaveis;
            int thumbY = rolaveisY + (int)((float)scrollEfeitos / maxScroll * (trilhoH - thumbH));

            boolean hoverBarra = mouseX >= barraX - 1 && mouseX <= barraX + 7 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH;
            desenhista.fill(barraX, rolaveisY, barraX + 6, rolaveisY + trilhoH, 0xFF141414);
            int corThumb = hoverBarra || arrastandoBarraEfeitos ? 0xFFB0B0B0 : 0xFF707070;
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + thumbH, corThumb);
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + 1, 0xFFDDDDDD);
            desenhista.fill(barraX, thumbY, barraX + 1, thumbY + thumbH, 0xFFDDDDDD);
            desenhista.fill(barraX + 5, thumbY, barraX + 6, thumbY + thumbH, 0xFF404040);
            desenhista.fill(barraX, thumbY + thumbH - 1, barraX + 6, thumbY + thumbH, 0xFF404040);
        }
    }

    /**
     * Active effects get a green band and a check mark that takes the place of the mod marker;
     * hover tints on top of the band.
     */
    private static void renderizarItemEfeito(GuiGraphics desenhista, Font font, EntradaEfeito e, int itemX, int itemY, int itemW, int mouseX, int mouseY, Minecraft mc) {
        boolean hoverItem = mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY < itemY + 16;
        boolean fav = GerenciadorEfeitosFavoritos.isFavorito(e.id());
        // Read from the client's copy of the player, so after a server-side toggle the mark
        // follows once the client has been updated.
        boolean ativoNoJogador = mc.player != null && mc.player.hasEffect(e.efeito());

        if (ativoNoJogador) {
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, 0x3300AA00);
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 1, 0xFF00AA00);
            desenhista.fill(itemX, itemY + 16 - 2, itemX + itemW, itemY + 16 - 1, 0xFF00AA00);
        }
        if (hoverItem) {
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, 0x44FFFFFF);
        }

        String prefixo = ativoNoJogador ? "§a✔ " : (e.isVanilla() ? "" : "§b* ");
        String textoExibir = font.plainSubstrByWidth(prefixo + e.nomeExibicao(), itemW - 16);
        int corTexto = hoverItem ? 0xFFFFAA : (ativoNoJogador ? 0xAAFFAA : (e.isVanilla() ? 0xCCCCCC : 0x88DDFF));
        desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

        int starX = itemX + itemW - 11;
        boolean hoverStar = mouseX >= starX - 2 && mouseX <= starX + 10 && mouseY >= itemY && mouseY < itemY + 16;
        if (fav) desenhista.drawString(font, "§e★", starX, itemY + 4, 0xFFFFFF, false);
        else if (hoverItem || hoverStar) desenhista.drawString(font, "§7☆", starX, itemY + 4, 0x888888, false);
    }

    /**
     * Turns a registry path into a title: e.g. "dark_forest" → "Dark Forest". Empty parts from
     * doubled underscores are skipped, and only the first letter of each word changes.
     */
    private static String formatarNomeBioma(String path) {
        String[] partes = path.replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String p : partes) {
            if (!p.isEmpty()) {
                sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(" ");
            }
        }
        return sb.toString().trim();
    }

    /**
     * The mod's display name when a mod with that id is loaded, otherwise the id itself.
     */
    private static String obterNomeDoMod(String modId) {
        Optional<? extends ModContainer> container = ModList.get().getModContainerById(modId);
        return container.map(c -> c.getModInfo().getDisplayName()).orElse(modId);
    }

    /**
     * Decomposes accented letters and drops the combining marks, then lower-cases; e.g. "Ação" →
     * "acao". Null gives "".
     */
    private static String removerAcentos(String texto) {
        if (texto == null) return "";
        String normalizado = Normalizer.normalize(texto, Normalizer.Form.NFD);
        return normalizado.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Client-side gate for world actions: creative mode, permission level 2 or more, or, in
     * singleplayer, commands enabled for the world or the player listed as operator. Without a
     * player it returns false.
     */
    public static boolean podeUsarComandosOuCriativo(Minecraft mc) {
        if (mc == null || mc.player == null) return false;

        Player player = mc.player;

        // Se o jogador estiver no modo criativo, ele já pode !
        if (player.isCreative()) return true;

        // Se ele já for Operador (OP) em servidor dedicado ou LAN
        if (player.hasPermissions(2)) return true;

        // Compatibilidade específica para o Singleplayer (Single Player)
        if (mc.getSingleplayerServer() != null) {
            return mc.getSingleplayerServer().getWorldData().isAllowCommands() ||
                    mc.getSingleplayerServer().getPlayerList().isOp(player.getGameProfile());
        }

        return false;
    }

    /**
     * Draws the mob removal panel: title, red remove-all button at +20, search box at +41 and a
     * list from +60 with up to seven pinned rows and ten in all.
     */
    private static void renderizarPainelDescarte(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;
        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";
        boolean idiomaMudou = !idiomaAtual.equals(ultimoIdiomaDescarte);

        // Recreated on a language or position change with text and focus kept; the refilter that
        // follows resets the scroll.
        if (campoPesquisaDescarte == null || idiomaMudou || (campoPesquisaDescarte.getX() != painelX + 8 || campoPesquisaDescarte.getY() != painelY + 41)) {
            String txtAntigo = campoPesquisaDescarte != null ? campoPesquisaDescarte.getValue() : "";
            boolean focoAntigo = campoPesquisaDescarte != null && campoPesquisaDescarte.isFocused();
            campoPesquisaDescarte = new EditBox(font, painelX + 8, painelY + 41, 138, 15, Component.translatable("gui.zalvinor.search_hint"));
            campoPesquisaDescarte.setValue(txtAntigo);
            campoPesquisaDescarte.setFocused(focoAntigo);
            campoPesquisaDescarte.setHint(Component.literal("§8").append(Component.translatable("gui.zalvinor.search_hint")));
            carregarMobsDescarte();
            filtrarMobsDescarte(txtAntigo);
        }

        desenharFundoPainel(desenhista, painelX, painelY);

        Component tituloComp = Component.translatable("gui.zalvinor.discard_panel_title");
        desenhista.drawString(font, "§e" + tituloComp.getString(), painelX + 8, painelY + 6, 0xFFFFAA, false);

        // Remove-all button, 138×16 at +20, with the same bounds gerenciarClique and
        // renderizarTooltips test.
        int btnTodosW = 138; int btnTodosH = 16; int btnTodosX = painelX + 8; int btnTodosY = painelY + 20;
        boolean hoverTodos = mouseX >= btnTodosX && mouseX <= btnTodosX + btnTodosW && mouseY >= btnTodosY && mouseY <= btnTodosY + btnTodosH;
        int corBgTodos = hoverTodos ? 0xFF881111 : 0xFF550A0A;
        desenhista.fill(btnTodosX, btnTodosY, btnTodosX + btnTodosW, btnTodosY + btnTodosH, corBgTodos);
        desenhista.fill(btnTodosX, btnTodosY, btnTodosX + btnTodosW, btnTodosY + 1, hoverTodos ? 0xFFFF4444 : 0xFFAA2222);
        desenhista.fill(btnTodosX, btnTodosY + btnTodosH - 1, btnTodosX + btnTodosW, btnTodosY + btnTodosH, 0xFF220000);
        desenhista.fill(btnTodosX, btnTodosY, btnTodosX + 1, btnTodosY + btnTodosH, hoverTodos ? 0xFFFF4444 : 0xFFAA2222);
        desenhista.fill(btnTodosX + btnTodosW - 1, btnTodosY, btnTodosX + btnTodosW, btnTodosY + btnTodosH, 0xFF220000);
        Component txtTodos = Component.translatable("gui.zalvinor.discard_all_button");
        desenhista.drawCenteredString(font, txtTodos, btnTodosX + btnTodosW / 2, btnTodosY + 4, hoverTodos ? 0xFFFFAA : 0xFFFFFFFF);

        campoPesquisaDescarte.render(desenhista, mouseX, mouseY, 0.0f);

        // List at +60; ten 16-pixel rows end at +220, inside the 224-pixel panel.
        int listaY = painelY + 60;
        int itemW = 136;

        int numFixos = Math.min(7, mobsDescarteFavoritosFixados.size());
        int vagasRolaveis = 10 - numFixos;

        for (int i = 0; i < numFixos; i++) {
            EntradaMobDescarte m = mobsDescarteFavoritosFixados.get(i);
            int itemY = listaY + i * 16;
            int itemX = painelX + 6;
            renderizarItemDescarte(desenhista, font, m, itemX, itemY, itemW, mouseX, mouseY);
        }

        if (numFixos > 0 && !mobsDescarteRolaveis.isEmpty()) {
            int divY = listaY + numFixos * 16 - 1;
            desenhista.fill(painelX + 8, divY, painelX + LARGURA_PAINEL - 12, divY + 1, 0x33AAAAAA);
        }

        int rolaveisY = listaY + numFixos * 16;
        // e.g. 12 rolling mobs, scroll 5 and 10 free rows draw 7.
        int maxVisiveisRolaveis = Math.min(vagasRolaveis, Math.max(0, mobsDescarteRolaveis.size() - scrollDescarte));

        for (int i = 0; i < maxVisiveisRolaveis; i++) {
            int idx = scrollDescarte + i;
            EntradaMobDescarte m = mobsDescarteRolaveis.get(idx);
            int itemY = rolaveisY + i * 16;
            int itemX = painelX + 6;
            renderizarItemDescarte(desenhista, font, m, itemX, itemY, itemW, mouseX, mouseY);
        }

        int totalRolaveis = mobsDescarteRolaveis.size();
        if (totalRolaveis > vagasRolaveis) {
            int barraX = painelX + LARGURA_PAINEL - 9;
            int trilhoH = vagasRolaveis * 16;
            // e.g. 10 free rows (a 160-pixel track) and 80 rolling mobs give 10·160/80 = 20
            // pixels.
            int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
            int maxScroll = totalRolaveis - vagasRolaveis;
            int thumbY = rolaveisY + (int)((float)scrollDescarte / maxScroll * (trilhoH - thumbH));

            boolean hoverBarra = mouseX >= barraX - 1 && mouseX <= barraX + 7 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH;
            desenhista.fill(barraX, rolaveisY, barraX + 6, rolaveisY + trilhoH, 0xFF141414);
            int corThumb = hoverBarra || arrastandoBarraDescarte ? 0xFFB0B0B0 : 0xFF707070;
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + thumbH, corThumb);
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + 1, 0xFFDDDDDD);
            desenhista.fill(barraX, thumbY, barraX + 1, thumbY + thumbH, 0xFFDDDDDD);
            desenhista.fill(barraX + 5, thumbY, barraX + 6, thumbY + thumbH, 0xFF404040);
            desenhista.fill(barraX, thumbY + thumbH - 1, barraX + 6, thumbY + thumbH, 0xFF404040);
        }
    }

    /**
     * Draws one mob row with a red hover frame, the name clipped before the star, and the star.
     */
    private static void renderizarItemDescarte(GuiGraphics desenhista, Font font, EntradaMobDescarte m, int itemX, int itemY, int itemW, int mouseX, int mouseY) {
        boolean hoverItem = mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY < itemY + 16;
        boolean fav = GerenciadorDescarteFavoritos.isFavorito(m.id());

        if (hoverItem) {
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, 0x44AA0000);
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 1, 0xFFAA0000);
            desenhista.fill(itemX, itemY + 16 - 2, itemX + itemW, itemY + 16 - 1, 0xFFAA0000);
        }

        String prefixo = m.isVanilla() ? "" : "§b* ";
        String textoExibir = font.plainSubstrByWidth(prefixo + m.nomeExibicao(), itemW - 16);
        int corTexto = hoverItem ? 0xFFFFAA : (m.isVanilla() ? 0xCCCCCC : 0x88DDFF);
        desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

        int starX = itemX + itemW - 11;
        boolean hoverStar = mouseX >= starX - 2 && mouseX <= starX + 10 && mouseY >= itemY && mouseY < itemY + 16;
        if (fav) desenhista.drawString(font, "§e★", starX, itemY + 4, 0xFFFFFF, false);
        else if (hoverItem || hoverStar) desenhista.drawString(font, "§7☆", starX, itemY + 4, 0x888888, false);
    }

    /**
     * Lists entity types for the removal panel, named by their description in the current language
     * and cached per language.
     */
    private static void carregarMobsDescarte() {
        Minecraft mc = Minecraft.getInstance();
        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";

        if (!todosOsMobsDescarte.isEmpty() && idiomaAtual.equals(ultimoIdiomaDescarte)) return;
        ultimoIdiomaDescarte = idiomaAtual;
        todosOsMobsDescarte.clear();

        for (EntityType<?> tipo : BuiltInRegistries.ENTITY_TYPE) {
            // Types in the MISC category are left out, except these four, which are kept by
            // identity.
            boolean ehMobValido = tipo == EntityType.VILLAGER ||
                    tipo == EntityType.WANDERING_TRADER ||
                    tipo == EntityType.IRON_GOLEM ||
                    tipo == EntityType.SNOW_GOLEM;

            // MISC covers non-creature entity types, which this list leaves out.
            if (tipo.getCategory() == MobCategory.MISC && !ehMobValido) continue;

            ResourceLocation chave = BuiltInRegistries.ENTITY_TYPE.getKey(tipo);
            if (chave == null) continue;

            boolean isVanilla = chave.getNamespace().equals("minecraft");
            String nome = tipo.getDescription().getString();
            String modName = isVanilla ? "Minecraft" : obterNomeDoMod(chave.getNamespace());

            todosOsMobsDescarte.add(new EntradaMobDescarte(chave, tipo, nome, isVanilla, modName));
        }

        todosOsMobsDescarte.sort((m1, m2) -> {
            if (m1.isVanilla() && !m2.isVanilla()) return -1;
            if (!m1.isVanilla() && m2.isVanilla()) return 1;
            if (!m1.isVanilla() && !m2.isVanilla()) {
                int cMod = m1.nomeMod().compareToIgnoreCase(m2.nomeMod());
                if (cMod != 0) return cMod;
            }
            return m1.nomeExibicao().compareToIgnoreCase(m2.nomeExibicao());
        });
    }

   /**
    * Removes mobs of one type, or of every type when tipoEspecifico is null, from the player's
    * current dimension; tamed pets and tamed horses are kept in the integrated-server path.
    */
   private static void descartarMobsNoMundo(Minecraft mc, EntityType<?> tipoEspecifico) {
      if (mc.getSingleplayerServer() != null && mc.player != null) {
         ServerLevel sLevel = mc.getSingleplayerServer().getLevel(mc.player.level().dimension());
         ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
         if (sLevel != null && sPlayer != null) {
            mc.getSingleplayerServer().execute(() -> {
               // A set, so a mob found by both passes is removed and counted once.
               Set<Mob> mobsParaDescartar = new HashSet<>();
               for (Entity entidade : sLevel.getAllEntities()) {
                  if (entidade instanceof Mob mob
                        && (!(mob instanceof TamableAnimal pet) || !pet.isTame())
                        && (!(mob instanceof AbstractHorse cavalo) || !cavalo.isTamed())
                        && (tipoEspecifico == null || mob.getType() == tipoEspecifico)) {
                     mobsParaDescartar.add(mob);
                  }
               }

               // Inclui também os mobs num raio de 256 blocos em volta do jogador
               AABB areaAoRedor = new AABB(sPlayer.blockPosition()).inflate(256.0);
               // The same tame and type rules as the first pass, written as skip conditions.
               for (Mob mob : sLevel.getEntitiesOfClass(Mob.class, areaAoRedor)) {
                  if (mob instanceof TamableAnimal pet && pet.isTame()
                        || mob instanceof AbstractHorse cavalo && cavalo.isTamed()
                        || tipoEspecifico != null && mob.getType() != tipoEspecifico) {
                     continue;
                  }
                  mobsParaDescartar.add(mob);
               }

               // Collected first and discarded afterwards, so no entity list is changed while it
               // is being walked.
               int contagem = mobsParaDescartar.size();
               for (Mob mob : mobsParaDescartar) {
                  mob.discard();
               }

               // The message goes through the server player and the sound back to the client
               // thread, since this task runs on the server thread.
               if (tipoEspecifico == null) {
                  sPlayer.displayClientMessage(Component.translatable("message.zalvinor.discarded_all", contagem), true);
               } else {
                  sPlayer.displayClientMessage(Component.translatable("message.zalvinor.discarded_single", contagem, tipoEspecifico.getDescription().getString()), true);
               }

               mc.execute(() -> mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_BREAK, 1.1F)));
            });
         }
      } else if (mc.player != null) {
         // Sem servidor integrado: recorre a comandos
         if (tipoEspecifico == null) {
            // Without an integrated server, removal is a kill command on every non-player entity,
            // or on the chosen type by registry id.
            mc.player.connection.sendCommand("kill @e[type=!player]");
         } else {
            ResourceLocation chave = BuiltInRegistries.ENTITY_TYPE.getKey(tipoEspecifico);
            if (chave != null) {
               mc.player.connection.sendCommand("kill @e[type=" + chave + "]");
            }
         }

         mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_BREAK, 1.1F));
      }
   }

   private static void filtrarMobsDescarte(String filtro) {
      mobsDescarteFiltrados.clear();
      mobsDescarteFavoritosFixados.clear();
      mobsDescarteRolaveis.clear();
      String busca = removerAcentos(filtro).trim();
      for (EntradaMobDescarte m : todosOsMobsDescarte) {
         String nomeSem = removerAcentos(m.nomeExibicao());
         String idStr = m.id().toString().toLowerCase(Locale.ROOT);
         String modStr = removerAcentos(m.nomeMod());
         if (!busca.isEmpty() && !nomeSem.contains(busca) && !idStr.contains(busca) && !modStr.contains(busca)) {
            continue;
         }

         mobsDescarteFiltrados.add(m);
         if (GerenciadorDescarteFavoritos.isFavorito(m.id())) {
            mobsDescarteFavoritosFixados.add(m);
            // A favourite goes only to the pinned list; continue keeps it out of the rolling one.
            continue;
         }

         mobsDescarteRolaveis.add(m);
      }

      // No máximo 7 favoritos ficam fixados; os restantes vão para o início da lista rolável
      if (mobsDescarteFavoritosFixados.size() > 7) {
         List<EntradaMobDescarte> excedentes = new ArrayList<>(mobsDescarteFavoritosFixados.subList(7, mobsDescarteFavoritosFixados.size()));
         mobsDescarteFavoritosFixados.subList(7, mobsDescarteFavoritosFixados.size()).clear();
         mobsDescarteRolaveis.addAll(0, excedentes);
      }

      scrollDescarte = 0;
   }

   /**
    * Fills the panel, then a light top and left edge and a dark right and bottom edge, in the
    * theme's colours.
    */
   private static void desenharFundoPainel(GuiGraphics desenhista, int painelX, int painelY) {
      int corFundoPainel = ConfiguracoesMod.temaEscuro ? 0xFF181818 : 0xFF222222;
      int corBordaPainelClara = ConfiguracoesMod.temaEscuro ? 0xFF383838 : 0xFF555555;
      int corBordaPainelEscura = ConfiguracoesMod.temaEscuro ? 0xFF0A0A0A : 0xFF111111;
      desenhista.fill(painelX, painelY, painelX + LARGURA_PAINEL, painelY + ALTURA_PAINEL, corFundoPainel);
      desenhista.fill(painelX, painelY, painelX + LARGURA_PAINEL, painelY + 1, corBordaPainelClara);
      desenhista.fill(painelX, painelY, painelX + 1, painelY + ALTURA_PAINEL, corBordaPainelClara);
      desenhista.fill(painelX + LARGURA_PAINEL - 1, painelY, painelX + LARGURA_PAINEL, painelY + ALTURA_PAINEL, corBordaPainelEscura);
      desenhista.fill(painelX, painelY + ALTURA_PAINEL - 1, painelX + LARGURA_PAINEL, painelY + ALTURA_PAINEL, corBordaPainelEscura);
   }

   /**
    * Same row mapping as obterBiomaSobMouse with the removal layout: list at +60, up to seven
    * pinned, ten rows in all.
    */
   private static EntradaMobDescarte obterMobDescarteSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
      int listaY = painelY + 60;
      int itemW = 136;
      if (!(mouseX < painelX + 6) && !(mouseX > painelX + 6 + itemW)) {
         int numFixos = Math.min(7, mobsDescarteFavoritosFixados.size());
         int fimFixosY = listaY + numFixos * 16;
         if (mouseY >= listaY && mouseY < fimFixosY) {
            int idx = (int)((mouseY - listaY) / 16.0);
            if (idx >= 0 && idx < mobsDescarteFavoritosFixados.size()) {
               return mobsDescarteFavoritosFixados.get(idx);
            }
         }

         int vagasRolaveis = 10 - numFixos;
         int fimRolaveisY = fimFixosY + vagasRolaveis * 16;
         if (mouseY >= fimFixosY && mouseY < fimRolaveisY) {
            int idxRelativo = (int)((mouseY - fimFixosY) / 16.0);
            int idxReal = scrollDescarte + idxRelativo;
            if (idxReal >= 0 && idxReal < mobsDescarteRolaveis.size()) {
               return mobsDescarteRolaveis.get(idxReal);
            }
         }

         return null;
      }
      return null;
   }

   /**
    * Ends every scrollbar drag on a left release and returns false, so the host still processes
    * the release.
    */
   public static boolean mouseReleased(double mouseX, double mouseY, int botao) {
      if (botao == 0) {
         arrastandoBarra = false;
         arrastandoBarraEfeitos = false;
         arrastandoBarraDescarte = false;
         arrastandoBarraIdioma = false;
      }

      return false;
   }

   /**
    * Scrolls the open list one row per event while the mouse is over the panel; negative delta
    * moves down. E.g. 48 rolling biomes with 2 pinned give 7 free rows and maxScroll 41.
    */
   public static boolean mouseScrolled(double mouseX, double mouseY, double delta) {
      int painelX = ultimaPosicaoX - LARGURA_ABA - LARGURA_PAINEL;
      int painelY = ultimaPosicaoY;
      // Only over the panel rectangle from the stored position; elsewhere the event is left to the
      // host.
      if (mouseX >= painelX && mouseX <= painelX + LARGURA_PAINEL && mouseY >= painelY && mouseY <= painelY + ALTURA_PAINEL) {
         if (painelBiomasVisivel) {
            int numFixos = Math.min(6, biomasFavoritosFixados.size());
            int vagasRolaveis = 9 - numFixos;
            int maxScroll = Math.max(0, biomasRolaveis.size() - vagasRolaveis);
            if (delta < 0.0) {
               scrollBiomas = Math.min(maxScroll, scrollBiomas + 1);
            } else if (delta > 0.0) {
               scrollBiomas = Math.max(0, scrollBiomas - 1);
            }

            return true;
         }

         if (painelEfeitosVisivel) {
            int numFixos = Math.min(7, efeitosFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int maxScroll = Math.max(0, efeitosRolaveis.size() - vagasRolaveis);
            if (delta < 0.0) {
               scrollEfeitos = Math.min(maxScroll, scrollEfeitos + 1);
            } else if (delta > 0.0) {
               scrollEfeitos = Math.max(0, scrollEfeitos - 1);
            }

            return true;
         }

         if (painelDescarteVisivel) {
            int numFixos = Math.min(7, mobsDescarteFavoritosFixados.size());
            int vagasRolaveis = 10 - numFixos;
            int maxScroll = Math.max(0, mobsDescarteRolaveis.size() - vagasRolaveis);
            if (delta < 0.0) {
               scrollDescarte = Math.min(maxScroll, scrollDescarte + 1);
            } else if (delta > 0.0) {
               scrollDescarte = Math.max(0, scrollDescarte - 1);
            }

            return true;
         }

         if (painelIdiomaVisivel) {
            int numFixos = Math.min(7, idiomasFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int maxScroll = Math.max(0, idiomasRolaveis.size() - vagasRolaveis);
            if (delta < 0.0) {
               scrollIdioma = Math.min(maxScroll, scrollIdioma + 1);
            } else if (delta > 0.0) {
               scrollIdioma = Math.max(0, scrollIdioma - 1);
            }

            return true;
         }
      }

      return false;
   }

   /**
    * While a drag flag and its panel are both set, maps the mouse y onto the track as the first
    * click did, so the thumb centre follows the pointer. E.g. 9 free rows and 90 entries: track
    * 144, thumb 16, mouse 72 below the track top gives (72 − 8)/128 = 0.5, scroll 41 of 81.
    */
   public static boolean mouseDragged(double mouseX, double mouseY, int botao, double dragX, double dragY) {
      if (botao == 0) {
         if (arrastandoBarra && painelBiomasVisivel) {
            int numFixos = Math.min(6, biomasFavoritosFixados.size());
            int vagasRolaveis = 9 - numFixos;
            int totalRolaveis = biomasRolaveis.size();
            if (totalRolaveis > vagasRolaveis) {
               // The panel top comes from the last renderizarAbas call, since no position is
               // passed in.
               int painelY = ultimaPosicaoY;
               int rolaveisY = painelY + 73 + numFixos * 16;
               int trilhoH = vagasRolaveis * 16;
               int thumbH = Math.max(16, vagasRolaveis * trilhoH / totalRolaveis);
               float ratio = (float)(mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
               int maxScroll = totalRolaveis - vagasRolaveis;
               scrollBiomas = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
               return true;
            }
         } else if (arrastandoBarraEfeitos && painelEfeitosVisivel) {
            int numFixos = Math.min(7, efeitosFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int totalRolaveis = efeitosRolaveis.size();
            if (totalRolaveis > vagasRolaveis) {
               int painelY = ultimaPosicaoY;
               int rolaveisY = painelY + 42 + numFixos * 16;
               int trilhoH = vagasRolaveis * 16;
               int thumbH = Math.max(16, vagasRolaveis * trilhoH / totalRolaveis);
               float ratio = (float)(mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
               int maxScroll = totalRolaveis - vagasRolaveis;
               scrollEfeitos = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
               return true;
            }
         } else if (arrastandoBarraDescarte && painelDescarteVisivel) {
            int numFixos = Math.min(7, mobsDescarteFavoritosFixados.size());
            int vagasRolaveis = 10 - numFixos;
            int totalRolaveis = mobsDescarteRolaveis.size();
            if (totalRolaveis > vagasRolaveis) {
               int painelY = ultimaPosicaoY;
               int rolaveisY = painelY + 60 + numFixos * 16;
               int trilhoH = vagasRolaveis * 16;
               int thumbH = Math.max(16, vagasRolaveis * trilhoH / totalRolaveis);
               float ratio = (float)(mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
               int maxScroll = totalRolaveis - vagasRolaveis;
               scrollDescarte = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
               return true;
            }
         } else if (arrastandoBarraIdioma && painelIdiomaVisivel) {
            int numFixos = Math.min(7, idiomasFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int totalRolaveis = idiomasRolaveis.size();
            if (totalRolaveis > vagasRolaveis) {
               int painelY = ultimaPosicaoY;
               int rolaveisY = painelY + 42 + numFixos * 16;
               int trilhoH = vagasRolaveis * 16;
               int thumbH = Math.max(16, vagasRolaveis * trilhoH / totalRolaveis);
               float ratio = (float)(mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
               int maxScroll = totalRolaveis - vagasRolaveis;
               scrollIdioma = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Forwards a typed character to the open panel's focused search box and refilters only when the
    * box accepted it.
    */
   public static boolean charTyped(char codePoint, int modifiers) {
      if (painelBiomasVisivel && campoPesquisaBioma != null && campoPesquisaBioma.isFocused()) {
         if (campoPesquisaBioma.charTyped(codePoint, modifiers)) {
            filtrarBiomas(campoPesquisaBioma.getValue());
            return true;
         }
      } else if (painelEfeitosVisivel && campoPesquisaEfeito != null && campoPesquisaEfeito.isFocused()) {
         if (campoPesquisaEfeito.charTyped(codePoint, modifiers)) {
            filtrarEfeitos(campoPesquisaEfeito.getValue());
            return true;
         }
      } else if (painelDescarteVisivel && campoPesquisaDescarte != null && campoPesquisaDescarte.isFocused()) {
         if (campoPesquisaDescarte.charTyped(codePoint, modifiers)) {
            filtrarMobsDescarte(campoPesquisaDescarte.getValue());
            return true;
         }
      } else if (painelIdiomaVisivel && campoPesquisaIdioma != null && campoPesquisaIdioma.isFocused()
            && campoPesquisaIdioma.charTyped(codePoint, modifiers)) {
         filtrarIdiomas(campoPesquisaIdioma.getValue());
         return true;
      }

      return false;
   }

   /**
    * Forwards a key to the open panel's focused search box, so editing keys such as Backspace also
    * refilter; unused keys return false for the host.
    */
   public static boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      if (painelBiomasVisivel && campoPesquisaBioma != null && campoPesquisaBioma.isFocused()) {
         if (campoPesquisaBioma.keyPressed(keyCode, scanCode, modifiers)) {
            filtrarBiomas(campoPesquisaBioma.getValue());
            return true;
         }
      } else if (painelEfeitosVisivel && campoPesquisaEfeito != null && campoPesquisaEfeito.isFocused()) {
         if (campoPesquisaEfeito.keyPressed(keyCode, scanCode, modifiers)) {
            filtrarEfeitos(campoPesquisaEfeito.getValue());
            return true;
         }
      } else if (painelDescarteVisivel && campoPesquisaDescarte != null && campoPesquisaDescarte.isFocused()) {
         if (campoPesquisaDescarte.keyPressed(keyCode, scanCode, modifiers)) {
            filtrarMobsDescarte(campoPesquisaDescarte.getValue());
            return true;
         }
      } else if (painelIdiomaVisivel && campoPesquisaIdioma != null && campoPesquisaIdioma.isFocused()
            && campoPesquisaIdioma.keyPressed(keyCode, scanCode, modifiers)) {
         filtrarIdiomas(campoPesquisaIdioma.getValue());
         return true;
      }

      return false;
   }

   /**
    * Sends the player to their respawn point, or to the world spawn when none is set.
    */
   private static void teleportarParaBase(Minecraft mc) {
      if (mc.getSingleplayerServer() != null && mc.player != null) {
         ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
         if (sPlayer != null) {
            // The move runs as a task on the server thread; the sound goes back to the client thread.
            mc.getSingleplayerServer().execute(() -> {
               BlockPos respawnPos = sPlayer.getRespawnPosition();
               ResourceKey<Level> respawnDim = sPlayer.getRespawnDimension();
               // Falls back to the Overworld when there is no respawn dimension or it is not
               // loaded.
               ServerLevel targetLevel = respawnDim != null ? mc.getSingleplayerServer().getLevel(respawnDim) : null;
               if (targetLevel == null) {
                  targetLevel = mc.getSingleplayerServer().overworld();
               }

               // Sem ponto de respawn definido, usa o spawn do mundo
               BlockPos posAlvo;
               if (respawnPos != null) {
                  // The y passed here is read only in cave mode, so the spot is found by scanning
                  // down from the surface near the point's x and z.
                  posAlvo = encontrarPosicaoSegura(targetLevel, respawnPos.getX(), respawnPos.getY(), respawnPos.getZ(), false, false);
               } else {
                  BlockPos worldSpawn = targetLevel.getSharedSpawnPos();
                  posAlvo = encontrarPosicaoSegura(targetLevel, worldSpawn.getX(), worldSpawn.getY(), worldSpawn.getZ(), false, false);
               }

               // Faces the stored respawn angle with a level pitch.
               sPlayer.teleportTo(targetLevel, posAlvo.getX() + 0.5, posAlvo.getY(), posAlvo.getZ() + 0.5, sPlayer.getRespawnAngle(), 0.0F);
               sPlayer.displayClientMessage(Component.translatable("message.zalvinor.teleported_to_base"), true);
               mc.execute(() -> mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F)));
            });
         }
      } else if (mc.player != null) {
         // Without an integrated server a "spawn" command is sent.
         mc.player.connection.sendCommand("spawn");
         mc.player.displayClientMessage(Component.translatable("message.zalvinor.teleported_to_base"), true);
         mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F));
      }
   }

    // ==========================================
    // LÓGICA DE ALINHAMENTO DE TEMPO
    // ==========================================
    private static void aplicarHorario(Minecraft mc, EntradaHorario h, boolean travarNoHorario) {
        // Sets the time to preset h on client and server; travarNoHorario true also stops the
        // daylight cycle, false turns it on.
        if (mc.level == null) return;
        long novoTempo = h.ticks();
        boolean cicloAtivo = !travarNoHorario;
        // Kept in step with the new time, on the same day bound that isDia uses.
        estadoNoite = Math.floorMod(novoTempo, 24000L) >= 12500L;

        // The client clock and rule change first, so the panel shows the new state before the
        // server task runs.
        mc.level.setDayTime(novoTempo);
        // A null server is passed because this is the client's own rule copy. renderizarPainelHorario
        // reads this copy to colour the banner.
        mc.level.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(cicloAtivo, null);
        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().execute(() -> {
                for (ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    sLevel.setDayTime(novoTempo);
                    // Each dimension gets the time and the rule; passing the server lets the rule
                    // change take effect there.
                    sLevel.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(cicloAtivo, sLevel.getServer());
                }
                ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                ServerLevel levelAtual = mc.getSingleplayerServer().getLevel(mc.level.dimension());
                if (sPlayer != null && levelAtual != null) {
                    // The packet carries the new cycle state, so the client stops or resumes its
                    // clock at once.
                    sPlayer.connection.send(new ClientboundSetTimePacket(levelAtual.getGameTime(), novoTempo, cicloAtivo));
                }
            });
        } else {
            if (mc.player != null) {
                mc.player.connection.sendCommand("time set " + novoTempo);
                // The command path sets both time and rule, in that order.
                mc.player.connection.sendCommand("gamerule doDaylightCycle " + cicloAtivo);
            }
        }
        
        if (mc.player != null) {
            String nome = Component.translatable(h.chaveTraducao()).getString();
            // Fallback name when the preset's key has no translation.
            if (nome.equals(h.chaveTraducao())) nome = h.nomePadrao();
            
            if (travarNoHorario) {
                mc.player.displayClientMessage(Component.translatable("message.zalvinor.time_locked", nome), true);
                mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.CHEST_LOCKED, 1.2F));
            } else {
                mc.player.displayClientMessage(Component.translatable("message.zalvinor.time_set", nome), true);
                mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            }
        }
    }

    /**
     * Draws a 6×7 padlock from fills: locked is a closed gold shackle; unlocked is a grey shackle
     * raised 2 pixels and open on one side. Hover lightens only the unlocked icon.
     */
    private static void desenharIconeCadeado(GuiGraphics desenhista, int x, int y, boolean travado, boolean hover) {
        if (travado) {
            int corAlca = 0xFFFFEE77;
            int corCorpo = 0xFFFFCC00; // Amarelo Dourado
            int corFuro = 0xFF553300;  // Sombra da Fechadura
            desenhista.fill(x + 1, y, x + 5, y + 1, corAlca);        
            desenhista.fill(x + 1, y + 1, x + 2, y + 3, corAlca);    
            desenhista.fill(x + 4, y + 1, x + 5, y + 3, corAlca);    
            desenhista.fill(x, y + 3, x + 6, y + 7, corCorpo);       
            desenhista.fill(x + 2, y + 4, x + 4, y + 6, corFuro);    
        } else {
            int corAlca = hover ? 0xFFE0E0E0 : 0xFF888888; // Cinza mais claro no Hover
            int corCorpo = hover ? 0xFFAAAAAA : 0xFF666666;
            int corFuro = hover ? 0xFF444444 : 0xFF222222;
            desenhista.fill(x + 2, y - 2, x + 5, y - 1, corAlca);    
            desenhista.fill(x + 4, y - 1, x + 5, y + 3, corAlca);    
            desenhista.fill(x + 1, y - 1, x + 2, y + 1, corAlca);    
            desenhista.fill(x, y + 3, x + 6, y + 7, corCorpo);       
            desenhista.fill(x + 2, y + 4, x + 4, y + 6, corFuro);    
        }
    }

    /**
     * Turns the daylight cycle back on without changing the time.
     */
    private static void liberarCicloDeTempo(Minecraft mc) {
        if (mc.level == null) return;
        mc.level.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(true, null);
        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().execute(() -> {
                for (ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    sLevel.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(true, sLevel.getServer());
                }
                ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                ServerLevel levelAtual = mc.getSingleplayerServer().getLevel(mc.level.dimension());
                if (sPlayer != null && levelAtual != null) {
                    // Sends the server's current time with the cycle on, so the client resumes
                    // from the same tick.
                    sPlayer.connection.send(new ClientboundSetTimePacket(levelAtual.getGameTime(), levelAtual.getDayTime(), true));
                }
            });
        } else {
            if (mc.player != null) {
                mc.player.connection.sendCommand("gamerule doDaylightCycle true");
            }
        }

        if (mc.player != null) {
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.time_unlocked"), true);
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.IRON_DOOR_OPEN, 1.2F));
        }
    }

    /**
     * Preset nearest the current time of day, measured around the 24000-tick circle. E.g. 23500 is
     * 1500 from Dawn (1000) and 5500 from Midnight (18000), so Dawn wins; at 3500, Dawn and Noon
     * tie at 2500 and Dawn, earlier in the list, is kept.
     */
    private static EntradaHorario obterHorarioMaisProximo(Minecraft mc) {
        if (mc.level == null) return HORARIOS_DISPONIVEIS.get(0);
        long horaAtual = Math.floorMod(mc.level.getDayTime(), 24000L);
        EntradaHorario maisProximo = HORARIOS_DISPONIVEIS.get(0);
        long menorDistancia = Long.MAX_VALUE;

        for (EntradaHorario cand : HORARIOS_DISPONIVEIS) {
            long diff = Math.abs(horaAtual - cand.ticks());
            // The distance going the other way round the day, so times near 24000 count as close
            // to Dawn.
            diff = Math.min(diff, 24000L - diff);
            if (diff < menorDistancia) { menorDistancia = diff; maisProximo = cand; }
        }
        return maisProximo;
    }

    /**
     * Rows start at +45, 16 high, one per preset, so five presets span +45 to +125; the width is
     * 136.
     */
    private static EntradaHorario obterHorarioSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
        int panelW = LARGURA_PAINEL; 
        int listaY = painelY + 45; 
        int itemW = panelW - 18;
        int itemX = painelX + 6;

        if (mouseX < itemX || mouseX > itemX + itemW) return null;

        for (int i = 0; i < HORARIOS_DISPONIVEIS.size(); i++) {
            int itemY = listaY + (i * 16);
            if (mouseY >= itemY && mouseY < itemY + 16) {
                return HORARIOS_DISPONIVEIS.get(i);
            }
        }
        return null;
    }

    /**
     * Draws the time panel: title, a banner showing whether the daylight cycle runs, a divider,
     * then one row per preset with a lock icon.
     */
    private static void renderizarPainelHorario(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;
        int panelW = LARGURA_PAINEL;

        desenharFundoPainel(desenhista, painelX, painelY);

        Component tituloComp = Component.translatable("gui.zalvinor.time_panel_title");
        desenhista.drawString(font, "§e" + tituloComp.getString(), painelX + 8, painelY + 8, 0xFFFFAA, false);

        // Read from the client's rule copy, which aplicarHorario and liberarCicloDeTempo change
        // locally before the server does.
        boolean cicloAtivo = mc.level != null && mc.level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
        EntradaHorario horarioAtual = obterHorarioMaisProximo(mc);

        int bannerX = painelX + 8;
        int bannerY = painelY + 22;
        int bannerW = panelW - 16;
        int bannerH = 15;

        boolean hoverBanner = mouseX >= bannerX && mouseX <= bannerX + bannerW &&
                              mouseY >= bannerY && mouseY <= bannerY + bannerH;

        // Green while the cycle runs, red while it is stopped; hover brightens either.
        int corBg = cicloAtivo ? (hoverBanner ? 0xFF006600 : 0xFF004D00) : (hoverBanner ? 0xFF660000 : 0xFF4D0000);
        int corBorda = cicloAtivo ? 0xFF00AA00 : 0xFFAA2222;

        desenhista.fill(bannerX, bannerY, bannerX + bannerW, bannerY + bannerH, corBg);
        desenhista.fill(bannerX, bannerY, bannerX + bannerW, bannerY + 1, corBorda);
        desenhista.fill(bannerX, bannerY + bannerH - 1, bannerX + bannerW, bannerY + bannerH, corBorda);
        desenhista.fill(bannerX, bannerY, bannerX + 1, bannerY + bannerH, corBorda);
        desenhista.fill(bannerX + bannerW - 1, bannerY, bannerX + bannerW, bannerY + bannerH, corBorda);

        Component statusCiclo = cicloAtivo ? Component.translatable("gui.zalvinor.time_cycle_running") : Component.translatable("gui.zalvinor.time_cycle_frozen");
        Component textoCiclo = Component.translatable("gui.zalvinor.time_cycle_label", statusCiclo);
        desenhista.drawCenteredString(font, textoCiclo, bannerX + bannerW / 2, bannerY + 4, hoverBanner ? 0xFFFFAA : 0xDDDDDD);

        desenhista.fill(painelX + 8, painelY + 40, painelX + panelW - 8, painelY + 41, 0x33AAAAAA);

        int listaY = painelY + 45;
        int itemW = panelW - 18;
        int itemX = painelX + 6;

        for (int i = 0; i < HORARIOS_DISPONIVEIS.size(); i++) {
            EntradaHorario h = HORARIOS_DISPONIVEIS.get(i);
            int itemY = listaY + (i * 16);

            // The row nearest the current time is highlighted; its frame is red only when the
            // cycle is stopped.
            boolean selecionado = (h == horarioAtual);
            boolean travadoAqui = (!cicloAtivo) && selecionado;
            
            boolean hoverItem = mouseX >= itemX && mouseX <= itemX + itemW &&
                                mouseY >= itemY && mouseY < itemY + 16;

            if (selecionado) {
                int corBordaSel = travadoAqui ? 0xFFAA2222 : 0xFF00AA00;
                int corBgSel = travadoAqui ? 0x33AA0000 : 0x3300AA00;
                desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, corBgSel);
                desenhista.fill(itemX, itemY, itemX + itemW, itemY + 1, corBordaSel);
                desenhista.fill(itemX, itemY + 16 - 2, itemX + itemW, itemY + 16 - 1, corBordaSel);
            }

            if (hoverItem) desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, 0x44FFFFFF);

            String nome = Component.translatable(h.chaveTraducao()).getString();
            if (nome.equals(h.chaveTraducao())) nome = h.nomePadrao();

            String textoExibir = font.plainSubstrByWidth(nome, itemW - 16);
            int corTexto = hoverItem ? 0xFFFFAA : (selecionado ? (travadoAqui ? 0xFFAAAA : 0xAAFFAA) : 0xCCCCCC);
            desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

            // Desenha o Cadeado Dinâmico
            int lockX = itemX + itemW - 11;
            int lockY = itemY + 4;
            boolean hoverLock = mouseX >= lockX - 2 && mouseX <= lockX + 10 &&
                                mouseY >= itemY && mouseY < itemY + 16;
            desenharIconeCadeado(desenhista, lockX, lockY, travadoAqui, hoverLock || hoverItem);
        }
    }

    /**
     * Clear becomes rain, rain or thunder becomes clear; the weather cycle is left running.
     */
    private static void alternarChuvaLimpo(Minecraft mc) {
        if (mc.level == null) return;
        int climaAtual = obterEstadoClima(mc);
        int novoClima = (climaAtual == 0) ? 1 : 0;
        aplicarClima(mc, novoClima, false);
    }

    /**
     * Stores the state, changes the client's rain and thunder at once, then every server
     * dimension, and sets the weather cycle rule to the opposite of travarNoClima.
     */
    private static void aplicarClima(Minecraft mc, int novoClima, boolean travarNoClima) {
        if (mc.level == null) return;
        estadoClimaManual = novoClima;
        
        boolean cicloAtivo = !travarNoClima;
        boolean chovendo = novoClima != 0;
        boolean trovoada = novoClima == 2;

        mc.level.getLevelData().setRaining(chovendo);
        mc.level.setRainLevel(chovendo ? 1.0f : 0.0f);
        // The previous-frame levels are set too, so the client does not fade in from the old
        // value.
        mc.level.oRainLevel = chovendo ? 1.0f : 0.0f;
        mc.level.setThunderLevel(trovoada ? 1.0f : 0.0f);
        mc.level.oThunderLevel = trovoada ? 1.0f : 0.0f;

        mc.level.getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(cicloAtivo, null);
        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().execute(() -> {
                for (ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    // Clear for 24000 ticks, or rain, with thunder for state 2, for 24000 ticks.
                    if (novoClima == 0) sLevel.setWeatherParameters(24000, 0, false, false);
                    else if (novoClima == 1) sLevel.setWeatherParameters(0, 24000, true, false);
                    else sLevel.setWeatherParameters(0, 24000, true, true);

                    sLevel.setRainLevel(chovendo ? 1.0f : 0.0f);
                    sLevel.setThunderLevel(trovoada ? 1.0f : 0.0f);

                    sLevel.getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(cicloAtivo, sLevel.getServer());
                }
                ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                if (sPlayer != null) {
                    // Game-event packets start or stop rain on the client and set its rain and
                    // thunder strength.
                    sPlayer.connection.send(new ClientboundGameEventPacket(chovendo ? ClientboundGameEventPacket.START_RAINING : ClientboundGameEventPacket.STOP_RAINING, 0f));
                    sPlayer.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, chovendo ? 1.0f : 0.0f));
                    sPlayer.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, trovoada ? 1.0f : 0.0f));
                }
            });
        } else {
            if (mc.player != null) {
                String comando = switch(novoClima) {
                    case 1 -> "weather rain";
                    case 2 -> "weather thunder";
                    default -> "weather clear";
                };
                mc.player.connection.sendCommand(comando);
                // The command path sets the weather, then the cycle rule.
                mc.player.connection.sendCommand("gamerule doWeatherCycle " + cicloAtivo);
            }
        }

        if (mc.player != null) {
            String nome = switch(novoClima) {
                case 1 -> Component.translatable("gui.zalvinor.weather.rain").getString();
                case 2 -> Component.translatable("gui.zalvinor.weather.thunder").getString();
                default -> Component.translatable("gui.zalvinor.weather.clear").getString();
            };

            if (travarNoClima) {
                mc.player.displayClientMessage(Component.translatable("message.zalvinor.weather_locked", nome), true);
                mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.CHEST_LOCKED, 1.2F));
            } else {
                mc.player.displayClientMessage(Component.translatable("message.zalvinor.weather_set", nome), true);
                mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            }
        }
    }

    /**
     * Turns the weather cycle back on; the weather itself and the stored manual state are left as
     * they are.
     */
    private static void liberarCicloDeClima(Minecraft mc) {
        if (mc.level == null) return;
        mc.level.getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(true, null);
        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().execute(() -> {
                for (ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    sLevel.getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(true, sLevel.getServer());
                }
            });
        } else {
            if (mc.player != null) {
                mc.player.connection.sendCommand("gamerule doWeatherCycle true");
            }
        }

        if (mc.player != null) {
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.weather_unlocked"), true);
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.IRON_DOOR_OPEN, 1.2F));
        }
    }

    /**
     * Rows start at +45, 16 high, one per weather entry; the width is 136, as in the time panel.
     */
    private static EntradaClima obterClimaSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
        int panelW = LARGURA_PAINEL; 
        int listaY = painelY + 45; 
        int itemW = panelW - 18;
        int itemX = painelX + 6;

        if (mouseX < itemX || mouseX > itemX + itemW) return null;

        for (int i = 0; i < CLIMAS_DISPONIVEIS.size(); i++) {
            int itemY = listaY + (i * 16);
            if (mouseY >= itemY && mouseY < itemY + 16) {
                return CLIMAS_DISPONIVEIS.get(i);
            }
        }
        return null;
    }

    /**
     * Draws the weather panel: title, cycle banner, divider and one row per weather state with a
     * lock icon.
     */
    private static void renderizarPainelClima(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;
        desenharFundoPainel(desenhista, painelX, painelY);

        Component tituloComp = Component.translatable("gui.zalvinor.weather_panel_title");
        desenhista.drawString(font, "§e" + tituloComp.getString(), painelX + 8, painelY + 8, 0xFFFFAA, false);

        boolean cicloAtivo = mc.level != null && mc.level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE);
        int climaAtual = obterEstadoClima(mc);

        // Banner ciclo — cores do contorno mudam com o estado para tornar óbvio que está travado
        int bannerX = painelX + 8;
        int bannerY = painelY + 22;
        int bannerW = 138;
        int bannerH = 15;
        boolean hoverBanner = mouseX >= bannerX && mouseX <= bannerX + bannerW && mouseY >= bannerY && mouseY <= bannerY + bannerH;

        // Ciclo ativo: verde. Ciclo travado: vermelho. Hover clareia o fundo.
        int corBg          = cicloAtivo ? (hoverBanner ? 0xFF006600 : 0xFF004D00) : (hoverBanner ? 0xFF660000 : 0xFF4D0000);
        int corBorda       = cicloAtivo ? 0xFF00AA00 : 0xFFAA2222;
        desenhista.fill(bannerX, bannerY, bannerX + bannerW, bannerY + bannerH, corBg);
        desenhista.fill(bannerX, bannerY, bannerX + bannerW, bannerY + 1, corBorda);
        desenhista.fill(bannerX, bannerY + bannerH - 1, bannerX + bannerW, bannerY + bannerH, corBorda);
        desenhista.fill(bannerX, bannerY, bannerX + 1, bannerY + bannerH, corBorda);
        desenhista.fill(bannerX + bannerW - 1, bannerY, bannerX + bannerW, bannerY + bannerH, corBorda);

        Component statusCiclo = cicloAtivo
                ? Component.translatable("gui.zalvinor.weather_cycle_running")
                : Component.translatable("gui.zalvinor.weather_cycle_frozen");
        Component textoCiclo = Component.translatable("gui.zalvinor.weather_cycle_label", statusCiclo);
        desenhista.drawCenteredString(font, textoCiclo, bannerX + bannerW / 2, bannerY + 4, hoverBanner ? 0xFFFFAA : 0xDDDDDD);

        // Separador
        desenhista.fill(painelX + 8, painelY + 40, painelX + 146, painelY + 41, 0x33AAAAAA);

        int listaY = painelY + 45;
        int itemH  = 16;
        int itemW  = 136;
        int itemX  = painelX + 6;

        for (int i = 0; i < CLIMAS_DISPONIVEIS.size(); i++) {
            EntradaClima c = CLIMAS_DISPONIVEIS.get(i);
            int itemY = listaY + i * itemH;

            // Compared with obterEstadoClima, so a stored manual state decides the highlighted
            // row.
            boolean selecionado  = c.id() == climaAtual;
            boolean travadoAqui  = !cicloAtivo && selecionado; // definindo clima com ciclo parado

            boolean hoverItem = mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY < itemY + itemH;

            if (selecionado) {
                // Borda/fundo verde normalmente; vermelho quando o clima está travado.
                int corBordaSel = travadoAqui ? 0xFFAA2222 : 0xFF00AA00;
                int corBgSel    = travadoAqui ? 0x33AA0000 : 0x3300AA00;
                desenhista.fill(itemX, itemY, itemX + itemW, itemY + itemH - 1, corBgSel);
                desenhista.fill(itemX, itemY, itemX + itemW, itemY + 1, corBordaSel);
                desenhista.fill(itemX, itemY + itemH - 2, itemX + itemW, itemY + itemH - 1, corBordaSel);
            }

            if (hoverItem) {
                desenhista.fill(itemX, itemY, itemX + itemW, itemY + itemH - 1, 0x44FFFFFF);
            }

            String nome = Component.translatable(c.chaveTraducao()).getString();
            if (nome.equals(c.chaveTraducao())) nome = c.nomePadrao();

            String textoExibir = font.plainSubstrByWidth(nome, itemW - 16);
            // Cor do texto: avermelhado quando o clima selecionado está travado.
            int corTexto = hoverItem ? 0xFFFFAA : (selecionado ? (travadoAqui ? 0xFFAAAA : 0xAAFFAA) : 0xCCCCCC);
            desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

            // --- ÍCONE TRAVA DE CLIMA ---
            // Sempre visível em cada item.
            int lockX = itemX + itemW - 11;
            int lockY = itemY + 4;
            boolean hoverLock = mouseX >= lockX - 2 && mouseX <= lockX + 10 && mouseY >= itemY && mouseY < itemY + itemH;
            desenharIconeCadeado(desenhista, lockX, lockY, travadoAqui, hoverLock || hoverItem);
        }
    }

    /**
     * Lists every language the client knows, shown as "Name (Region)" and sorted by that text;
     * cached per selected language.
     */
    private static void carregarIdiomas(Minecraft mc) {
        if (mc.getLanguageManager() == null) return;

        String idiomaAtual = mc.getLanguageManager().getSelected();
        if (!todosOsIdiomas.isEmpty() && idiomaAtual.equals(ultimoIdiomaCarregado)) return;

        ultimoIdiomaCarregado = idiomaAtual;
        todosOsIdiomas.clear();

        SortedMap<String, LanguageInfo> mapaIdiomas = mc.getLanguageManager().getLanguages();

        for (Map.Entry<String, LanguageInfo> entry : mapaIdiomas.entrySet()) {
            String codigo = entry.getKey();
            LanguageInfo info = entry.getValue();
            String nomeBase = info.name();
            String regiao = info.region();
            String nomeExibicao = (regiao != null && !regiao.isEmpty()) ? nomeBase + " (" + regiao + ")" : nomeBase;
            todosOsIdiomas.add(new EntradaIdioma(codigo, nomeExibicao, regiao != null ? regiao : ""));
        }

        todosOsIdiomas.sort((i1, i2) -> i1.nomeExibicao().compareToIgnoreCase(i2.nomeExibicao()));
    }

    /**
     * Rebuilds the filtered, pinned and rolling language lists; the search matches display name,
     * code or region with accents removed.
     */
    private static void filtrarIdiomas(String filtro) {
        idiomasFiltrados.clear();
        idiomasFavoritosFixados.clear();
        idiomasRolaveis.clear();

        String busca = removerAcentos(filtro).trim();

        for (EntradaIdioma idm : todosOsIdiomas) {
            String nomeSem = removerAcentos(idm.nomeExibicao());
            String codStr = idm.codigo().toLowerCase(Locale.ROOT);
            String regStr = removerAcentos(idm.regiao());

            if (busca.isEmpty() || nomeSem.contains(busca) || codStr.contains(busca) || regStr.contains(busca)) {
                idiomasFiltrados.add(idm);

                if (GerenciadorIdiomasFavoritos.isFavorito(idm.codigo())) {
                    idiomasFavoritosFixados.add(idm);
                } else {
                    idiomasRolaveis.add(idm);
                }
            }
        }
        // Limita favoritos fixados a 7 — excedentes vão pra rolável
        if (idiomasFavoritosFixados.size() > 7) {
            List<EntradaIdioma> excedentes = new ArrayList<>(idiomasFavoritosFixados.subList(7, idiomasFavoritosFixados.size()));
            idiomasFavoritosFixados.subList(7, idiomasFavoritosFixados.size()).clear();
            idiomasRolaveis.addAll(0, excedentes);
        }
        scrollIdioma = 0;
    }

    /**
     * Selects the chosen language, saves it and reloads translations; choosing the current one
     * does nothing.
     */
    private static void mudarIdioma(Minecraft mc, EntradaIdioma escolhido) {
        if (mc.getLanguageManager() == null) return;

        String novoCodigo = escolhido.codigo();
        if (novoCodigo.equalsIgnoreCase(mc.getLanguageManager().getSelected())) return;

        mc.getLanguageManager().setSelected(novoCodigo);
        // Written to the options and saved, so the choice persists across restarts.
        mc.options.languageCode = novoCodigo;
        mc.options.save();
        // Reloads the language data so translations switch at once; the next frame sees a new
        // selected code and rebuilds the lists.
        mc.getLanguageManager().onResourceManagerReload(mc.getResourceManager());

        if (mc.screen instanceof TelaVerificadorSpawn tela) {
            tela.recarregarIdioma();
        }

        if (mc.player != null) {
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.language_changed", escolhido.nomeExibicao()), true);
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
    }

    /**
     * Same row mapping as obterEfeitoSobMouse: list at +42, up to seven pinned, eleven rows in
     * all.
     */
    private static EntradaIdioma obterIdiomaSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
        int listaY = painelY + 42;
        int itemH  = 16;
        int itemW  = 136;

        if (mouseX < painelX + 6 || mouseX > painelX + 6 + itemW) return null;

        int numFixos = Math.min(7, idiomasFavoritosFixados.size());
        int fimFixosY = listaY + numFixos * itemH;

        if (mouseY >= listaY && mouseY < fimFixosY) {
            int idx = (int) ((mouseY - listaY) / itemH);
            if (idx >= 0 && idx < idiomasFavoritosFixados.size()) return idiomasFavoritosFixados.get(idx);
        }

        int vagasRolaveis = 11 - numFixos;
        int fimRolaveisY = fimFixosY + vagasRolaveis * itemH;

        if (mouseY >= fimFixosY && mouseY < fimRolaveisY) {
            int idxRelativo = (int) ((mouseY - fimFixosY) / itemH);
            int idxReal = scrollIdioma + idxRelativo;
            if (idxReal >= 0 && idxReal < idiomasRolaveis.size()) return idiomasRolaveis.get(idxReal);
        }
        return null;
    }

    /**
     * Draws one language row: green band and check mark for the active language, hover tint,
     * clipped name and star.
     */
    private static void renderizarItemIdioma(GuiGraphics desenhista, Font font, EntradaIdioma idm, int itemX, int itemY, int itemW, int mouseX, int mouseY, Minecraft mc) {
        boolean hoverItem = mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY < itemY + 16;
        boolean fav = GerenciadorIdiomasFavoritos.isFavorito(idm.codigo());
        boolean ativo = mc.getLanguageManager() != null && idm.codigo().equalsIgnoreCase(mc.getLanguageManager().getSelected());

        if (ativo) {
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, 0x3300AA00);
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 1, 0xFF00AA00);
            desenhista.fill(itemX, itemY + 16 - 2, itemX + itemW, itemY + 16 - 1, 0xFF00AA00);
        }

        if (hoverItem) {
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, 0x44FFFFFF);
        }

        String prefixo = ativo ? "§a✔ " : "";
        String textoExibir = font.plainSubstrByWidth(prefixo + idm.nomeExibicao(), itemW - 16);
        int corTexto = hoverItem ? 0xFFFFAA : (ativo ? 0xAAFFAA : 0xCCCCCC);
        desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

        int starX = itemX + itemW - 11;
        boolean hoverStar = mouseX >= (starX - 2) && mouseX <= (starX + 10) && mouseY >= itemY && mouseY < itemY + 16;
        if (fav) {
            desenhista.drawString(font, "§e★", starX, itemY + 4, 0xFFFFFF, false);
        } else if (hoverItem || hoverStar) {
            desenhista.drawString(font, "§7☆", starX, itemY + 4, 0x888888, false);
        }
    }

    /**
     * Draws the language panel: title, search box at +22, then up to seven pinned rows and a
     * rolling list from +42 with eleven rows in all, plus a scrollbar when the rolling rows
     * overflow.
     */
    private static void renderizarPainelIdioma(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;

        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";
        boolean idiomaMudou = !idiomaAtual.equals(ultimoIdiomaCarregado);

        // Recria o campo de busca se ainda não existe, se o idioma mudou ou se o painel mudou de posição
        if (campoPesquisaIdioma == null || idiomaMudou || campoPesquisaIdioma.getX() != painelX + 8 || campoPesquisaIdioma.getY() != painelY + 22) {
            String txtAntigo = campoPesquisaIdioma != null ? campoPesquisaIdioma.getValue() : "";
            boolean focoAntigo = campoPesquisaIdioma != null && campoPesquisaIdioma.isFocused();

            campoPesquisaIdioma = new EditBox(font, painelX + 8, painelY + 22, 138, 15, Component.translatable("gui.zalvinor.search_hint"));
            campoPesquisaIdioma.setValue(txtAntigo);
            campoPesquisaIdioma.setFocused(focoAntigo);
            campoPesquisaIdioma.setHint(Component.literal("§8").append(Component.translatable("gui.zalvinor.search_hint")));

            carregarIdiomas(mc);
            filtrarIdiomas(txtAntigo); // Carrega a listagem base refletindo o texto escrito na busca anterior
        }

        desenharFundoPainel(desenhista, painelX, painelY);

        Component tituloComp = Component.translatable("gui.zalvinor.choose_language");
        desenhista.drawString(font, "§e" + tituloComp.getString(), painelX + 8, painelY + 8, 0xFFFFAA, false);

        // Desenha o campo de busca
        campoPesquisaIdioma.render(desenhista, mouseX, mouseY, 0);

        int listaY = painelY + 42;
        int itemH = 16;
        int itemW = 136;

        int numFixos = Math.min(7, idiomasFavoritosFixados.size());
        int vagasRolaveis = 11 - numFixos;

        // 1. Favoritos fixados (topo, não rolam)
        for (int i = 0; i < numFixos; i++) {
            EntradaIdioma idm = idiomasFavoritosFixados.get(i);
            int itemY = listaY + i * itemH;
            int itemX = painelX + 6;
            renderizarItemIdioma(desenhista, font, idm, itemX, itemY, itemW, mouseX, mouseY, mc);
        }

        // Divisor visual
        if (numFixos > 0 && !idiomasRolaveis.isEmpty()) {
            int divY = listaY + numFixos * itemH - 1;
            desenhista.fill(painelX + 8, divY, painelX + LARGURA_PAINEL - 12, divY + 1, 0x33AAAAAA);
        }

        // 2. Demais idiomas (com scroll)
        int rolaveisY = listaY + numFixos * itemH;
        int maxVisiveisRolaveis = Math.min(vagasRolaveis, Math.max(0, idiomasRolaveis.size() - scrollIdioma));

        for (int i = 0; i < maxVisiveisRolaveis; i++) {
            int idx = scrollIdioma + i;
            EntradaIdioma idm = idiomasRolaveis.get(idx);
            int itemY = rolaveisY + i * itemH;
            int itemX = painelX + 6;
            renderizarItemIdioma(desenhista, font, idm, itemX, itemY, itemW, mouseX, mouseY, mc);
        }

        // Scrollbar
        int totalRolaveis = idiomasRolaveis.size();
        if (totalRolaveis > vagasRolaveis) {
            int barraX    = painelX + LARGURA_PAINEL - 9;
            int trilhoH   = vagasRolaveis * itemH;
            // e.g. 11 free rows (a 176-pixel track) and 60 rolling languages give 176·11/60 = 32
            // pixels.
            int thumbH    = Math.max(16, (trilhoH * vagasRolaveis) / totalRolaveis);
            int maxScroll = totalRolaveis - vagasRolaveis;
            int thumbY    = rolaveisY + (int)((float) scrollIdioma / maxScroll * (trilhoH - thumbH));

            boolean hoverBarra = mouseX >= barraX - 1 && mouseX <= barraX + 7
                    && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH;

            // Trilho de fundo
            desenhista.fill(barraX, rolaveisY, barraX + 6, rolaveisY + trilhoH, 0xFF141414);

            // Thumb
            int corThumb = hoverBarra || arrastandoBarraIdioma ? 0xFFB0B0B0 : 0xFF707070;
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + thumbH, corThumb);
            // Bordas do thumb (topo/esquerda claras, base/direita escuras)
            desenhista.fill(barraX,     thumbY,            barraX + 6,     thumbY + 1,          0xFFDDDDDD);
            // The left edge starts one pixel lower than in the other panels, leaving the top edge
            // alone on its first row.
            desenhista.fill(barraX,     thumbY + 1,        barraX + 1,     thumbY + thumbH,     0xFFDDDDDD);
            desenhista.fill(barraX + 5, thumbY,            barraX + 6,     thumbY + thumbH,     0xFF404040);
            desenhista.fill(barraX,     thumbY + thumbH-1, barraX + 6,     thumbY + thumbH,     0xFF404040);
        }
    }
}
