/*
 * Stores favourite entity types as their registry id strings and persists them as a pretty-printed
 * JSON array via Gson. The file path stays unset until the first isFavorito or alternarFavorito
 * call. At that point inicializarArquivo creates the config folder, fixes the path and loads the
 * file once, so a non-null path also serves as the loaded flag. carregar and salvar are public but
 * do nothing while the path is still null.
 */
package com.zalvinor.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class GerenciadorFavoritos {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Set<String> FAVORITOS = new HashSet<>();
    /**
     * Null means not yet initialized; inicializarArquivo sets it once and never resets it.
     */
    private static File arquivoFavoritos;

    private static void inicializarArquivo() {
        if (arquivoFavoritos == null) {
            File pastaConfig = new File(Minecraft.getInstance().gameDirectory, "config");
            if (!pastaConfig.exists()) pastaConfig.mkdirs();
            arquivoFavoritos = new File(pastaConfig, "zalvinor_favoritos.json");
            carregar();
        }
    }

    public static boolean isFavorito(EntityType<?> tipo) {
        if (tipo == null) return false;
        inicializarArquivo(); // Garantia de carga a tempo
        ResourceLocation chave = BuiltInRegistries.ENTITY_TYPE.getKey(tipo);
        // A type without a registry key reports false here and is ignored by alternarFavorito.
        if (chave == null) return false;
        return FAVORITOS.contains(chave.toString());
    }

    public static void alternarFavorito(EntityType<?> tipo) {
        if (tipo == null) return;
        inicializarArquivo(); // Garantia de carga antes de alternar

        ResourceLocation chave = BuiltInRegistries.ENTITY_TYPE.getKey(tipo);
        if (chave == null) return;

        // Stored as the string form, such as minecraft:zombie, which is also what the JSON file
        // holds.
        String id = chave.toString();
        if (FAVORITOS.contains(id)) {
            FAVORITOS.remove(id);
        } else {
            FAVORITOS.add(id);
        }
        salvar();
    }

    public static void carregar() {
        if (arquivoFavoritos != null && arquivoFavoritos.exists()) {
            try (FileReader reader = new FileReader(arquivoFavoritos)) {
                Type tipoSet = new TypeToken<HashSet<String>>(){}.getType();
                // Gson returns null for an empty file, in which case the current set is kept
                // rather than cleared.
                Set<String> carregados = GSON.fromJson(reader, tipoSet);
                if (carregados != null) {
                    FAVORITOS.clear();
                    FAVORITOS.addAll(carregados);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void salvar() {
        if (arquivoFavoritos != null) {
            try (FileWriter writer = new FileWriter(arquivoFavoritos)) {
                // HashSet order is not fixed, so the element order in the written array can differ
                // between saves.
                GSON.toJson(FAVORITOS, writer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
