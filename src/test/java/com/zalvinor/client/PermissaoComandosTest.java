/*
 * Opens a world on an IntegratedServer for each game mode and cheats setting, then checks
 * GerenciadorAbasAmbiente.podeUsarComandosOuCriativo.
 */
package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The environment tabs act only for a creative player or one with cheats (op) on. */
class PermissaoComandosTest {
    /**
     * Each row gives the mode, whether cheats are on, and the expected answer. Only survival
     * without cheats is refused.
     */
    @ParameterizedTest
    @CsvSource({"SURVIVAL, false, false", "CREATIVE, false, true", "SURVIVAL, true, true"})
    void sobrevivenciaSemTrapacasNaoPode(GameType modo, boolean trapacas, boolean pode) {
        Bootstrap.bootStrap();
        Minecraft mc = Minecraft.getInstance();
        IntegratedServer servidor = new IntegratedServer();
        ServerPlayer jogador = mc.abrirMundo(servidor, new GameProfile(UUID.randomUUID(), "Jogador"), modo);
        // Cheats are set on the world data after the player joins, and the player is synced only
        // after that.
        servidor.getWorldData().setAllowCommands(trapacas);
        mc.sincronizarJogador(jogador);

        assertEquals(pode, GerenciadorAbasAmbiente.podeUsarComandosOuCriativo(mc));
    }
}
