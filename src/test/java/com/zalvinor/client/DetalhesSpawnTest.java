package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvinor.Hospedagem;

/** The spawn details screen opened from the catalog: its biome list and its three buttons. */
class DetalhesSpawnTest {
    @TempDir
    Path jogo;

    /** Opens the catalog, picks the mob by its name and opens its details with the 📋 button. */
    private static String abrirDetalhes(String mob) {
        return Hospedagem.escolherMob(mob) + "clicar 623 305\n";
    }

    @Test
    void linhaDeBiomaTeleportaParaOBioma() throws Exception {
        // The zombie's rows are Desert, Lush Caves and Plains, 15 px apart; this is the second.
        String saida = Hospedagem.rodar(jogo, abrirDetalhes("Zombie") + "clicar 360 214\n");

        assertTrue(saida.contains("teleporte: minecraft:overworld -63.5 30.0 224.5\nbarra: Teleported to biome: Lush Caves"), saida);
    }

    @Test
    void testarIniciaOTesteNoMundo() throws Exception {
        String saida = Hospedagem.rodar(jogo, abrirDetalhes("Zombie") + "clicar Test Spawn\n");

        assertTrue(saida.contains("chat: Spawn test started for Zombie."), saida);
        assertTrue(saida.contains("tela: nenhuma\nbarra: Testing Zombie: 0s / 5s"), saida);
    }

    @Test
    void ovoVaiParaOInventario() throws Exception {
        String saida = Hospedagem.rodar(jogo, abrirDetalhes("Zombie") + "clicar 609 371\nestado\n");

        assertTrue(saida.contains("inventario 0: 1 minecraft:zombie_spawn_egg"), saida);
    }

    @Test
    void invocarAcrescentaUmMobDoTipo() throws Exception {
        String saida = Hospedagem.rodar(jogo, abrirDetalhes("Zombie") + "estado\nclicar 632 371\nestado\n");

        String antes = saida.substring(saida.indexOf("entidades: "), saida.indexOf("> clicar 632 371"));
        String depois = saida.substring(saida.lastIndexOf("entidades: "));
        assertFalse(antes.contains("minecraft:zombie="), antes);
        assertTrue(depois.contains("minecraft:zombie=1"), depois);
    }
}
