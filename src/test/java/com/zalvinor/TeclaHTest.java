/*
 * Starts a zombie spawn test from the catalog in the host and checks how H behaves before and
 * after the five-second minimum. It also checks that the overlay draws the tested mob when no
 * screen is open. Each check looks only at the output that follows a chosen command echo.
 */
package com.zalvinor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The H key while a zombie spawn test runs (5 s minimum), and the overlay drawn meanwhile. */
class TeclaHTest {
    /**
     * Selects the zombie in the catalog and clicks Test Spawn; every case presses H against this
     * running test.
     */
    private static final String INICIAR = Hospedagem.escolherMob("Zombie") + "clicar Test Spawn\n";
    private static final String RESULTADO = "tela: com.zalvinor.client.TelaResultadoSpawn";

    @TempDir
    Path jogo;

    @Test
    void toqueAntesDoMinimoAvisaEDuploToqueEncerra() throws Exception {
        String saida = Hospedagem.rodar(jogo, INICIAR + "tecla H\ntecla H\n");

        // The output is cut at the two H echoes after Test Spawn, so each part holds only what its
        // own press printed.
        int primeiro = saida.indexOf("> tecla H", saida.indexOf("> clicar Test Spawn"));
        int segundo = saida.indexOf("> tecla H", primeiro + 1);
        String aviso = saida.substring(primeiro, segundo), duplo = saida.substring(segundo);
        assertTrue(aviso.contains("barra: The minimum test time is 5 seconds (5 left). Press H twice quickly to end now."), saida);
        assertFalse(aviso.contains("tela: "), saida);
        assertTrue(duplo.contains("chat: Test ended early after 0 seconds (minimum is 5 seconds)"), saida);
        assertTrue(duplo.contains(RESULTADO), saida);
    }

    @Test
    void toqueDepoisDoMinimoAbreOResultadoEReabreDepois() throws Exception {
        // 101 ticks is past five seconds at 20 ticks a second, so neither the warning nor the
        // early-end message may follow.
        String saida = Hospedagem.rodar(jogo, INICIAR + "tiques 101\ntecla H\ntecla ESC\ntecla H\n");

        String depois = saida.substring(saida.indexOf("> tiques 101"));
        assertFalse(depois.contains("minimum test time") || depois.contains("ended early"), saida);
        // The first press ends the test; after Esc the next one reopens the same result.
        assertEquals(2, depois.split(RESULTADO, -1).length - 1, saida);
    }

    @Test
    void sobreposicaoDesenhaOMobTestadoSemTela() throws Exception {
        String saida = Hospedagem.rodar(jogo, INICIAR + "tela\n");

        String quadro = saida.substring(saida.indexOf("== sem tela"));
        // Splitting with limit -1 gives one more piece than matches, so this asserts exactly one
        // zombie draw in the no-screen frame.
        assertEquals(1, quadro.split("entidade desenhada: minecraft:zombie", -1).length - 1, saida);
    }
}
