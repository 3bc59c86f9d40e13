package com.zalvinor.client;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class GerenciadorAbasAmbiente {

    public record EntradaHorario(String chaveTraducao, String nomePadrao, long ticks) {}

    public record EntradaClima(int id, String chaveTraducao, String nomePadrao) {}

    private static final List<EntradaClima> CLIMAS_DISPONIVEIS = List.of(
        new EntradaClima(0, "gui.zalvinor.weather.clear", "Clear"),
        new EntradaClima(1, "gui.zalvinor.weather.rain", "Rain"),
        new EntradaClima(2, "gui.zalvinor.weather.thunder", "Thunder")
    );

    // ==========================================
    // LÓGICA DE ALINHAMENTO DE TEMPO
    // ==========================================
    private static void aplicarHorario(Minecraft mc, EntradaHorario h, boolean travarNoHorario) {
        if (mc.level == null) return;
        long novoTempo = h.ticks();
        boolean cicloAtivo = !travarNoHorario;

        // The client copy is changed first so the panel and sky reflect the new time before the
        // server answers.
        mc.level.setDayTime(novoTempo);
        // A null server is passed because this is the client's own rule copy. Line 156 reads this
        // copy to colour the banner.
        mc.level.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_DAYLIGHT).set(cicloAtivo, null);
        if (mc.getSingleplayerServer() != null) {
            // On an integrated server the change is made on the server thread through execute().
            // Touching ServerLevel from the client thread is avoided this way.
            mc.getSingleplayerServer().execute(() -> {
                for (net.minecraft.server.level.ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    sLevel.setDayTime(novoTempo);
                    sLevel.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_DAYLIGHT).set(cicloAtivo, sLevel.getServer());
                }
                net.minecraft.server.level.ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                net.minecraft.server.level.ServerLevel levelAtual = mc.getSingleplayerServer().getLevel(mc.level.dimension());
                if (sPlayer != null && levelAtual != null) {
                    // The packet's last argument tells the client whether to keep advancing day
                    // time, so a lock freezes the clock at once.
                    sPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundSetTimePacket(levelAtual.getGameTime(), novoTempo, cicloAtivo));
                }
            });
        } else {
            if (mc.player != null) {
                // Without a local server, the change goes through chat commands, which take effect
                // only if the server accepts them. The client-side values set above can be
                // overwritten by the server's next sync.
                mc.player.connection.sendCommand("time set " + novoTempo);
                mc.player.connection.sendCommand("gamerule doDaylightCycle " + cicloAtivo);
            }
        }
        
        if (mc.player != null) {
            String nome = Component.translatable(h.chaveTraducao()).getString();
            // translatable().getString() returns the key itself when no translation exists, so
            // that case falls back to the built-in name.
            if (nome.equals(h.chaveTraducao())) nome = h.nomePadrao();
            
            if (travarNoHorario) {
                mc.player.displayClientMessage(Component.translatable("message.zalvinor.time_locked", nome), true);
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.CHEST_LOCKED, 1.2F));
            } else {
                mc.player.displayClientMessage(Component.translatable("message.zalvinor.time_set", nome), true);
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
            }
        }
    }

    /**
     * The icon is 6 wide and 7 tall from (x, y), with fill's right and bottom edges exclusive. The
     * open shackle is drawn up to y - 2 and is offset, so callers need two pixels of clearance
     * above y.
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

    private static void liberarCicloDeTempo(Minecraft mc) {
        if (mc.level == null) return;
        mc.level.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_DAYLIGHT).set(true, null);
        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().execute(() -> {
                for (net.minecraft.server.level.ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    sLevel.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_DAYLIGHT).set(true, sLevel.getServer());
                }
                net.minecraft.server.level.ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                net.minecraft.server.level.ServerLevel levelAtual = mc.getSingleplayerServer().getLevel(mc.level.dimension());
                if (sPlayer != null && levelAtual != null) {
                    // This resends the server's current day time with advancing switched back on,
                    // so the client clock resumes from where the server is.
                    sPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundSetTimePacket(levelAtual.getGameTime(), levelAtual.getDayTime(), true));
                }
            });
        } else {
            if (mc.player != null) {
                mc.player.connection.sendCommand("gamerule doDaylightCycle true");
            }
        }

        if (mc.player != null) {
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.time_unlocked"), true);
            mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.IRON_DOOR_OPEN, 1.2F));
        }
    }

    private static EntradaHorario obterHorarioMaisProximo(Minecraft mc) {
        if (mc.level == null) return HORARIOS_DISPONIVEIS.get(0);
        // floorMod keeps the value in 0..23999 even when the day time is negative or spans several
        // days.
        long horaAtual = Math.floorMod(mc.level.getDayTime(), 24000L);
        EntradaHorario maisProximo = HORARIOS_DISPONIVEIS.get(0);
        long menorDistancia = Long.MAX_VALUE;

        for (EntradaHorario cand : HORARIOS_DISPONIVEIS) {
            long diff = Math.abs(horaAtual - cand.ticks());
            // Distance wraps around midnight. Example: at 23500, a candidate at 0 is min(23500,
            // 500) = 500 ticks away, not 23500.
            diff = Math.min(diff, 24000L - diff);
            // Strict less-than means a tie keeps the earlier entry. The list needs at least one
            // entry, or the get(0) calls fail.
            if (diff < menorDistancia) { menorDistancia = diff; maisProximo = cand; }
        }
        return maisProximo;
    }

    /**
     * This geometry must match renderizarPainelHorario exactly (width 154, list at +45, rows 16
     * tall, x from +6 to +142), or clicks hit the wrong row.
     */
    private static EntradaHorario obterHorarioSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
        int panelW = 154; 
        int listaY = painelY + 45; 
        int itemW = panelW - 18;
        int itemX = painelX + 6;

        if (mouseX < itemX || mouseX > itemX + itemW) return null;

        for (int i = 0; i < HORARIOS_DISPONIVEIS.size(); i++) {
            int itemY = listaY + (i * 16);
            // Rows are half-open in y so the shared edge belongs to one row only. Example: with
            // painelY 100, row 0 covers y 145 to 160 exclusive.
            if (mouseY >= itemY && mouseY < itemY + 16) {
                return HORARIOS_DISPONIVEIS.get(i);
            }
        }
        return null;
    }

    private static void renderizarPainelHorario(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;
        int panelW = 154;

        desenharFundoPainel(desenhista, painelX, painelY);

        Component tituloComp = Component.translatable("gui.zalvinor.time_panel_title");
        desenhista.drawString(font, "§e" + tituloComp.getString(), painelX + 8, painelY + 8, 0xFFFFAA, false);

        boolean cicloAtivo = mc.level != null && mc.level.getGameRules().getBoolean(net.minecraft.world.level.GameRules.RULE_DAYLIGHT);
        EntradaHorario horarioAtual = obterHorarioMaisProximo(mc);

        int bannerX = painelX + 8;
        int bannerY = painelY + 22;
        int bannerW = panelW - 16;
        int bannerH = 15;

        boolean hoverBanner = mouseX >= bannerX && mouseX <= bannerX + bannerW &&
                              mouseY >= bannerY && mouseY <= bannerY + bannerH;

        // Green means the cycle is running and red means it is frozen. Hover only brightens the
        // background.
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

            boolean selecionado = (h == horarioAtual);
            // Only the row nearest the current time shows as locked, and only while the daylight
            // cycle is off.
            boolean travadoAqui = (!cicloAtivo) && selecionado;
            
            boolean hoverItem = mouseX >= itemX && mouseX <= itemX + itemW &&
                                mouseY >= itemY && mouseY < itemY + 16;

            if (selecionado) {
                int corBordaSel = travadoAqui ? 0xFFAA2222 : 0xFF00AA00;
                int corBgSel = travadoAqui ? 0x33AA0000 : 0x3300AA00;
                // Row fills stop at itemY + 15, leaving a one-pixel gap between rows. The bottom
                // border sits on the last filled pixel.
                desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, corBgSel);
                desenhista.fill(itemX, itemY, itemX + itemW, itemY + 1, corBordaSel);
                desenhista.fill(itemX, itemY + 16 - 2, itemX + itemW, itemY + 16 - 1, corBordaSel);
            }

            if (hoverItem) desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, 0x44FFFFFF);

            String nome = Component.translatable(h.chaveTraducao()).getString();
            if (nome.equals(h.chaveTraducao())) nome = h.nomePadrao();

            // Text is cut to itemW - 16 = 120 px so it never runs under the lock drawn at itemX +
            // 125.
            String textoExibir = font.plainSubstrByWidth(nome, itemW - 16);
            int corTexto = hoverItem ? 0xFFFFAA : (selecionado ? (travadoAqui ? 0xFFAAAA : 0xAAFFAA) : 0xCCCCCC);
            desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

            // Desenha o Cadeado Dinâmico
            int lockX = itemX + itemW - 11;
            int lockY = itemY + 4;
            // The lock's hover area reaches 2 px left of the icon, and it uses the whole row
            // height so it is easy to hit.
            boolean hoverLock = mouseX >= lockX - 2 && mouseX <= lockX + 10 &&
                                mouseY >= itemY && mouseY < itemY + 16;
            desenharIconeCadeado(desenhista, lockX, lockY, travadoAqui, hoverLock || hoverItem);
        }
    }

    // ==========================================
    // LÓGICA DE CLIMA (WEATHER PANEL)
    // ==========================================
    private static Integer estadoClimaManual = null;

    private static void alternarChuvaLimpo(Minecraft mc) {
        if (mc.level == null) return;
        int climaAtual = obterEstadoClima(mc);
        // Rain and thunder both toggle to clear; only clear toggles to rain.
        int novoClima = (climaAtual == 0) ? 1 : 0;
        aplicarClima(mc, novoClima, false);
    }

    /**
     * novoClima is expected to be one of the CLIMAS_DISPONIVEIS ids: 0 clear, 1 rain, 2 thunder.
     */
    private static void aplicarClima(Minecraft mc, int novoClima, boolean travarNoClima) {
        if (mc.level == null) return;
        estadoClimaManual = novoClima;
        
        boolean cicloAtivo = !travarNoClima;
        boolean chovendo = novoClima != 0;
        boolean trovoada = novoClima == 2;

        mc.level.getLevelData().setRaining(chovendo);
        mc.level.setRainLevel(chovendo ? 1.0f : 0.0f);
        // The rendered rain strength is interpolated between the old and current levels. Setting
        // both jumps straight to the target instead of fading over a tick.
        mc.level.oRainLevel = chovendo ? 1.0f : 0.0f;
        mc.level.setThunderLevel(trovoada ? 1.0f : 0.0f);
        mc.level.oThunderLevel = trovoada ? 1.0f : 0.0f;

        mc.level.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_WEATHER_CYCLE).set(cicloAtivo, null);
        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().execute(() -> {
                for (net.minecraft.server.level.ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    // The first two arguments are the clear and weather durations in ticks. 24000
                    // is one in-game day, so the chosen weather lasts at least that long even if
                    // the cycle stays on.
                    if (novoClima == 0) sLevel.setWeatherParameters(24000, 0, false, false);
                    else if (novoClima == 1) sLevel.setWeatherParameters(0, 24000, true, false);
                    else sLevel.setWeatherParameters(0, 24000, true, true);

                    sLevel.setRainLevel(chovendo ? 1.0f : 0.0f);
                    sLevel.setThunderLevel(trovoada ? 1.0f : 0.0f);

                    sLevel.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_WEATHER_CYCLE).set(cicloAtivo, sLevel.getServer());
                }
                net.minecraft.server.level.ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                if (sPlayer != null) {
                    // The game-event packets push the new rain state and levels to this player, so
                    // the client does not wait for the server's own weather updates.
                    sPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(chovendo ? net.minecraft.network.protocol.game.ClientboundGameEventPacket.START_RAINING : net.minecraft.network.protocol.game.ClientboundGameEventPacket.STOP_RAINING, 0f));
                    sPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(net.minecraft.network.protocol.game.ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, chovendo ? 1.0f : 0.0f));
                    sPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(net.minecraft.network.protocol.game.ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, trovoada ? 1.0f : 0.0f));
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
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.CHEST_LOCKED, 1.2F));
            } else {
                mc.player.displayClientMessage(Component.translatable("message.zalvinor.weather_set", nome), true);
                mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.UI_BUTTON_CLICK, 1.0F));
            }
        }
    }

    private static void liberarCicloDeClima(Minecraft mc) {
        if (mc.level == null) return;
        // Only the cycle rule is restored here. Current rain and thunder levels are left as they
        // are, and no packets are sent.
        mc.level.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_WEATHER_CYCLE).set(true, null);
        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().execute(() -> {
                for (net.minecraft.server.level.ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    sLevel.getGameRules().getRule(net.minecraft.world.level.GameRules.RULE_WEATHER_CYCLE).set(true, sLevel.getServer());
                }
            });
        } else {
            if (mc.player != null) {
                mc.player.connection.sendCommand("gamerule doWeatherCycle true");
            }
        }

        if (mc.player != null) {
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.weather_unlocked"), true);
            mc.getSoundManager().play(net.minecraft.client.resources.sounds.SimpleSoundInstance.forUI(net.minecraft.sounds.SoundEvents.IRON_DOOR_OPEN, 1.2F));
        }
    }

    /**
     * This uses the same geometry as obterHorarioSobMouse, so the weather rows must be laid out
     * with the same offsets and 16 px height.
     */
    private static EntradaClima obterClimaSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
        int panelW = 154; 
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
}
