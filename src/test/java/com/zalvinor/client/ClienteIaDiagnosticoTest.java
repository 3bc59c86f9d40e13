/*
 * Tests ClienteIaDiagnostico.consultarDiagnosticoIa against local HTTP servers, with the system
 * property zalvinor.gemini.url pointing it at each one. Its callback completes a
 * CompletableFuture, and the test waits on that future. A ServidorGeminiSubstituto answers the
 * right key with text that names the mob and the failure key, and answers a wrong key with the
 * LIMITE_ATINGIDO sentinel. A bare server that always returns 500 must produce a yellow warning
 * followed by the local diagnosis. After each test the property is cleared and any server that was
 * started is stopped.
 */
package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalvinor.GerenciadorTesteSpawn;
import hospedeiro.ServidorGeminiSubstituto;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClienteIaDiagnosticoTest {
    private static final String CHAVE = "chave-de-teste";

    /**
     * This gate list is the same one that DiagnosticoLocalTest expects to give a light message.
     */
    private final GerenciadorTesteSpawn.DadosResultado resultado = new GerenciadorTesteSpawn.DadosResultado(
            null, "Zombie", 5, false, false, 0, 3,
            List.of("gui.zalvinor.fail.too_much_light"), List.of(), List.of(),
            List.of(2, 2, 2, 2, 2, 1, 0, 0), null);

    private ServidorGeminiSubstituto substituto;
    private HttpServer servidor500;

    @AfterEach
    void limpar() {
        System.clearProperty("zalvinor.gemini.url");
        if (substituto != null) substituto.parar();
        if (servidor500 != null) servidor500.stop(0);
    }

    /**
     * The URL is set before the call. The 10-second get turns a callback that never fires into a
     * TimeoutException instead of a hung test.
     */
    private String consultar(String url, String chave) throws Exception {
        System.setProperty("zalvinor.gemini.url", url);
        CompletableFuture<String> texto = new CompletableFuture<>();
        ClienteIaDiagnostico.consultarDiagnosticoIa(resultado, chave, texto::complete);
        return texto.get(10, TimeUnit.SECONDS);
    }

    @Test
    void respostaDoServidorChegaAoCallback() throws Exception {
        substituto = ServidorGeminiSubstituto.iniciar(CHAVE, 0);
        String texto = consultar(substituto.url(), CHAVE);
        assertTrue(texto.contains("Zombie"), texto);
        assertTrue(texto.contains("gui.zalvinor.fail.too_much_light"), texto);
    }

    @Test
    void chaveErradaDevolveSentinela() throws Exception {
        substituto = ServidorGeminiSubstituto.iniciar(CHAVE, 0);
        assertEquals("LIMITE_ATINGIDO", consultar(substituto.url(), "outra-chave"));
    }

    @Test
    void erro500MostraAvisoEDiagnosticoLocal() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back when the URL is built.
        servidor500 = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor500.createContext("/", troca -> {
            // A length of -1 sends the 500 status with no body.
            troca.sendResponseHeaders(500, -1);
            troca.close();
        });
        servidor500.start();
        String url = "http://127.0.0.1:" + servidor500.getAddress().getPort()
                + "/v1beta/models/gemini-flash-latest:generateContent";
        String texto = consultar(url, CHAVE);
        // The § code makes the text yellow in Minecraft.
        assertTrue(texto.startsWith("§e["), texto);
        // The whole local diagnosis must be in the text, not only the warning.
        assertTrue(texto.contains(ClienteIaDiagnostico.gerarDiagnosticoLocal(resultado)), texto);
    }
}
