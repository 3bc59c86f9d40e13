package com.zalvinor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loading: the mod comes up in the host as NeoForge would start it, with its mixins woven. */
class CarregamentoTest {
    @TempDir
    Path jogo;

    @Test
    void teclaHAbreOCatalogoDepoisDoCarregamento() throws Exception {
        String saida = Hospedagem.rodar(jogo, "tecla H\ntela\n");

        int comum = saida.indexOf("Mob Spawn Checker carregado com sucesso!");
        int cliente = saida.indexOf("Mob Spawn Checker: Cliente iniciado!");
        int servidor = saida.indexOf("Mob Spawn Checker: Servidor iniciando...");
        assertTrue(comum >= 0 && comum < cliente && cliente < servidor, saida);
        assertTrue(saida.contains("tela: com.zalvinor.client.TelaVerificadorSpawn"), saida);
        assertTrue(saida.contains("widget Button \"Test Spawn\""), saida);
        assertTrue(saida.contains("texto \"Mob Spawn Checker\""), saida);
    }

    @Test
    void multiplicadorTriplicaOLimiteDaCategoria() throws Exception {
        Hospedagem.escrever(jogo, "config/zalvinor.json", "{\"multiplicadorMobCap\": 3}");
        // The client setup loads the settings; MixinMobCategory scales the vanilla caps before H.
        String saida = Hospedagem.rodar(jogo, "estado\n");

        assertTrue(saida.contains("limites: monster=210 creature=30 "), saida);
    }
}
