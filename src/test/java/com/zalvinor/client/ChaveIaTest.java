package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvinor.Hospedagem;
import hospedeiro.ServidorGeminiSubstituto;

/** The ✨ AI diagnosis through the host, against the stand-in Gemini server. */
class ChaveIaTest {
    private static final String CHAVE = "chave-do-substituto";

    /** A zombie test with natural spawning off ends at once on its result screen; then ✨. */
    private static final String RESULTADO_E_IA = "regra doMobSpawning false\n"
            + Hospedagem.escolherMob("Zombie") + "clicar Test Spawn\nclicar ✨\n";

    @TempDir
    Path jogo;

    private ServidorGeminiSubstituto servidor;

    @BeforeEach
    void iniciar() throws Exception {
        servidor = ServidorGeminiSubstituto.iniciar(CHAVE, 0);
    }

    @AfterEach
    void parar() {
        servidor.parar();
    }

    /** The result and ✨, then the test's commands; the reply comes on another thread, so ticks follow. */
    private String rodar(String roteiro) throws Exception {
        return Hospedagem.rodar(jogo, RESULTADO_E_IA + roteiro, "zalvinor.gemini.url=" + servidor.url());
    }

    @Test
    void semChaveOPopupAbreOLinkESalvarMostraARespostaDoServidor() throws Exception {
        String saida = rodar("clicar Get a free key\nclicar Yes\ndigitar " + CHAVE
                + "\nclicar Save and diagnose\ntiques 1000\ntela\n");

        String semChave = saida.substring(saida.indexOf("> clicar ✨"), saida.indexOf("> clicar Get a free key"));
        assertTrue(semChave.contains("tela: com.zalvinor.client.TelaConfigurarChaveIa"), saida);
        assertTrue(saida.contains("tela: net.minecraft.client.gui.screens.ConfirmLinkScreen"), saida);
        assertTrue(saida.contains("navegador: https://aistudio.google.com/app/apikey\n"
                + "tela: com.zalvinor.client.TelaConfigurarChaveIa"), saida);
        String tela = saida.substring(saida.lastIndexOf("== tela"));
        assertTrue(tela.startsWith("== tela com.zalvinor.client.TelaResultadoSpawn"), saida);
        assertTrue(tela.contains("texto \"Diagnóstico do servidor"), saida);
        assertTrue(tela.contains("Zombie;"), saida);
    }

    @Test
    void chaveRecusadaEApagadaEOPopupReabre() throws Exception {
        Hospedagem.escrever(jogo, "config/zalvinor.json", "{\"chaveApiGemini\": \"chave-vencida\"}");
        String saida = rodar("tiques 1000\n");

        // With a saved key ✨ asks at once; the popup comes only with the server's refusal.
        int popup = saida.indexOf("tela: com.zalvinor.client.TelaConfigurarChaveIa");
        assertTrue(popup > saida.indexOf("> tiques 1000"), saida);
        assertTrue(Files.readString(jogo.resolve("config/zalvinor.json")).contains("\"chaveApiGemini\": \"\""), saida);
    }
}
