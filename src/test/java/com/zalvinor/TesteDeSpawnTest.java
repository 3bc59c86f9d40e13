package com.zalvinor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The spawn test run from the catalog in the host's world, and the result it ends in. */
class TesteDeSpawnTest {
    @TempDir
    Path jogo;

    /** Opens the catalog at the given time, picks the mob by its name and starts its test. */
    private static String iniciar(long hora, String mob) {
        return "hora " + hora + "\n" + Hospedagem.escolherMob(mob) + "clicar Test Spawn\n";
    }

    @Test
    void zumbiDeNoiteNasceComTodasAsPortasVerdes() throws Exception {
        String saida = Hospedagem.rodar(jogo, iniciar(14000, "Zombie") + "tiques 101\ntecla H\ntela\n");

        assertTrue(saida.contains("texto \"Spawned: \""), saida);
        assertTrue(saida.contains("texto \"YES\""), saida);
        assertEquals(List.of("verde", "verde", "verde", "verde", "verde", "verde", "verde", "verde"), Hospedagem.portas(saida));
    }

    @Test
    void zumbiDeDiaParaNaPortaDaLuz() throws Exception {
        String saida = Hospedagem.rodar(jogo, iniciar(6000, "Zombie") + "tiques 101\ntecla H\ntela\n");

        assertTrue(saida.contains("texto \"Amount spawned: 0\""), saida);
        assertEquals(List.of("verde", "verde", "verde", "verde", "verde", "vermelha", "", ""), Hospedagem.portas(saida));
    }

    @Test
    void vacaPrecisaDeVinteSegundos() throws Exception {
        // At night on the plains grass: the animal light rule reads the raw sky light, so Light stays green.
        String saida = Hospedagem.rodar(jogo, iniciar(14000, "Cow") + "tiques 390\ntecla H\ntiques 10\ntecla H\ntela\n");

        assertTrue(saida.contains("minimum 20 seconds"), saida);
        assertTrue(saida.contains("texto \"Time tested: 20s\""), saida);
        assertEquals("verde", Hospedagem.portas(saida).get(5), saida);
    }

    @Test
    void regraDeSpawnDesligadaEncerraOTesteNaPrimeiraPorta() throws Exception {
        String saida = Hospedagem.rodar(jogo, "regra doMobSpawning false\n" + iniciar(14000, "Zombie") + "tiques 2\ntela\n");

        assertTrue(saida.contains("tela: com.zalvinor.client.TelaResultadoSpawn"), saida);
        assertEquals(List.of("vermelha", "", "", "", "", "", "", ""), Hospedagem.portas(saida));
    }
}
