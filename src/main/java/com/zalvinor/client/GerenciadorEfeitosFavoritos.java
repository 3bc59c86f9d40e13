/*
 * Tracks a favourite set of resource ids and persists it as newline-separated ids in a text file
 * in the config folder. Reads happen lazily through carregar, which a one-shot flag guards. Every
 * alternarFavorito call flips membership and then rewrites the file in full through salvar.
 */
package com.zalvinor.client;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GerenciadorEfeitosFavoritos {

    private static final Set<ResourceLocation> FAVORITOS = new HashSet<>();
    private static boolean carregado = false;
    private static final File ARQUIVO = new File(Minecraft.getInstance().gameDirectory, "config/zalvinor_efeitos_favoritos.txt");

    public static void carregar() {
        if (carregado) return;
        carregado = true;
        FAVORITOS.clear();
        try {
            // A missing file is not an error; the set simply starts empty and the file is created
            // on the first save.
            if (ARQUIVO.exists()) {
                List<String> linhas = Files.readAllLines(ARQUIVO.toPath());
                for (String linha : linhas) {
                    linha = linha.trim();
                    if (!linha.isEmpty()) {
                        ResourceLocation loc = ResourceLocation.tryParse(linha);
                        if (loc != null) FAVORITOS.add(loc);
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static void salvar() {
        try {
            if (!ARQUIVO.getParentFile().exists()) ARQUIVO.getParentFile().mkdirs();
            // Sorting the string forms gives the file a stable order regardless of HashSet
            // iteration order; for example, minecraft:speed comes before minecraft:strength.
            List<String> linhas = FAVORITOS.stream().map(ResourceLocation::toString).sorted().toList();
            Files.write(ARQUIVO.toPath(), linhas);
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static boolean isFavorito(ResourceLocation id) {
        carregar();
        return FAVORITOS.contains(id);
    }

    public static void alternarFavorito(ResourceLocation id) {
        carregar();
        // Passing the same id twice returns the set to its starting state, and each call writes to
        // disk immediately.
        if (FAVORITOS.contains(id)) FAVORITOS.remove(id);
        else FAVORITOS.add(id);
        salvar();
    }
}
