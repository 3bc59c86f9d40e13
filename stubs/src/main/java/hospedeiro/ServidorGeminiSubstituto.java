// Stand-in for Google's Gemini generateContent endpoint, for local runs and tests only.
// Point the mod at it with -Dzalvinor.gemini.url=<url()>.
package hospedeiro;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ServidorGeminiSubstituto {
    private final String chave;
    private final HttpServer servidor;

    private ServidorGeminiSubstituto(String chave, int porta) throws IOException {
        this.chave = chave;
        this.servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        this.servidor.createContext("/v1beta/models/", this::tratar);
        this.servidor.start();
    }

    /** Starts the server on 127.0.0.1; porta 0 picks any free port. */
    public static ServidorGeminiSubstituto iniciar(String chave, int porta) throws IOException {
        return new ServidorGeminiSubstituto(chave, porta);
    }

    public int porta() {
        return servidor.getAddress().getPort();
    }

    /** The value to give the system property zalvinor.gemini.url. */
    public String url() {
        return "http://127.0.0.1:" + porta() + "/v1beta/models/gemini-flash-latest:generateContent";
    }

    public void parar() {
        servidor.stop(0);
    }

    /**
     * The checks run in order: path, method, key, then body. A GET with a wrong key therefore gets
     * 405, not 401. Unlike the real service, the key is taken only from the x-goog-api-key header,
     * only the first part's text is read, and the reply carries fixed text without finishReason or
     * usage data.
     */
    private void tratar(HttpExchange troca) throws IOException {
        try (troca) {
            if (!troca.getRequestURI().getPath().endsWith(":generateContent")) {
                responder(troca, 404, erro(404, "Not found", "NOT_FOUND"));
                return;
            }
            if (!"POST".equals(troca.getRequestMethod())) {
                responder(troca, 405, erro(405, "Method not allowed", "METHOD_NOT_ALLOWED"));
                return;
            }
            if (!chave.equals(troca.getRequestHeaders().getFirst("x-goog-api-key"))) {
                responder(troca, 401, erro(401, "API key not valid. (API_KEY_INVALID)", "UNAUTHENTICATED"));
                return;
            }
            String prompt;
            try {
                String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                // A missing field, a non-object or an empty array throws a RuntimeException from
                // Gson, which becomes the 400 reply.
                prompt = JsonParser.parseString(corpo).getAsJsonObject()
                        .getAsJsonArray("contents").get(0).getAsJsonObject()
                        .getAsJsonArray("parts").get(0).getAsJsonObject()
                        .get("text").getAsString();
            } catch (RuntimeException e) {
                responder(troca, 400, erro(400, "Invalid JSON payload received.", "INVALID_ARGUMENT"));
                return;
            }
            String texto = "Diagnóstico do servidor substituto: " + linha(prompt, "Mob Testado: ")
                    + "; falhas: " + linha(prompt, "Chaves de Falha do Mod: ");
            responder(troca, 200, resposta(texto));
        }
    }

    /** Value after the given label on its line of the prompt, or "?" when the prompt lacks it. */
    private static String linha(String prompt, String rotulo) {
        // With a prompt line "Mob Testado: Zumbi ", the label is cut off and the rest trimmed,
        // giving "Zumbi".
        for (String l : prompt.split("\n")) {
            if (l.startsWith(rotulo)) return l.substring(rotulo.length()).trim();
        }
        return "?";
    }

    private static JsonObject resposta(String texto) {
        JsonObject parte = new JsonObject();
        parte.addProperty("text", texto);
        JsonArray partes = new JsonArray();
        partes.add(parte);
        JsonObject conteudo = new JsonObject();
        conteudo.add("parts", partes);
        conteudo.addProperty("role", "model");
        JsonObject candidato = new JsonObject();
        candidato.add("content", conteudo);
        JsonArray candidatos = new JsonArray();
        candidatos.add(candidato);
        JsonObject raiz = new JsonObject();
        raiz.add("candidates", candidatos);
        return raiz;
    }

    private static JsonObject erro(int codigo, String mensagem, String status) {
        JsonObject corpo = new JsonObject();
        corpo.addProperty("code", codigo);
        corpo.addProperty("message", mensagem);
        corpo.addProperty("status", status);
        JsonObject raiz = new JsonObject();
        raiz.add("error", corpo);
        return raiz;
    }

    private static void responder(HttpExchange troca, int codigo, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(codigo, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    /** Args: key [port]. Prints the URL to use and keeps running until killed. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("Uso: ServidorGeminiSubstituto <chave> [porta]");
            System.exit(2);
        }
        ServidorGeminiSubstituto s = iniciar(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("-Dzalvinor.gemini.url=" + s.url());
    }
}
