/*
 * Asks a remote generative model to explain a spawn test result, and builds a local explanation as
 * a fallback. consultarDiagnosticoIa checks the key, then, on a background task, sends a JSON
 * prompt built from the result and the game's language code. It hands the callback either the
 * model's text, the marker string LIMITE_ATINGIDO, or a connection notice followed by the text
 * from gerarDiagnosticoLocal. gerarDiagnosticoLocal walks the eight gate states in order and
 * returns the first matching translated message.
 */
package com.zalvinor.client;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvinor.GerenciadorTesteSpawn;
import com.zalvinor.ZalviNor;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.world.entity.MobCategory;

public class ClienteIaDiagnostico {
    /**
     * One shared HTTP client; its 10-second limit covers only connecting, while each request also
     * sets its own 20-second timeout.
     */
    private static final HttpClient CLIENTE_HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();

    private static final Gson GSON = new Gson();

    /**
     * aoConcluir is called on the caller's thread for a null or blank key; on every other path it
     * runs on a thread from the common pool, not the client thread.
     */
    public static void consultarDiagnosticoIa(GerenciadorTesteSpawn.DadosResultado resultado, String chaveApi, Consumer<String> aoConcluir) {
        if (chaveApi == null || chaveApi.trim().isEmpty()) {
            aoConcluir.accept("LIMITE_ATINGIDO");
            return;
        }

        String chaveLimpa = chaveApi.trim();
        // The language code is read on the calling thread before going async, and the prompt asks
        // the model to answer in that language.
        String codigoIdioma = Minecraft.getInstance().options.languageCode;

        CompletableFuture.runAsync(() -> {
            try {
                String promptJson = criarCorpoRequisicao(resultado, codigoIdioma);

                HttpRequest requisicao = HttpRequest.newBuilder()
                        .uri(URI.create(System.getProperty("zalvinor.gemini.url", "https://generativelanguage.googleapis.com/v1beta/models/gemini-flash-latest:generateContent")))
                        .header("Content-Type", "application/json; charset=utf-8")
                        .header("x-goog-api-key", chaveLimpa)
                        .POST(HttpRequest.BodyPublishers.ofString(promptJson, StandardCharsets.UTF_8))
                        .timeout(Duration.ofSeconds(20))
                        .build();

                HttpResponse<String> resposta = CLIENTE_HTTP.send(requisicao, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));

                // Only status 200 is parsed as a model reply.
                if (resposta.statusCode() == 200) {
                    String textoIa = processarRespostaJson(resposta.body());
                    aoConcluir.accept(textoIa);
                } else {
                    ZalviNor.LOGGER.warn("Erro Gemini [{}]: {}", resposta.statusCode(), resposta.body());
                    
                    // These statuses, or these error markers in the body, are reported with the
                    // same marker as a missing key; any other failure falls back to the local
                    // diagnosis.
                    boolean erroChaveOuLimite = resposta.statusCode() == 401 ||
                                                resposta.statusCode() == 429 ||
                                                resposta.statusCode() == 400 ||
                                                resposta.statusCode() == 403 ||
                                                resposta.body().contains("RESOURCE_EXHAUSTED") || 
                                                resposta.body().contains("API_KEY_INVALID") || 
                                                resposta.body().contains("UNAUTHENTICATED");

                    if (erroChaveOuLimite) {
                        aoConcluir.accept("LIMITE_ATINGIDO");
                    } else {
                        // The § codes are Minecraft formatting: the notice is shown in yellow,
                        // then formatting is reset for the diagnosis text.
                        String aviso = "§e[" + I18n.get("gui.zalvinor.ai.connection_error_notice") + "]\n§r";
                        aoConcluir.accept(aviso + gerarDiagnosticoLocal(resultado));
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a timeout, a network failure or an interrupted send, also
                // reports the marker.
                ZalviNor.LOGGER.error("Erro na comunicação com a IA", e);
                aoConcluir.accept("LIMITE_ATINGIDO");
            }
        });
    }

    /**
     * Builds a request body shaped as contents[0].parts[0].text, holding one plain-text prompt
     * that asks for at most three sentences.
     */
    private static String criarCorpoRequisicao(GerenciadorTesteSpawn.DadosResultado resultado, String codigoIdioma) {
        StringBuilder prompt = new StringBuilder();
        prompt.append("Voce e um assistente tecnico especialista em depuracao de spawn de mobs no Minecraft 1.21.1 NeoForge.\n");
        prompt.append("Analise os dados abaixo e explique de forma curta, direta e amigavel por que o mob nao nasceu ou o que pode ser melhorado no ambiente.\n");
        prompt.append("IMPORTANTE: Responda obrigatoriamente no idioma correspondente ao codigo do Minecraft: ").append(codigoIdioma).append(".\n\n");
        prompt.append("Mob Testado: ").append(resultado.nomeMob()).append("\n");
        prompt.append("Tentou Gerar: ").append(resultado.tentouGerar()).append("\n");
        prompt.append("Conseguiu Gerar: ").append(resultado.conseguiuGerar()).append("\n");
        prompt.append("Total Gerado: ").append(resultado.totalGerado()).append("\n");
        prompt.append("Segundos Testados: ").append(resultado.segundosTestados()).append("\n");
        // The gate states are sent as the raw list, with the colour legend spelled out so the
        // numbers can be read.
        prompt.append("Estados das Portas de Validacao (0=Cinza, 1=Vermelho, 2=Verde, 3=Amarelo): ").append(resultado.estadosPortas()).append("\n");
        prompt.append("Chaves de Falha do Mod: ").append(resultado.principaisFalhas()).append("\n");

        // The category and mob-cap lines are added only when the result carries mob-cap data.
        if (resultado.dadosMobCap() != null) {
            prompt.append("Categoria: ").append(resultado.dadosMobCap().categoria().getName()).append("\n");
            prompt.append("MobCap Atual: ").append(resultado.dadosMobCap().contagemAtual()).append("/").append(resultado.dadosMobCap().capMaximo()).append("\n");
        }

        prompt.append("\nResponda em no maximo 3 frases concisas.");

        JsonObject partText = new JsonObject();
        partText.addProperty("text", prompt.toString());

        JsonArray parts = new JsonArray();
        parts.add(partText);

        JsonObject contentsObj = new JsonObject();
        contentsObj.add("parts", parts);

        JsonArray contentsArray = new JsonArray();
        contentsArray.add(contentsObj);

        JsonObject jsonFinal = new JsonObject();
        jsonFinal.add("contents", contentsArray);

        return GSON.toJson(jsonFinal);
    }

    /**
     * Checks gates 0 to 7 in a fixed order and returns the first that applies, so an earlier
     * failing gate hides later ones. Example: states [2,2,2,1,1,2,2,2] give the mob_cap message,
     * not the floor one.
     */
    public static String gerarDiagnosticoLocal(GerenciadorTesteSpawn.DadosResultado resultado) {
        if (resultado == null) return I18n.get("gui.zalvinor.ai.diag.generic");

        // A success needs both the flag and a positive total. A total of 1 picks the singular key
        // and 3 picks the plural; each is formatted with the total and the seconds.
        if (resultado.conseguiuGerar() && resultado.totalGerado() > 0) {
            String chaveSucesso = resultado.totalGerado() == 1 ? "gui.zalvinor.ai.diag.success_singular" : "gui.zalvinor.ai.diag.success_plural";
            return I18n.get(chaveSucesso, resultado.totalGerado(), resultado.segundosTestados());
        }

        List<Integer> portas = resultado.estadosPortas();
        // With fewer than eight states, the indexes below would be out of range, so the generic
        // text is returned.
        if (portas == null || portas.size() < 8) return I18n.get("gui.zalvinor.ai.diag.generic");

        // A state of 1, red in the legend sent with the prompt, marks a failed gate; each index
        // maps to its own message key.
        if (portas.get(0) == 1) {
            return I18n.get("gui.zalvinor.ai.diag.gamerule");
        }

        if (portas.get(1) == 1) {
            return I18n.get("gui.zalvinor.ai.diag.peaceful");
        }

        if (portas.get(2) == 1) {
            return I18n.get("gui.zalvinor.ai.diag.biome");
        }

        if (portas.get(3) == 1) {
            if (resultado.dadosMobCap() != null) {
                return I18n.get("gui.zalvinor.ai.diag.mob_cap", resultado.dadosMobCap().contagemAtual(), resultado.dadosMobCap().capMaximo());
            }
            return I18n.get("gui.zalvinor.ai.diag.mob_cap_generic");
        }

        if (portas.get(4) == 1) {
            return I18n.get("gui.zalvinor.ai.diag.floor");
        }

        if (portas.get(5) == 1) {
            // The light gate gives the monster message for MONSTER-category mobs, or when the
            // failure list holds the too-much-light key. It gives the creature message otherwise.
            boolean isMonstro = resultado.tipo() != null && resultado.tipo().getCategory() == MobCategory.MONSTER;
            if (isMonstro || resultado.principaisFalhas().contains("gui.zalvinor.fail.too_much_light")) {
                return I18n.get("gui.zalvinor.ai.diag.light_monster");
            }
            return I18n.get("gui.zalvinor.ai.diag.light_creature");
        }

        if (portas.get(6) == 1) {
            return I18n.get("gui.zalvinor.ai.diag.space");
        }

        // Gate 7 in red or yellow gives the waiting message instead of the generic one.
        if (portas.get(7) == 3 || portas.get(7) == 1) {
            return I18n.get("gui.zalvinor.ai.diag.waiting");
        }

        return I18n.get("gui.zalvinor.ai.diag.generic");
    }

    /**
     * Reads candidates[0].content.parts[0].text. A missing field, a wrong type or malformed JSON
     * throws into the catch, which returns the translated parse error.
     */
    private static String processarRespostaJson(String jsonResposta) {
        try {
            JsonObject root = GSON.fromJson(jsonResposta, JsonObject.class);
            return root.getAsJsonArray("candidates")
                    .get(0).getAsJsonObject()
                    .getAsJsonObject("content")
                    .getAsJsonArray("parts")
                    .get(0).getAsJsonObject()
                    .get("text").getAsString().trim();
        } catch (Exception e) {
            return I18n.get("gui.zalvinor.ai.parse_error");
        }
    }
}
