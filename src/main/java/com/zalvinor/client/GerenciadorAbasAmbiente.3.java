package com.zalvinor.client;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Client-only handler holding static state for the time, weather, language, biome, discard and
 * effect side panels.
 */
@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class GerenciadorAbasAmbiente {

    private static boolean painelHorarioVisivel = false;

    public record EntradaHorario(String chaveTraducao, String nomePadrao, long ticks) {}

    private static boolean painelClimaVisivel = false;

    public record EntradaClima(int id, String chaveTraducao, String nomePadrao) {}

    private static boolean painelIdiomaVisivel = false;
    private static boolean arrastandoBarraIdioma = false;
    private static int scrollIdioma = 0;

    public record EntradaIdioma(String codigo, String nomeExibicao, String regiao) {}

    /**
     * Pinned favourites are drawn above the scroll area, and idiomasRolaveis holds the rest after
     * filtering.
     */
    private static final List<EntradaIdioma> idiomasFavoritosFixados = new ArrayList<>();
    private static final List<EntradaIdioma> idiomasRolaveis = new ArrayList<>();
    private static EditBox campoPesquisaIdioma;

    private static boolean painelBiomasVisivel = false;
    private static boolean arrastandoBarra = false;
    private static int scrollBiomas = 0;
    /**
     * Starts at -1 and is set to 0..2 only by the dimension buttons.
     */
    private static int dimensaoAtiva = -1; 

    private static boolean painelDescarteVisivel = false;
    private static boolean arrastandoBarraDescarte = false;
    private static int scrollDescarte = 0;

    public record EntradaMobDescarte(ResourceLocation id, EntityType<?> tipo, String nomeExibicao, boolean isVanilla,
            String nomeMod) {}

    private static final List<EntradaMobDescarte> mobsDescarteFavoritosFixados = new ArrayList<>();
    private static final List<EntradaMobDescarte> mobsDescarteRolaveis = new ArrayList<>();
    private static EditBox campoPesquisaDescarte;

    public record EntradaBioma(ResourceLocation id, String nomeExibicao, boolean isVanilla, String nomeMod, int dimensao) {}

    /**
     * The full biome list, used to count favourites per dimension independent of the current
     * filter.
     */
    private static final List<EntradaBioma> todosOsBiomas = new ArrayList<>();
    private static final List<EntradaBioma> biomasFavoritosFixados = new ArrayList<>();
    private static final List<EntradaBioma> biomasRolaveis = new ArrayList<>();
    
    private static EditBox campoPesquisaBioma;

    private static boolean painelEfeitosVisivel = false;
    private static boolean arrastandoBarraEfeitos = false;
    private static int scrollEfeitos = 0;

    public record EntradaEfeito(ResourceLocation id, Holder<MobEffect> efeito, String nomeExibicao, boolean isVanilla,
            String nomeMod) {}

    private static final List<EntradaEfeito> efeitosFavoritosFixados = new ArrayList<>();
    private static final List<EntradaEfeito> efeitosRolaveis = new ArrayList<>();
    private static EditBox campoPesquisaEfeito;

    /**
     * Returns true when the click is consumed. Visible panels are tested in a fixed order (time,
     * weather, discard, effects, biomes, language) and the first hit returns. The tab strip is
     * tested last, so a panel overlapping a tab wins.
     */
    public static boolean gerenciarClique(int posicaoX, int posicaoY, double mouseX, double mouseY, int botao, EntityType<?> tipoMobSelecionado) {
        // Only the left button (0) is handled. Other buttons return false so the caller can use
        // them.
        if (botao != 0) return false;

        Minecraft mc = Minecraft.getInstance();
        // Without a loaded level and player there is nothing to act on, and the click is not
        // consumed.
        if (mc.level == null || mc.player == null) return false;

        // The panel sits left of the tab column: 22 px for tabs plus 154 px of panel width.
        // Example: posicaoX 300 gives painelX 124.
        int painelX = posicaoX - 22 - 154;
        int painelY = posicaoY;

        if (painelHorarioVisivel) {
            int bannerX = painelX + 8;
            int bannerY = painelY + 22;
            int bannerW = 138;
            int bannerH = 15;

            if (mouseX >= bannerX && mouseX <= bannerX + bannerW &&
                    mouseY >= bannerY && mouseY <= bannerY + bannerH) {

                // The permission check always runs before any world change. A refused click still
                // returns true, so it never falls through to panels or tabs behind.
                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }

                // The banner toggles: while the daylight cycle runs it freezes at the preset
                // nearest the current time, and once frozen it releases the cycle.
                boolean cicloAtivo = mc.level.getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_DAYLIGHT);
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
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }

                int itemW = 136;
                int itemX = painelX + 6;

                int lockX = itemX + itemW - 14;
                // Everything from 2 px left of the lock icon to the right edge counts as the lock,
                // with no upper x bound. Example: painelX 124 gives lockX 252, so any mouseX of
                // 250 or more hits it.
                boolean clicouNoCadeado = mouseX >= (lockX - 2);

                boolean cicloAtivo = mc.level.getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_DAYLIGHT);
                // `==` compares references, so this is true only when obterHorarioMaisProximo
                // returns the very same EntradaHorario instance as the hovered row. A record that
                // is merely equal but was built separately will not match.
                boolean jaTravadoAqui = !cicloAtivo && h == obterHorarioMaisProximo(mc);

                // The lock toggles. If this entry already holds the frozen state, the cycle is
                // released; otherwise the entry is applied and locked. A click outside the lock
                // applies the entry without locking.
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
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }

                boolean cicloAtivo = mc.level.getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_WEATHER_CYCLE);
                if (cicloAtivo) {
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
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }

                int itemW = 136;
                int itemX = painelX + 6;
                int lockX = itemX + itemW - 14;
                boolean clicouNoCadeado = mouseX >= (lockX - 2);

                boolean cicloAtivo = mc.level.getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_WEATHER_CYCLE);
                // Weather entries are matched by id rather than by instance.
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
            if (mouseX >= btnTodosX && mouseX <= btnTodosX + btnTodosW &&
                    mouseY >= btnTodosY && mouseY <= btnTodosY + btnTodosH) {
                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }
                // Passes null instead of the single type that a row click passes at the discard
                // row.
                descartarMobsNoMundo(mc, null);
                return true;
            }

            // A click inside the search box focuses it and is consumed. A click elsewhere only
            // unfocuses it and keeps going, so the same click can still hit a row or the
            // scrollbar.
            if (campoPesquisaDescarte != null &&
                    mouseX >= painelX + 8 && mouseX <= painelX + 154 - 8 &&
                    mouseY >= painelY + 41 && mouseY <= painelY + 56) {
                campoPesquisaDescarte.setFocused(true);
                return true;
            } else if (campoPesquisaDescarte != null) {
                campoPesquisaDescarte.setFocused(false);
            }

            // At most 7 favourites are pinned above the scroll area, and the scrollable rows fill
            // the rest of the 10 visible rows. Example: 3 favourites leave 7 scroll slots starting
            // at painelY + 60 + 48.
            int numFixos = Math.min(7, mobsDescarteFavoritosFixados.size());
            int vagasRolaveis = 10 - numFixos;
            int totalRolaveis = mobsDescarteRolaveis.size();
            // The scrollbar exists only when entries outnumber visible slots. That also keeps
            // totalRolaveis above zero for the division below. Since vagasRolaveis is at least 3
            // and trilhoH at least 48, trilhoH - thumbH stays positive.
            if (totalRolaveis > vagasRolaveis) {
                int barraX = painelX + 154 - 9;
                int rolaveisY = painelY + 60 + (numFixos * 16);
                int trilhoH = vagasRolaveis * 16;
                if (mouseX >= barraX - 2 && mouseX <= barraX + 8 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH) {
                    // The drag flag stays set after this method returns.
                    arrastandoBarraDescarte = true;
                    // Thumb height is proportional to the visible fraction of the list, with a
                    // minimum of 16 px.
                    int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
                    // This centres the thumb on the cursor, and the clamp keeps the result in
                    // 0..maxScroll. Example: with 7 slots, trilhoH 112 and 20 entries, thumbH is
                    // 39 and maxScroll is 13. A click 56 px into the track gives a ratio of (56 -
                    // 19.5) / 73 = 0.5, so the scroll becomes round(6.5) = 7.
                    float ratio = (float) (mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
                    int maxScroll = totalRolaveis - vagasRolaveis;
                    scrollDescarte = Math.round(net.minecraft.util.Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
                    return true;
                }
            }

            EntradaMobDescarte escolhido = obterMobDescarteSobMouse(painelX, painelY, mouseX, mouseY);
            if (escolhido != null) {
                int itemW = 136;
                int starX = painelX + 6 + itemW - 14;

                // Everything right of the star column toggles the favourite, and the rest of the
                // row acts on the mob. Both paths return true.
                if (mouseX >= starX) {
                    boolean jaEhFav = GerenciadorDescarteFavoritos.isFavorito(escolhido.id());

                    // The limit applies only when adding. Removing a favourite is always allowed,
                    // even at 7.
                    if (!jaEhFav && mobsDescarteFavoritosFixados.size() >= 7) {
                        mc.player.displayClientMessage(net.minecraft.network.chat.Component.translatable("gui.zalvinor.max_favorite_mobs"), true);
                        mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }

                    GerenciadorDescarteFavoritos.alternarFavorito(escolhido.id());
                    // This re-filters with the current search text so the pinned and scrollable
                    // lists reflect the new favourite state. It must run after alternarFavorito.
                    filtrarMobsDescarte(campoPesquisaDescarte != null ? campoPesquisaDescarte.getValue() : "");
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.4F));
                } else {
                    if (!podeUsarComandosOuCriativo(mc)) {
                        mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                        mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }
                    descartarMobsNoMundo(mc, escolhido.tipo());
                }
                return true;
            }
        }

        if (painelEfeitosVisivel) {
            if (campoPesquisaEfeito != null &&
                    mouseX >= painelX + 8 && mouseX <= painelX + 154 - 8 &&
                    mouseY >= painelY + 22 && mouseY <= painelY + 37) {
                campoPesquisaEfeito.setFocused(true);
                return true;
            } else if (campoPesquisaEfeito != null) {
                campoPesquisaEfeito.setFocused(false);
            }

            int numFixos = Math.min(7, efeitosFavoritosFixados.size());
            // The effects panel has no top button, so its list starts higher at painelY + 42 and
            // shows 11 rows.
            int vagasRolaveis = 11 - numFixos;
            int totalRolaveis = efeitosRolaveis.size();

            if (totalRolaveis > vagasRolaveis) {
                int barraX = painelX + 154 - 9;
                int rolaveisY = painelY + 42 + (numFixos * 16);
                int trilhoH = vagasRolaveis * 16;

                if (mouseX >= barraX - 2 && mouseX <= barraX + 8 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH) {
                    arrastandoBarraEfeitos = true;
                    int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
                    float ratio = (float) (mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
                    int maxScroll = totalRolaveis - vagasRolaveis;
                    scrollEfeitos = Math.round(net.minecraft.util.Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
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
                        mc.player.displayClientMessage(net.minecraft.network.chat.Component.translatable("gui.zalvinor.max_favorite_effects"), true);
                        mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }

                    GerenciadorEfeitosFavoritos.alternarFavorito(escolhido.id());
                    filtrarEfeitos(campoPesquisaEfeito != null ? campoPesquisaEfeito.getValue() : "");
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.4F));
                } else {
                    if (!podeUsarComandosOuCriativo(mc)) {
                        mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                        mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }
                    alternarEfeitoNoJogador(mc, escolhido);
                }
                return true;
            }
        }

        if (painelBiomasVisivel) {
            int btnW = 44;
            int btnH = 15;
            int btnY = painelY + 18;

            // Three dimension buttons, each 44 px wide with 3 px gaps, sit at painelX + 8, + 55
            // and + 102.
            for (int d = 0; d < 3; d++) {
                int btnX = painelX + 8 + d * (btnW + 3);
                if (mouseX >= btnX && mouseX <= btnX + btnW && mouseY >= btnY && mouseY <= btnY + btnH) {
                    if (!podeUsarComandosOuCriativo(mc)) {
                        mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                        mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }
                    // dimensaoAtiva is set before filtering so the biome list matches the new
                    // dimension, then travel happens.
                    dimensaoAtiva = d;
                    filtrarBiomas(campoPesquisaBioma != null ? campoPesquisaBioma.getValue() : "");
                    viajarParaDimensao(mc, d);
                    return true;
                }
            }

            if (campoPesquisaBioma != null &&
                    mouseX >= painelX + 8 && mouseX <= painelX + 154 - 8 &&
                    mouseY >= painelY + 37 && mouseY <= painelY + 52) {
                campoPesquisaBioma.setFocused(true);
                return true;
            } else if (campoPesquisaBioma != null) {
                campoPesquisaBioma.setFocused(false);
            }

            int spawnY = painelY + 54;
            int itemW = 136;

            // The spawn row's bottom edge is exclusive (<), so y = spawnY + 16 belongs to the next
            // area.
            if (mouseX >= painelX + 6 && mouseX <= painelX + 6 + itemW && mouseY >= spawnY && mouseY < spawnY + 16) {
                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                    return true;
                }
                teleportarParaBase(mc);
                return true;
            }

            // Biomes pin up to 6 favourites in 9 visible rows, starting at painelY + 73 below the
            // spawn row.
            int numFixos = Math.min(6, biomasFavoritosFixados.size());
            int vagasRolaveis = 9 - numFixos;
            int totalRolaveis = biomasRolaveis.size();
            if (totalRolaveis > vagasRolaveis) {
                int barraX = painelX + 154 - 9;
                int rolaveisY = painelY + 73 + (numFixos * 16);
                int trilhoH = vagasRolaveis * 16;
                if (mouseX >= barraX - 2 && mouseX <= barraX + 8 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH) {
                    arrastandoBarra = true;
                    int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
                    float ratio = (float) (mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
                    int maxScroll = totalRolaveis - vagasRolaveis;
                    scrollBiomas = Math.round(net.minecraft.util.Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
                    return true;
                }
            }

            EntradaBioma escolhido = obterBiomaSobMouse(painelX, painelY, mouseX, mouseY);
            if (escolhido != null) {
                // itemW here is the 136 declared for the spawn row.
                int starX = painelX + 6 + itemW - 14;

                if (mouseX >= starX) {
                    boolean jaEhFavorito = GerenciadorBiomasFavoritos.isFavorito(escolhido.id());

                    if (!jaEhFavorito) {
                        // The biome favourite limit counts favourites of the active dimension
                        // across the full biome list, not biomasFavoritosFixados. Favourites in
                        // other dimensions never block adding one here.
                        long totalFavsNaDim = todosOsBiomas.stream()
                                .filter(b -> b.dimensao() == dimensaoAtiva && GerenciadorBiomasFavoritos.isFavorito(b.id()))
                                .count();
                        if (totalFavsNaDim >= 6) {
                            mc.player.displayClientMessage(net.minecraft.network.chat.Component.translatable("message.zalvinor.max_favorite_biomes"), true);
                            mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                            return true;
                        }
                    }

                    GerenciadorBiomasFavoritos.alternarFavorito(escolhido.id());
                    filtrarBiomas(campoPesquisaBioma != null ? campoPesquisaBioma.getValue() : "");
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.4F));
                } else {
                    if (!podeUsarComandosOuCriativo(mc)) {
                        mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                        mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }
                    teleportarParaBiomaEspecifico(mc, escolhido.id(), tipoMobSelecionado, escolhido.dimensao());
                }
                return true;
            }
        }

        if (painelIdiomaVisivel) {
            // The search box sits at the same place as in the effects panel.
            if (campoPesquisaIdioma != null && mouseX >= painelX + 8 && mouseX <= painelX + 154 - 8 && mouseY >= painelY + 22 && mouseY <= painelY + 37) {
                campoPesquisaIdioma.setFocused(true);
                return true;
            } else if (campoPesquisaIdioma != null) {
                campoPesquisaIdioma.setFocused(false);
            }

            int numFixos = Math.min(7, idiomasFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int totalRolaveis = idiomasRolaveis.size();

            if (totalRolaveis > vagasRolaveis) {
                int barraX = painelX + 154 - 9;
                int rolaveisY = painelY + 42 + (numFixos * 16);
                int trilhoH = vagasRolaveis * 16;
                if (mouseX >= barraX - 2 && mouseX <= barraX + 8 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH) {
                    arrastandoBarraIdioma = true;
                    int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
                    float ratio = (float) (mouseY - rolaveisY - thumbH/2.0f) / (trilhoH - thumbH);
                    int maxScroll = totalRolaveis - vagasRolaveis;
                    scrollIdioma = Math.round(net.minecraft.util.Mth.clamp(ratio, 0.0f, 1.0f) * maxScroll);
                    return true;
                }
            }

            EntradaIdioma escolhido = obterIdiomaSobMouse(painelX, painelY, mouseX, mouseY);
            if (escolhido != null) {
                int itemW = 136;
                int starX = painelX + 6 + itemW - 14;

                if (mouseX >= starX) {
                    boolean jaEhFavorito = GerenciadorIdiomasFavoritos.isFavorito(escolhido.codigo());

                    // Same limit of 7 as the other panels, checked only when adding.
                    if (!jaEhFavorito && idiomasFavoritosFixados.size() >= 7) {
                        mc.player.displayClientMessage(net.minecraft.network.chat.Component.translatable("gui.zalvinor.max_favorite_languages"), true);
                        mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
                        return true;
                    }

                    GerenciadorIdiomasFavoritos.alternarFavorito(escolhido.codigo());
                    filtrarIdiomas(campoPesquisaIdioma != null ? campoPesquisaIdioma.getValue() : "");
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.4F));
                } else {
                    // Changing language does not go through the permission check that the other
                    // actions use.
                    mudarIdioma(mc, escolhido);
                }
                return true;
            }
        }

        // Six tab slots are 26 px apart and 22 px tall, hit from 2 px left of the tab to posicaoX.
        // The permission check runs for every slot before dispatch.
        for (int i = 0; i < 6; i++) {
            int tabY = posicaoY + 20 + (i * 26);
            int tabX = posicaoX - 22;

            if (mouseX >= tabX - 2 && mouseX <= posicaoX && mouseY >= tabY && mouseY < tabY + 22) {
                if (!podeUsarComandosOuCriativo(mc)) {
                    mc.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                    mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0F));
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
}
