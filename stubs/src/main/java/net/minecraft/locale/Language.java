// Stand-in for Minecraft's Language: the translation table of the selected language, loaded from
// the class path (assets/<namespace>/lang/<code>.json of the game and of every mod), on top of
// en_us.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;

public class Language {
    private static Language instancia;

    private final Map<String, String> textos;

    private Language(Map<String, String> textos) {
        this.textos = textos;
    }

    public static Language getInstance() {
        if (instancia == null) instancia = carregar("en_us");
        return instancia;
    }

    /** Loads the tables of the language code and makes them the current language. */
    public static Language carregar(String codigo) {
        Map<String, String> textos = new HashMap<>();
        ler("en_us", textos);
        if (!"en_us".equals(codigo)) ler(codigo, textos);
        instancia = new Language(textos);
        return instancia;
    }

    private static void ler(String codigo, Map<String, String> textos) {
        java.util.List<String> espacos = new java.util.ArrayList<>(java.util.List.of("minecraft"));
        ModList.get().getMods().forEach(m -> espacos.add(m.getModId()));
        for (String ns : espacos) {
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/" + codigo + ".json")) {
                if (in == null) continue;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Values are stored unchanged here, while the game's loader rewrites %d and %f
                // placeholders to %s, so in this stub a %d given a text argument fails to format
                // and formatar returns the raw pattern.
                json.entrySet().forEach(e -> textos.put(e.getKey(), e.getValue().getAsString()));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    public String getOrDefault(String chave) { return textos.getOrDefault(chave, chave); }

    public boolean has(String chave) { return textos.containsKey(chave); }

    public String formatar(String chave, Object... args) {
        Object[] textosArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            textosArgs[i] = args[i] instanceof Component c ? c.getString() : args[i];
        }
        String padrao = getOrDefault(chave);
        try {
            return String.format(padrao, textosArgs);
        } catch (IllegalFormatException e) {
            return padrao;
        }
    }
}
