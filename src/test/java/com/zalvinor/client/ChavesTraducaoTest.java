package com.zalvinor.client;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * Every translation key the code shows must have an entry in en_us.json; a missing one is drawn
 * on screen as the raw key. Paths are relative to the project root, where Maven runs the tests.
 */
class ChavesTraducaoTest {
    private static final Path CODIGO = Path.of("src/main/java");
    private static final Path IDIOMA = Path.of("src/main/resources/assets/zalvinor/lang/en_us.json");

    /** A string literal that looks like one of the mod's translation keys. */
    private static final Pattern CHAVE = Pattern.compile(
            "\"((?:gui|message|key)\\.zalvinor\\.[a-z0-9_.]*|key\\.categories\\.zalvinor)\"");

    /**
     * Literals that look like keys but are never translated. The fail keys only count failures
     * and go raw into the AI prompt; "gui.zalvinor.door.<n>" only tells the help screen which item
     * to highlight; "gui.zalvinor.door." is the start of a key built at run time.
     */
    private static boolean ehSoIdentificador(String chave) {
        return chave.startsWith("gui.zalvinor.fail.") || chave.matches("gui\\.zalvinor\\.door\\.\\d*");
    }

    @Test
    void chavesDoCodigoTemTraducao() throws IOException {
        Set<String> chaves = new TreeSet<>();
        try (Stream<Path> arquivos = Files.walk(CODIGO)) {
            for (Path arquivo : arquivos.filter(p -> p.toString().endsWith(".java")).toList()) {
                Matcher m = CHAVE.matcher(Files.readString(arquivo, StandardCharsets.UTF_8));
                while (m.find()) {
                    if (!ehSoIdentificador(m.group(1))) chaves.add(m.group(1));
                }
            }
        }
        // TelaResultadoSpawn builds "gui.zalvinor.door." + n + ".title" and ".desc" for doors 1..8.
        for (int n = 1; n <= 8; n++) {
            chaves.add("gui.zalvinor.door." + n + ".title");
            chaves.add("gui.zalvinor.door." + n + ".desc");
        }

        Set<String> traduzidas;
        try (Reader leitor = Files.newBufferedReader(IDIOMA, StandardCharsets.UTF_8)) {
            traduzidas = JsonParser.parseReader(leitor).getAsJsonObject().keySet();
        }

        // Guards against a wrong working directory, which would find no keys and pass.
        Assertions.assertTrue(chaves.contains("gui.zalvinor.title"), "no keys found under " + CODIGO.toAbsolutePath());
        List<String> faltando = chaves.stream().filter(c -> !traduzidas.contains(c)).toList();
        Assertions.assertTrue(faltando.isEmpty(), "keys without an en_us.json entry: " + faltando);
    }
}
