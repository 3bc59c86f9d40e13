package com.zalvinor.client;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class GerenciadorAbasAmbiente {

    private static boolean painelHorarioVisivel = false;
    private static boolean painelClimaVisivel = false;
    private static boolean painelIdiomaVisivel = false;

    /**
     * Draws at most one tooltip for whatever is under the mouse, checking panel elements before
     * the tabs. Does nothing when no level is loaded.
     */
    public static void renderizarTooltips(GuiGraphics desenhista, Font font, int posicaoX, int posicaoY, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }

        // The panel is drawn to the left of the tab column, which starts 22 px left of posicaoX,
        // and the panel is 154 px wide. For example, posicaoX = 300 gives painelX = 124. Every hit
        // box below is an offset from this, so it must match the renderer's geometry.
        int painelX = posicaoX - 22 - 154;
        int painelY = posicaoY;

        // Only the first visible panel in this chain gets hover tooltips. If nothing in it is
        // hovered, control falls through to the tab tooltips below.
        if (painelHorarioVisivel) {
            int bannerX = painelX + 8;
            int bannerY = painelY + 22;
            int bannerW = 138;
            int bannerH = 15;

            if (mouseX >= bannerX && mouseX <= bannerX + bannerW && mouseY >= bannerY && mouseY <= bannerY + bannerH) {
                // While the cycle runs, the banner offers locking. Once it is stopped, it offers
                // unlocking.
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
                int lockX = itemX + itemW - 14;
                // The row is already known to be under the mouse, so only the left edge of the
                // lock zone is tested. That edge sits 16 px from the row's right end, at painelX +
                // 126.
                boolean hoverLock = mouseX >= (lockX - 2);

                boolean cicloAtivo = mc.level.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT);
                // A row counts as locked only when the daylight cycle is off and this entry is the
                // one closest to the current time. The tooltip then offers unlock instead of lock.
                boolean travadoAqui = !cicloAtivo && (h == obterHorarioMaisProximo(mc));

                List<Component> linhas = new ArrayList<>();
                String nome = Component.translatable(h.chaveTraducao()).getString();
                // A missing translation returns the key itself, so the built-in name is used
                // instead.
                if (nome.equals(h.chaveTraducao())) {
                    nome = h.nomePadrao();
                }
                linhas.add(Component.literal("§e" + nome + " §7(" + h.ticks() + " ticks)"));

                if (hoverLock) {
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
                // Weather rows are matched to the current state by id, not by reference.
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

            // There are three 44 px buttons with 3 px gaps, at x offsets 8, 55 and 102. This must
            // match the loop in renderizarPainelBiomas.
            for (int d = 0; d < 3; d++) {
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
            // The bottom edge is exclusive here, while the button tests above include both edges.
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
                // mc.player can be null even with a level loaded, so it is checked before the
                // effect lookup.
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
                // Language codes are compared case-insensitively against the selected language.
                boolean ativo = mc.getLanguageManager() != null && idm.codigo().equalsIgnoreCase(mc.getLanguageManager().getSelected());
                List<Component> linhas = new ArrayList<>();
                linhas.add(Component.literal("§e" + idm.nomeExibicao() + (ativo ? " §a(Ativo)" : "")));
                linhas.add(Component.literal("§7Código: " + idm.codigo()));
                // The region line is left out when the entry has no region.
                if (!idm.regiao().isEmpty()) {
                    linhas.add(Component.literal("§8Região: " + idm.regiao()));
                }
                desenhista.renderComponentTooltip(font, linhas, mouseX, mouseY);
                return;
            }
        }

        // There are six tabs, 22 px tall and 26 px apart, starting 20 px below posicaoY. The hit
        // area reaches 2 px left of the tab. The index order fixes which tooltip each tab shows.
        for (int i = 0; i < 6; i++) {
            int tabY = posicaoY + 20 + i * 26;
            int tabX = posicaoX - 22;
            if (mouseX >= tabX - 2 && mouseX <= posicaoX && mouseY >= tabY && mouseY < tabY + 22) {
                if (i == 0) {
                    boolean dia = isDia(mc);
                    desenhista.renderTooltip(font, Component.translatable(dia ?
                            "gui.zalvinor.tab_time_to_night" :
                            "gui.zalvinor.tab_time_to_day"), mouseX, mouseY);
                } else if (i == 1) {
                    int clima = obterEstadoClima(mc);
                    // Weather state 0 is treated as clear, so the tab offers rain. Any other state
                    // offers clear.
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
                // Tabs do not overlap, so at most one tooltip is drawn.
                break;
            }
        }
    }

    public record EntradaHorario(String chaveTraducao, String nomePadrao, long ticks) {
    }

    public record EntradaClima(int id, String chaveTraducao, String nomePadrao) {
    }

    public record EntradaIdioma(String codigo, String nomeExibicao, String regiao) {
    }

    private static boolean painelBiomasVisivel = false;
    private static boolean arrastandoBarra = false;
    private static int scrollBiomas = 0;
    private static String ultimoIdioma = "";
    /**
     * -1 means no dimension button is highlighted.
     */
    private static int dimensaoAtiva = -1;
    private static boolean painelDescarteVisivel = false;

    public record EntradaMobDescarte(ResourceLocation id, EntityType<?> tipo, String nomeExibicao, boolean isVanilla,
                                     String nomeMod) {
    }

    public record EntradaBioma(ResourceLocation id, String nomeExibicao, boolean isVanilla, String nomeMod,
                               int dimensao) {
    }

    private static final List<EntradaBioma> biomasFavoritosFixados = new ArrayList<>();
    private static final List<EntradaBioma> biomasRolaveis = new ArrayList<>();
    private static EditBox campoPesquisaBioma;

    private static boolean painelEfeitosVisivel = false;

    public record EntradaEfeito(ResourceLocation id, Holder<MobEffect> efeito, String nomeExibicao,
                                boolean isVanilla,
                                String nomeMod) {
    }

    /**
     * Draws the biome panel: dimension buttons, search box, player-base row, pinned favourites,
     * then the scrolling list and its bar.
     */
    private static void renderizarPainelBiomas(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;

        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";
        // Used below to force the search box and the biome list to rebuild, so translated hint
        // text and names follow the new language.
        boolean idiomaMudou = !idiomaAtual.equals(ultimoIdioma);

        // Recreate the search box when the language or the panel position changes, keeping text and focus
        if (campoPesquisaBioma == null || idiomaMudou || campoPesquisaBioma.getX() != painelX + 8 || campoPesquisaBioma.getY() != painelY + 37) {
            // The old text and focus are read before the box is replaced, so typing survives the
            // rebuild.
            String txtAntigo = campoPesquisaBioma != null ? campoPesquisaBioma.getValue() : "";
            boolean focoAntigo = campoPesquisaBioma != null && campoPesquisaBioma.isFocused();

            // The box sits between the dimension buttons (y+18 to y+33) and the player-base row
            // (y+54).
            campoPesquisaBioma = new EditBox(font, painelX + 8, painelY + 37, 138, 15, Component.translatable("gui.zalvinor.search_hint"));
            campoPesquisaBioma.setValue(txtAntigo);
            campoPesquisaBioma.setFocused(focoAntigo);

            campoPesquisaBioma.setHint(Component.literal("§8").append(Component.translatable("gui.zalvinor.search_hint")));
            // The list is reloaded first and then the saved query is reapplied. Filtering before
            // loading would work on stale entries.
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
            boolean ativo = (d == dimensaoAtiva);
            boolean hoverBtn = mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH;

            int corBg = ativo ? 0xFF005500 : (hoverBtn ? 0xFF444444 : 0xFF303030);
            desenhista.fill(btnX, btnY, btnX + btnW, btnY + btnH, corBg);

            int corBorda = ativo ? 0xFF00AA00 : (hoverBtn ? 0xFF888888 : 0xFF1A1A1A);
            desenhista.fill(btnX, btnY, btnX + btnW, btnY + 1, corBorda);
            desenhista.fill(btnX, btnY + btnH - 1, btnX + btnW, btnY + btnH, corBorda);
            desenhista.fill(btnX, btnY, btnX + 1, btnY + btnH, corBorda);
            desenhista.fill(btnX + btnW - 1, btnY, btnX + btnW, btnY + btnH, corBorda);

            // Short labels fit the 44 px buttons. The hover tooltip shows the full dimension name.
            String[] dimNames = {"§aOver", "§cNether", "§dEnd"};
            String label = dimNames[d];
            desenhista.drawCenteredString(font, label, btnX + btnW / 2, btnY + 4, ativo ? 0xFFFFFF : (hoverBtn ? 0xFFFFAA : 0xAAAAAA));
        }

        campoPesquisaBioma.render(desenhista, mouseX, mouseY, 0.0f);

        int itemW = 136;
        int spawnY = painelY + 54;
        int spawnX = painelX + 6;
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
        // This is a thin divider just under the 16 px player-base row.
        desenhista.fill(painelX + 8, spawnY + 16 + 1, painelX + 154 - 12, spawnY + 16 + 2, 0x44FFAA00);

        // The list starts below the player-base row and its divider, at painelY + 73.
        int listaY = painelY + 73;

        // Pinned favourites take up to 6 of the 9 rows; the rest scroll
        int numFixos = Math.min(6, biomasFavoritosFixados.size());
        // For example, 4 favourites leave 5 scrolling slots, and 6 or more leave 3.
        int vagasRolaveis = 9 - numFixos;

        for (int i = 0; i < numFixos; i++) {
            EntradaBioma b = biomasFavoritosFixados.get(i);
            int itemY = listaY + i * 16;
            int itemX = painelX + 6;
            renderizarItemBioma(desenhista, font, b, itemX, itemY, itemW, mouseX, mouseY);
        }

        if (numFixos > 0 && !biomasRolaveis.isEmpty()) {
            // The divider is drawn on the last pixel row of the final pinned entry.
            int divY = listaY + numFixos * 16 - 1;
            desenhista.fill(painelX + 8, divY, painelX + 154 - 12, divY + 1, 0x33AAAAAA);
        }

        int rolaveisY = listaY + numFixos * 16;

        // This clamps the row count so an over-large scrollBiomas draws no rows instead of
        // indexing past the list end. scrollBiomas must not be negative, or the get() below
        // throws.
        int maxVisiveisRolaveis = Math.min(vagasRolaveis, Math.max(0, biomasRolaveis.size() - scrollBiomas));
        for (int i = 0; i < maxVisiveisRolaveis; i++) {
            int idx = scrollBiomas + i;
            EntradaBioma b = biomasRolaveis.get(idx);
            int itemY = rolaveisY + i * 16;
            int itemX = painelX + 6;
            renderizarItemBioma(desenhista, font, b, itemX, itemY, itemW, mouseX, mouseY);
        }

        int totalRolaveis = biomasRolaveis.size();
        // The bar is drawn only when entries overflow the slots. This also guarantees maxScroll >
        // 0, so the division below cannot be by zero.
        if (totalRolaveis > vagasRolaveis) {
            int barraX = painelX + 154 - 9;
            int trilhoH = vagasRolaveis * 16;
            // The thumb shrinks in proportion to the visible share, using integer division, but
            // never below 16 px. For example, 9 slots, a 144 px track and 36 entries give 9*144/36
            // = 36 px.
            int thumbH = Math.max(16, vagasRolaveis * trilhoH / totalRolaveis);
            int maxScroll = totalRolaveis - vagasRolaveis;
            // The thumb position is the scroll fraction times the free track. scroll 0 puts it at
            // the top, and scroll == maxScroll puts it at the bottom. For example, with maxScroll
            // 27, scroll 27 and a free track of 108, thumbY = rolaveisY + 108.
            int thumbY = rolaveisY + (int) ((float) scrollBiomas / maxScroll * (trilhoH - thumbH));

            // The hover zone is one pixel wider on each side than the 6 px bar.
            boolean hoverBarra = mouseX >= barraX - 1 && mouseX <= barraX + 7 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH;

            desenhista.fill(barraX, rolaveisY, barraX + 6, rolaveisY + trilhoH, 0xFF141414);

            int corThumb = hoverBarra || arrastandoBarra ? 0xFFB0B0B0 : 0xFF707070;
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + thumbH, corThumb);
            // Light top and left edges with dark right and bottom edges give the thumb a raised
            // look.
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + 1, 0xFFDDDDDD);
            desenhista.fill(barraX, thumbY, barraX + 1, thumbY + thumbH, 0xFFDDDDDD);
            desenhista.fill(barraX + 5, thumbY, barraX + 6, thumbY + thumbH, 0xFF404040);
            desenhista.fill(barraX, thumbY + thumbH - 1, barraX + 6, thumbY + thumbH, 0xFF404040);
        }
    }

}
