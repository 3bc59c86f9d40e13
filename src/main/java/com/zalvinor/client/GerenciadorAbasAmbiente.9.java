package com.zalvinor.client;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.resources.language.LanguageInfo;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.GameRules;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class GerenciadorAbasAmbiente {

    // --- CLIMA ---
    public record EntradaClima(int id, String chaveTraducao, String nomePadrao) {}

    /**
     * Entries are matched to obterEstadoClima by id; list order sets the row order.
     */
    private static final List<EntradaClima> CLIMAS_DISPONIVEIS = List.of(
            new EntradaClima(0, "gui.zalvinor.weather.clear", "Clear"),
            new EntradaClima(1, "gui.zalvinor.weather.rain", "Rain"),
            new EntradaClima(2, "gui.zalvinor.weather.thunder", "Thunder")
    );

    private static void renderizarPainelClima(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;
        desenharFundoPainel(desenhista, painelX, painelY);

        Component tituloComp = Component.translatable("gui.zalvinor.weather_panel_title");
        desenhista.drawString(font, "§e" + tituloComp.getString(), painelX + 8, painelY + 8, 0xFFFFAA, false);

        // With no level loaded the cycle counts as stopped, so the selected weather shows as
        // locked (red).
        boolean cicloAtivo = mc.level != null && mc.level.getGameRules().getBoolean(GameRules.RULE_WEATHER_CYCLE);
        int climaAtual = obterEstadoClima(mc);

        // Banner ciclo — cores do contorno mudam com o estado para tornar óbvio que está travado
        int bannerX = painelX + 8;
        int bannerY = painelY + 22;
        int bannerW = 138;
        int bannerH = 15;
        // Both edges are inclusive, so the banner reacts one pixel beyond its filled area on the
        // right and bottom.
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

            boolean selecionado  = c.id() == climaAtual;
            // Only the selected entry can show as locked, and only while the weather cycle is off.
            boolean travadoAqui  = !cicloAtivo && selecionado; // definindo clima com ciclo parado

            // Bottom edge is exclusive so the boundary pixel between two 16 px rows hovers only
            // the lower row.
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
            // A missing translation yields the key itself, so the built-in English name is shown
            // instead.
            if (nome.equals(c.chaveTraducao())) nome = c.nomePadrao();

            // Leaves 16 px on the right for the lock icon.
            String textoExibir = font.plainSubstrByWidth(nome, itemW - 16);
            // Cor do texto: avermelhado quando o clima selecionado está travado.
            int corTexto = hoverItem ? 0xFFFFAA : (selecionado ? (travadoAqui ? 0xFFAAAA : 0xAAFFAA) : 0xCCCCCC);
            desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

            // --- ÍCONE TRAVA DE CLIMA ---
            // Sempre visível em cada item.
            int lockX = itemX + itemW - 11;
            int lockY = itemY + 4;
            // The lock's hover area extends 2 px left of the icon and covers the full row height.
            boolean hoverLock = mouseX >= lockX - 2 && mouseX <= lockX + 10 && mouseY >= itemY && mouseY < itemY + itemH;
            desenharIconeCadeado(desenhista, lockX, lockY, travadoAqui, hoverLock || hoverItem);
        }
    }

    // --- IDIOMA ---
    public record EntradaIdioma(String codigo, String nomeExibicao, String regiao) {}

    private static final List<EntradaIdioma> todosOsIdiomas = new ArrayList<>();
    private static final List<EntradaIdioma> idiomasFiltrados = new ArrayList<>();
    private static final List<EntradaIdioma> idiomasFavoritosFixados = new ArrayList<>();
    private static final List<EntradaIdioma> idiomasRolaveis = new ArrayList<>();
    private static EditBox campoPesquisaIdioma;
    private static int scrollIdioma = 0;
    private static boolean arrastandoBarraIdioma = false;
    private static String ultimoIdiomaCarregado = "";

    private static void carregarIdiomas(Minecraft mc) {
        if (mc.getLanguageManager() == null) return;

        String idiomaAtual = mc.getLanguageManager().getSelected();
        // The list is rebuilt only on the first load or after the selected language changes.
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

        // Sorted by display name, ignoring case, so list order follows the visible names, not the
        // language codes.
        todosOsIdiomas.sort((i1, i2) -> i1.nomeExibicao().compareToIgnoreCase(i2.nomeExibicao()));
    }

    private static void filtrarIdiomas(String filtro) {
        idiomasFiltrados.clear();
        idiomasFavoritosFixados.clear();
        idiomasRolaveis.clear();

        String busca = removerAcentos(filtro).trim();

        for (EntradaIdioma idm : todosOsIdiomas) {
            String nomeSem = removerAcentos(idm.nomeExibicao());
            // Locale.ROOT keeps code matching independent of the user's system locale.
            String codStr = idm.codigo().toLowerCase(Locale.ROOT);
            String regStr = removerAcentos(idm.regiao());

            // An empty or blank search matches every language.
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
            // subList returns a view, so the excess entries are copied first; clearing the view on
            // the next line removes them from the fixed list itself.
            List<EntradaIdioma> excedentes = new ArrayList<>(idiomasFavoritosFixados.subList(7, idiomasFavoritosFixados.size()));
            idiomasFavoritosFixados.subList(7, idiomasFavoritosFixados.size()).clear();
            // Favorites past the seventh go to the top of the scrollable list, keeping their
            // alphabetical order ahead of the non-favorites.
            idiomasRolaveis.addAll(0, excedentes);
        }
        // The list may have shrunk, so any old offset could point past its end.
        scrollIdioma = 0;
    }

    private static void mudarIdioma(Minecraft mc, EntradaIdioma escolhido) {
        if (mc.getLanguageManager() == null) return;

        String novoCodigo = escolhido.codigo();
        // Reselecting the current language returns early, skipping the save and the resource
        // reload.
        if (novoCodigo.equalsIgnoreCase(mc.getLanguageManager().getSelected())) return;

        mc.getLanguageManager().setSelected(novoCodigo);
        mc.options.languageCode = novoCodigo;
        mc.options.save();
        // The reload comes after the code is set and saved so that the new translations are loaded
        // for it.
        mc.getLanguageManager().onResourceManagerReload(mc.getResourceManager());

        // Only this screen is told to refresh its texts; other screens are left alone.
        if (mc.screen instanceof TelaVerificadorSpawn tela) {
            tela.recarregarIdioma();
        }

        // With no player, such as outside a world, the language still changes but no message or
        // sound is produced.
        if (mc.player != null) {
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.language_changed", escolhido.nomeExibicao()), true);
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
    }

    private static EntradaIdioma obterIdiomaSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
        int listaY = painelY + 42;
        int itemH  = 16;
        int itemW  = 136;

        // Horizontal bounds are inclusive, matching the per-item hover test.
        if (mouseX < painelX + 6 || mouseX > painelX + 6 + itemW) return null;

        int numFixos = Math.min(7, idiomasFavoritosFixados.size());
        int fimFixosY = listaY + numFixos * itemH;

        // Pinned rows are hit-tested before scrollable ones; the index check covers a list shorter
        // than the rows.
        if (mouseY >= listaY && mouseY < fimFixosY) {
            int idx = (int) ((mouseY - listaY) / itemH);
            if (idx >= 0 && idx < idiomasFavoritosFixados.size()) return idiomasFavoritosFixados.get(idx);
        }

        // The list always has 11 rows: up to 7 pinned favorites, with the rest scrolling. This
        // split and listaY = painelY + 42 must match renderizarPainelIdioma, or clicks land on the
        // wrong entry.
        int vagasRolaveis = 11 - numFixos;
        int fimRolaveisY = fimFixosY + vagasRolaveis * itemH;

        if (mouseY >= fimFixosY && mouseY < fimRolaveisY) {
            int idxRelativo = (int) ((mouseY - fimFixosY) / itemH);
            // Only the scrollable part is offset by scrollIdioma; pinned rows map straight to
            // their index.
            int idxReal = scrollIdioma + idxRelativo;
            if (idxReal >= 0 && idxReal < idiomasRolaveis.size()) return idiomasRolaveis.get(idxReal);
        }
        return null;
    }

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
        // The prefix counts toward the width, so the active entry loses a few characters of its
        // name.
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

    private static void renderizarPainelIdioma(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;

        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";
        // Compared before carregarIdiomas updates ultimoIdiomaCarregado, so a language change is
        // seen here and rebuilds both the list and the field.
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

        // filtrarIdiomas already caps this list at 7; min keeps rendering and hit-testing aligned
        // even if it didn't.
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
            // The divider sits on the last pixel row of the final pinned entry.
            int divY = listaY + numFixos * itemH - 1;
            desenhista.fill(painelX + 8, divY, painelX + 154 - 12, divY + 1, 0x33AAAAAA);
        }

        // 2. Demais idiomas (com scroll)
        int rolaveisY = listaY + numFixos * itemH;
        // Clamped so a scroll offset past the end of a shorter list draws nothing instead of
        // indexing out of range.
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
            int barraX    = painelX + 154 - 9;
            int trilhoH   = vagasRolaveis * itemH;
            // Example: 4 favorites leave 7 slots. With 28 scrollable entries the track is 112 px
            // and the thumb is max(16, 112*7/28) = 28 px.
            int thumbH    = Math.max(16, (trilhoH * vagasRolaveis) / totalRolaveis);
            int maxScroll = totalRolaveis - vagasRolaveis;
            // This block runs only when totalRolaveis > vagasRolaveis, so maxScroll is at least 1
            // and the division is safe. Example: maxScroll 21, scroll 21 puts the thumb at 112 -
            // 28 = 84 px down, flush with the track end.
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
            desenhista.fill(barraX,     thumbY + 1,        barraX + 1,     thumbY + thumbH,     0xFFDDDDDD);
            desenhista.fill(barraX + 5, thumbY,            barraX + 6,     thumbY + thumbH,     0xFF404040);
            desenhista.fill(barraX,     thumbY + thumbH-1, barraX + 6,     thumbY + thumbH,     0xFF404040);
        }
    }
}
