/*
 * Boots the mod and wires its client-side key handling. The constructor hooks common setup on the
 * mod bus and registers the instance on the game bus for server start, and both of those handlers
 * only log. A nested mod-bus subscriber registers the key mapping and loads saved settings at
 * client setup. A nested game-bus subscriber runs every client tick: it advances
 * GerenciadorTesteSpawn, then drains queued key presses. Each press ends a running test and shows
 * its result, warns that the minimum time has not passed, or opens the last result or the checker
 * screen.
 */
package com.zalvinor;

import com.zalvinor.client.ConfiguracoesMod;
import com.zalvinor.client.TeclasMod;
import com.zalvinor.client.TelaResultadoSpawn;
import com.zalvinor.client.TelaVerificadorSpawn;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.slf4j.Logger;

@Mod(ZalviNor.MODID)
public class ZalviNor {
    public static final String MODID = "zalvinor";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ZalviNor(IEventBus modEventBus) {
        modEventBus.addListener(this::configuracaoComum); 
        NeoForge.EVENT_BUS.register(this);
    }

    private void configuracaoComum(final FMLCommonSetupEvent evento) {
        LOGGER.info("Mob Spawn Checker carregado com sucesso!");
    }

    @SubscribeEvent
    public void noInicioDoServidor(ServerStartingEvent evento) {
        LOGGER.info("Mob Spawn Checker: Servidor iniciando...");
    }

    /**
     * Subscribes on the mod bus and only on the physical client, so key registration and config
     * loading never happen on a dedicated server.
     */
    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class EventosClienteMod {
        @SubscribeEvent
        public static void registrarTeclas(RegisterKeyMappingsEvent evento) {
            evento.register(TeclasMod.TECLA_ABRIR_TELA);
        }

        @SubscribeEvent
        public static void noInicioDoCliente(FMLClientSetupEvent evento) {
            // Loads settings from disk before any screen or test reads the ConfiguracoesMod
            // statics.
            ConfiguracoesMod.carregar();
            LOGGER.info("Mob Spawn Checker: Cliente iniciado!");
        }
    }

    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static class EventosClienteForge {
        /**
         * Time in milliseconds of the last press that only produced the wait warning. The value 0
         * means there is no pending first tap, because now minus 0 is far above the 600 ms window.
         */
        private static long ultimoCliqueTecla = 0;

        @SubscribeEvent
        public static void noTickDoCliente(ClientTickEvent.Post evento) {
            Minecraft cliente = Minecraft.getInstance();
            
            // The test manager advances before keys are handled, so a test whose minimum time was
            // just reached can be finished by a press in the same tick.
            GerenciadorTesteSpawn.executarTickCliente();

            // consumeClick returns true once per queued press, so several presses since the last
            // tick are each handled in turn.
            while (TeclasMod.TECLA_ABRIR_TELA.consumeClick()) {
                // Presses are ignored while any screen is open.
                if (cliente.screen == null) {
                    if (GerenciadorTesteSpawn.isTesteEmAndamento()) {
                        
                        // Both values are read before finalizarTeste is called, so the early-end
                        // message can show the figures of the test that was running.
                        int tempoMin = GerenciadorTesteSpawn.obterTempoMinimoAtual();
                        int seg = GerenciadorTesteSpawn.obterSegundosDecorridos();

                        if (GerenciadorTesteSpawn.podeFinalizarTeste()) {
                            GerenciadorTesteSpawn.DadosResultado r = GerenciadorTesteSpawn.finalizarTeste();
                            cliente.setScreen(new TelaResultadoSpawn(r));
                        } else {
                            long agora = System.currentTimeMillis();

                            // A second press within 600 ms of a warned press forces the test to
                            // end. Example: a first tap stored at 10000 and a second at 10450 give
                            // 450 < 600, so the test ends; a second tap at 10700 gives 700, which
                            // only warns again and restarts the window.
                            if (agora - ultimoCliqueTecla < 600) {
                                // Finalização forçada (dois cliques rápidos)
                                ultimoCliqueTecla = 0L;
                                GerenciadorTesteSpawn.DadosResultado r = GerenciadorTesteSpawn.finalizarTeste();

                                // The player can be null outside a world; the result screen still
                                // opens without the message or sound.
                                if (cliente.player != null) {
                                    // Passing false puts the message in chat rather than the
                                    // action bar.
                                    cliente.player.displayClientMessage(
                                            Component.translatable("message.zalvinor.test_ended_early", seg, tempoMin),
                                            false
                                    );
                                    cliente.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                                }

                                cliente.setScreen(new TelaResultadoSpawn(r));
                            } else {
                                // This press becomes the first tap of a possible double tap.
                                ultimoCliqueTecla = agora;

                                // Seconds still missing, never below 1. For example, tempoMin 30 and
                                // seg 28 gives 2, while seg 35 gives 1.
                                int faltam = Math.max(1, tempoMin - seg);
                                GerenciadorTesteSpawn.pausarMensagemProgresso(60);

                                if (cliente.player != null) {
                                    // Uses the key's current binding name, so the hint still
                                    // matches after the player rebinds the key.
                                    String nomeTecla = TeclasMod.TECLA_ABRIR_TELA.getTranslatedKeyMessage().getString();
                                    // Passing true shows the warning on the action bar.
                                    cliente.player.displayClientMessage(
                                            Component.translatable("message.zalvinor.wait_time_double_tap", tempoMin, faltam, nomeTecla),
                                            true
                                    );
                                    cliente.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                                }
                            }
                        }
                    } else {
                        // With no test running, the key reopens the last result only when the
                        // manager allows it and a result exists; otherwise it opens the checker
                        // screen.
                        if (GerenciadorTesteSpawn.deveAbrirResultadoNaTecla() &&
                                GerenciadorTesteSpawn.obterUltimoResultado() != null) {
                            cliente.setScreen(new TelaResultadoSpawn(GerenciadorTesteSpawn.obterUltimoResultado()));
                        } else {
                            cliente.setScreen(new TelaVerificadorSpawn());
                        }
                    }
                }
            }
        }
    }
}
