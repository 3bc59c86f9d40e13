package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvinor.Hospedagem;

/** The result screen's return trip to the point saved on the first teleport. */
class RetornoOrigemTest {
    @TempDir
    Path jogo;

    @Test
    void retornoLimpaOPontoEUmaNovaViagemSalvaOutro() throws Exception {
        String saida = Hospedagem.rodar(jogo, "hora 14000\n" + Hospedagem.escolherMob("Zombie") + """
                clicar Test Spawn
                tiques 101
                tecla H
                clicar Mob #1
                clicar 534 360
                tela
                mouse 230 240
                clicar 145 183
                clicar Go to biome
                clicar 534 360
                """);

        // Back at the start, the return button hides and Retry takes the whole width again.
        assertTrue(saida.contains("teleporte: minecraft:overworld 0.5 64.0 0.5\nbarra: Returned to the starting point"), saida);
        assertTrue(saida.contains("widget Button \"Test again\" x=357 y=350 l=186 a=20"), saida);
        assertTrue(saida.contains("widget Button \"\" x=525 y=350 l=18 a=20 ativo oculto"), saida);
        // The trip from the Nether saved the Nether as the new point.
        assertTrue(saida.contains("teleporte: minecraft:the_nether 0.5 41.0 0.5\nbarra: Returned to the starting point"), saida);
    }
}
