/*
 * Keeps a set of favourite biome ids, stored in config/zalvinor_biomas_favoritos.txt. isFavorito
 * and alternarFavorito both call carregar first, so the file is read on first use and skipped on
 * later calls. Every toggle rewrites the file.
 */
package com.zalvinor.client;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GerenciadorBiomasFavoritos {
    private static final Set<ResourceLocation> FAVORITOS = new HashSet<>();
    private static boolean carregado = false;
    /**
     * The path is built when the class initializes, so the class must first be used after the
     * client instance exists.
     */
    private static final File ARQUIVO = new File(Minecraft.getInstance().gameDirectory, "config/zalvinor_biomas_favoritos.txt");

    public static void carregar() {
        if (carregado) return;
        // The flag is set before reading, so a failed read leaves the set empty and is not
        // retried.
        carregado = true;
        FAVORITOS.clear();
        try {
            if (ARQUIVO.exists()) {
                List<String> linhas = Files.readAllLines(ARQUIVO.toPath());
                for (String linha : linhas) {
                    linha = linha.trim();
                    if (linha.isEmpty()) continue;
                    // Blank lines, and lines that don't parse as a resource location, are skipped.
                    ResourceLocation loc = ResourceLocation.tryParse(linha);
                    if (loc != null) {
                        FAVORITOS.add(loc);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void salvar() {
        try {
            if (!ARQUIVO.getParentFile().exists()) {
                ARQUIVO.getParentFile().mkdirs();
            }
            // Saved sorted, one id per line, so the file keeps a stable order across saves.
            List<String> linhas = FAVORITOS.stream()
                    .map(ResourceLocation::toString)
                    .sorted()
                    .toList();
            Files.write(ARQUIVO.toPath(), linhas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isFavorito(ResourceLocation id) {
        carregar();
        return FAVORITOS.contains(id);
    }

    /**
     * Adds the id if absent or removes it if present, then saves at once.
     */
    public static void alternarFavorito(ResourceLocation id) {
        carregar();
        if (FAVORITOS.contains(id)) {
            FAVORITOS.remove(id);
        } else {
            FAVORITOS.add(id);
        }
        salvar();
    }
}
