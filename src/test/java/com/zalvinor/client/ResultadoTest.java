package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvinor.Hospedagem;

/** The result screen's tools: view arrows, biome trip, retry, difficulty help and the mob cap screen. */
class ResultadoTest {
    @TempDir
    Path jogo;

    /** A night test of the mob, started from the catalog and read on its result screen. */
    private static String resultado(String mob) {
        return "hora 14000\n" + Hospedagem.escolherMob(mob) + "clicar Test Spawn\ntiques 101\ntecla H\n";
    }

    @Test
    void setasTrocamOGraficoPeloDiagnosticoEVoltam() throws Exception {
        // "<" is drawn at (519, 214) and ">" at (531, 214).
        String saida = Hospedagem.rodar(jogo, resultado("Zombie") + "clicar 520 217\ntela\nclicar 532 217\ntela\n");

        String[] telas = saida.split("> tela\n");
        assertTrue(telas[1].contains("texto \"Success: "), saida);
        assertFalse(telas[2].contains("texto \"Success: "), saida);
    }

    @Test
    void irAoBiomaLevaOHuskDasPlaniciesAoDeserto() throws Exception {
        String saida = Hospedagem.rodar(jogo, resultado("Husk") + "clicar Go to biome\n");

        Matcher m = Pattern.compile("teleporte: minecraft:overworld (\\S+) (\\S+) \\S+\nbarra: Teleported to biome: Desert")
                .matcher(saida);
        assertTrue(m.find(), saida);
        // The stand-in's desert starts at x = 256, with sand up to y = 63.
        assertTrue(Double.parseDouble(m.group(1)) >= 256, saida);
        assertEquals("64.0", m.group(2), saida);
    }

    @Test
    void irAoBiomaNoNetherPousaNoChaoDoBastiao() throws Exception {
        // The biome tab's Nether button (x 189..233) takes the player there before the test; the
        // stand-in's bastion stands at x 60, z 60 on netherrack up to y 40.
        String saida = Hospedagem.rodar(jogo, "tecla H\nmouse 300 240\nclicar 210 183\ntecla ESC\n"
                + resultado("Piglin Brute") + "clicar Go to biome\n");

        assertTrue(saida.contains("teleporte: minecraft:the_nether 60.5 41.0 60.5\nbarra: Teleported to §eBastion Remnant"), saida);
    }

    @Test
    void testarDeNovoIniciaOutroTeste() throws Exception {
        String saida = Hospedagem.rodar(jogo, resultado("Zombie") + "clicar Test again\n");

        String depois = saida.substring(saida.indexOf("> clicar Test again"));
        assertTrue(depois.contains("chat: Spawn test started for Zombie"), saida);
        assertTrue(depois.contains("tela: nenhuma"), saida);
    }

    @Test
    void ajudaDaPortaDaDificuldadeMudaADificuldadeDoServidor() throws Exception {
        // The gate panel's second row (y 204 to 228) is the Difficulty gate.
        String saida = Hospedagem.rodar(jogo, resultado("Zombie") + "clicar 600 215\nclicar Hard\ntela\nestado\n");

        assertTrue(saida.contains("tela: com.zalvinor.client.TelaExplicacaoFalhas"), saida);
        assertTrue(saida.contains("texto \"▶ Difficulty\""), saida);
        assertTrue(saida.contains("widget Button \"§a✔ Hard\""), saida);
        assertTrue(saida.contains("dificuldade=HARD"), saida);
    }

    @Test
    void ajudaDaUltimaPortaRolaDezoitoPixelsPorEntalhe() throws Exception {
        // The eighth gate row is Spawn Chance; its help opens scrolled to the end of the list.
        String saida = Hospedagem.rodar(jogo, resultado("Zombie") + "clicar 600 359\ntiques 1\ntela\nrolar 1\ntela\n");

        Matcher m = Pattern.compile("texto \"• Game Rule\" x=\\d+ y=(-?\\d+)").matcher(saida);
        assertTrue(m.find(), saida);
        int antes = Integer.parseInt(m.group(1));
        assertTrue(m.find(), saida);
        assertEquals(antes + 18, Integer.parseInt(m.group(1)), saida);
    }

    @Test
    void mobCapMudaOMultiplicadorELimpaACategoria() throws Exception {
        // Spawning stops first, so the counts before and after the clear are the world's alone. The
        // fourth gate row is the Mob Cap gate; the slider spans x 335 to 625, and 500 gives 3x.
        String saida = Hospedagem.rodar(jogo, resultado("Zombie")
                + "regra doMobSpawning false\nclicar 600 262\nclicar 500 334\ntela\nestado\nclicar Remove mobs\nestado\n");

        assertTrue(saida.contains("tela: com.zalvinor.client.TelaDetalhesMobCap"), saida);
        assertTrue(saida.contains("widget ControleDeslizanteMobCap \"Mob cap multiplier: 3x\""), saida);
        String slider = saida.substring(saida.indexOf("> clicar 500 334"), saida.indexOf("> tela"));
        assertTrue(slider.contains("arquivo: config/zalvinor.json"), saida);
        assertTrue(Files.readString(jogo.resolve("config/zalvinor.json")).contains("\"multiplicadorMobCap\": 3"), saida);
        assertTrue(saida.contains("limites: monster=210 creature=30 "), saida);
        List<String> entidades = saida.lines().filter(l -> l.startsWith("entidades: ")).toList();
        assertTrue(entidades.get(0).contains("minecraft:zombie"), saida);
        assertFalse(entidades.get(1).contains("minecraft:zombie"), saida);
    }
}
