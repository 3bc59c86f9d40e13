/*
 * Keeps a set of resource ids marked as favourites and mirrors it to a plain-text file under the
 * game's config folder, one id per line. isFavorito and alternarFavorito both call carregar first,
 * and carregar reads the file once per session. Each toggle then rewrites the whole file through
 * salvar.
 */
package com.zalvinor.client;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GerenciadorDescarteFavoritos {
    private static final Set<ResourceLocation> FAVORITOS = new HashSet<>();
    private static boolean carregado = false;
    /**
     * Resolved at class initialization, so the Minecraft client instance must already exist when
     * this class is first touched.
     */
    private static final File ARQUIVO = new File(Minecraft.getInstance().gameDirectory, "config/zalvinor_descarte_favoritos.txt");

    public static void carregar() {
        if (carregado) return;
        // The flag is set before reading, so a read that throws leaves the set empty and is not
        // retried. Blank lines and ids that fail to parse are skipped.
        carregado = true; FAVORITOS.clear();
        try {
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
            // Writes whatever the set holds at that moment, so it relies on carregar having run
            // first, as alternarFavorito ensures; sorting keeps the file order stable.
            List<String> linhas = FAVORITOS.stream().map(ResourceLocation::toString).sorted().toList();
            Files.write(ARQUIVO.toPath(), linhas);
        } catch (Exception e) { e.printStackTrace(); }
    }

    public static boolean isFavorito(ResourceLocation id) { carregar(); return FAVORITOS.contains(id); }
    public static void alternarFavorito(ResourceLocation id) {
        carregar(); if (FAVORITOS.contains(id)) FAVORITOS.remove(id); else FAVORITOS.add(id); salvar();
    }
}
