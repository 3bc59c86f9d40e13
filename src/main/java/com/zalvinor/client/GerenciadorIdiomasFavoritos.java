/*
 * Keeps favourite language codes as lowercase strings and saves them sorted, one per line, in a
 * text file in the config folder. Every lookup and toggle lowercases its argument with
 * Locale.ROOT, and lines read from the file get the same treatment, so matching ignores case:
 * en_US and en_us hit the same entry. carregar loads once per session behind a flag, and each
 * toggle rewrites the file.
 */
package com.zalvinor.client;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;

public class GerenciadorIdiomasFavoritos {
    private static final Set<String> FAVORITOS = new HashSet<>();
    private static boolean carregado = false;
    private static final File ARQUIVO = new File(Minecraft.getInstance().gameDirectory, "config/zalvinor_idiomas_favoritos.txt");

    public static void alternarFavorito(String codigo) {
        carregar();
        // Expects a non-null code; toLowerCase on null throws before the set changes.
        String cod = codigo.toLowerCase(Locale.ROOT);
        if (FAVORITOS.contains(cod)) {
            FAVORITOS.remove(cod);
        } else {
            FAVORITOS.add(cod);
        }
        salvar();
    }

    public static void carregar() {
        if (carregado) return;
        carregado = true;
        FAVORITOS.clear();
        try {
            if (ARQUIVO.exists()) {
                List<String> linhas = Files.readAllLines(ARQUIVO.toPath());
                for (String linha : linhas) {
                    // Lowercasing on load also folds differently cased duplicates in the file into
                    // a single set entry.
                    linha = linha.trim().toLowerCase(Locale.ROOT);
                    if (!linha.isEmpty()) {
                        FAVORITOS.add(linha);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isFavorito(String codigo) {
        carregar();
        return FAVORITOS.contains(codigo.toLowerCase(Locale.ROOT));
    }

    public static void salvar() {
        try {
            if (!ARQUIVO.getParentFile().exists()) ARQUIVO.getParentFile().mkdirs();
            // The codes are already lowercase, so the natural string sort gives a stable file
            // order.
            List<String> linhas = FAVORITOS.stream().sorted().toList();
            Files.write(ARQUIVO.toPath(), linhas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
