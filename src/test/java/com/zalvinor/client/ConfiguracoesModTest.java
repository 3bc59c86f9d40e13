package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** Loading config/zalvinor.json under the game directory, and the sound index kept in range. */
class ConfiguracoesModTest {
    private static void escrever(String conteudo) throws IOException {
        Path arquivo = Minecraft.getInstance().gameDirectory.toPath().resolve("config/zalvinor.json");
        Files.createDirectories(arquivo.getParent());
        Files.writeString(arquivo, conteudo);
    }

    static Stream<Arguments> limites() {
        int ultimo = ConfiguracoesMod.SONS_DISPONIVEIS.length - 1;
        return Stream.of(Arguments.of(0, 99, 1, ultimo), Arguments.of(9, -3, 4, 0), Arguments.of(3, 2, 3, 2));
    }

    /** The multiplier is held to 1..4 and the sound index to the array's bounds. */
    @ParameterizedTest
    @MethodSource("limites")
    void carregarLimitaMultiplicadorEIndice(int multiplicador, int indice, int multiplicadorEsperado, int indiceEsperado) throws IOException {
        escrever("{\"multiplicadorMobCap\": " + multiplicador + ", \"indiceSomGrade\": " + indice + "}");
        ConfiguracoesMod.carregar();
        assertEquals(multiplicadorEsperado, ConfiguracoesMod.multiplicadorMobCap);
        assertEquals(indiceEsperado, ConfiguracoesMod.indiceSomGrade);
    }

    /** A file cut off mid-way leaves every setting as it was, even those read before the break. */
    @Test
    void arquivoInvalidoMantemValoresAtuais() throws IOException {
        ConfiguracoesMod.multiplicadorMobCap = 3;
        ConfiguracoesMod.indiceSomGrade = 5;
        ConfiguracoesMod.temaEscuro = true;
        ConfiguracoesMod.chaveApiGemini = "chave";
        escrever("{\"multiplicadorMobCap\": 4, \"temaEscuro\": ");
        ConfiguracoesMod.carregar();
        assertEquals(3, ConfiguracoesMod.multiplicadorMobCap);
        assertEquals(5, ConfiguracoesMod.indiceSomGrade);
        assertTrue(ConfiguracoesMod.temaEscuro);
        assertEquals("chave", ConfiguracoesMod.chaveApiGemini);
    }

    /** An index set out of range in memory falls back to the first sound and is reset to 0. */
    @Test
    void indiceForaDoArrayVoltaAoPrimeiroSom() {
        for (int indice : new int[] {-1, ConfiguracoesMod.SONS_DISPONIVEIS.length}) {
            ConfiguracoesMod.indiceSomGrade = indice;
            assertSame(ConfiguracoesMod.SONS_DISPONIVEIS[0], ConfiguracoesMod.obterSomAtual());
            assertEquals(0, ConfiguracoesMod.indiceSomGrade);
        }
    }
}
