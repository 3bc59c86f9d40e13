/*
 * Writes each favourites file, then checks the matching manager through isFavorito and
 * alternarFavorito and reads the saved file back. The biome, effect and discard managers hold
 * namespaced ids, so they share one parameterised test. Languages and mob favourites have their
 * own cases. A file must be written before its manager's first query, or the loaded set will not
 * reflect it.
 */
package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The favourites files under the game directory's config/, each written before its manager first
 * reads it (they read once per JVM): bad lines are skipped, the rest kept and saved back sorted.
 */
class FavoritosArquivosTest {
    /**
     * The path is resolved from Minecraft.getInstance().gameDirectory on every call.
     */
    private static Path arquivo(String nome) {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve(nome);
    }

    /**
     * Files.writeString does not create parent folders, so config/ is made first.
     */
    private static void escrever(String nome, String conteudo) throws IOException {
        Files.createDirectories(arquivo(nome).getParent());
        Files.writeString(arquivo(nome), conteudo);
    }

    /**
     * Method references typed as Predicate and Consumer let one test body drive each of the three
     * managers.
     */
    static Stream<Arguments> listasDeIds() {
        Predicate<ResourceLocation> bioma = GerenciadorBiomasFavoritos::isFavorito;
        Predicate<ResourceLocation> efeito = GerenciadorEfeitosFavoritos::isFavorito;
        Predicate<ResourceLocation> descarte = GerenciadorDescarteFavoritos::isFavorito;
        Consumer<ResourceLocation> alternarBioma = GerenciadorBiomasFavoritos::alternarFavorito;
        Consumer<ResourceLocation> alternarEfeito = GerenciadorEfeitosFavoritos::alternarFavorito;
        Consumer<ResourceLocation> alternarDescarte = GerenciadorDescarteFavoritos::alternarFavorito;
        return Stream.of(
                Arguments.of("zalvinor_biomas_favoritos.txt", bioma, alternarBioma),
                Arguments.of("zalvinor_efeitos_favoritos.txt", efeito, alternarEfeito),
                Arguments.of("zalvinor_descarte_favoritos.txt", descarte, alternarDescarte));
    }

    /** An invalid id between two good ones is dropped; a blank line and padding are ignored. */
    @ParameterizedTest
    @MethodSource("listasDeIds")
    void linhaInvalidaEhIgnorada(String nome, Predicate<ResourceLocation> isFavorito, Consumer<ResourceLocation> alternar) throws IOException {
        // The second line has capitals, spaces and a '!', so it cannot parse as a
        // ResourceLocation. zzz is written ahead of aaa to show the save sorts.
        escrever(nome, "minecraft:zzz\nNao Eh Um Id!\n\n  minecraft:aaa  \n");
        ResourceLocation aaa = ResourceLocation.withDefaultNamespace("aaa");
        ResourceLocation zzz = ResourceLocation.withDefaultNamespace("zzz");

        assertTrue(isFavorito.test(aaa));
        assertTrue(isFavorito.test(zzz));
        // mmm is not yet a favourite, so the toggle adds it and saves. The file then holds aaa,
        // mmm and zzz in order, with the bad line gone and the padding trimmed.
        alternar.accept(ResourceLocation.withDefaultNamespace("mmm"));
        assertEquals(List.of("minecraft:aaa", "minecraft:mmm", "minecraft:zzz"), Files.readAllLines(arquivo(nome)));
    }

    /** Language codes take any non-blank line, lowercased. */
    @Test
    void idiomasIgnoramLinhaEmBrancoENormalizamCaixa() throws IOException {
        // Mixed case, a whitespace-only line and padding are all tested at once.
        escrever("zalvinor_idiomas_favoritos.txt", "PT_BR\n   \n en_us \n");

        assertTrue(GerenciadorIdiomasFavoritos.isFavorito("pt_br"));
        assertTrue(GerenciadorIdiomasFavoritos.isFavorito("EN_US"));
        // Pt_Br matches the stored pt_br after lowercasing, so this toggle removes it and leaves
        // only en_us.
        GerenciadorIdiomasFavoritos.alternarFavorito("Pt_Br");
        assertEquals(List.of("en_us"), Files.readAllLines(arquivo("zalvinor_idiomas_favoritos.txt")));
    }

    /** The mob favourites are JSON: a file that fails to parse, or holds nothing, keeps the set. */
    @Test
    void jsonInvalidoMantemOsFavoritos() throws IOException {
        // Registries are set up before EntityType is used.
        Bootstrap.bootStrap();
        // This write comes before the manager's first query, so its load sees zombie.
        escrever("zalvinor_favoritos.json", "[\"minecraft:zombie\"]");
        assertTrue(GerenciadorFavoritos.isFavorito(EntityType.ZOMBIE));

        // The first entry is broken by a trailing comma, and the second is empty.
        for (String conteudo : new String[] {"[\"minecraft:cow\", }", ""}) {
            escrever("zalvinor_favoritos.json", conteudo);
            // An explicit reload. Zombie must survive it, and cow from the broken file must not be
            // added.
            GerenciadorFavoritos.carregar();
            assertTrue(GerenciadorFavoritos.isFavorito(EntityType.ZOMBIE), conteudo);
            assertFalse(GerenciadorFavoritos.isFavorito(EntityType.COW), conteudo);
        }
    }
}
