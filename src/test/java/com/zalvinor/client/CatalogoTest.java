/*
 * Exercises the mob catalog through the host: search, letter and favourite filters, paging, the
 * no-egg filter, the favourite star, the egg and summon buttons, settings and the mods bar. Grid
 * checks parse each printed screen for spawn-egg items and no-egg icons and keep only those inside
 * the grid's area. The other checks read chat, action-bar, inventory, entity counts and the files
 * the host writes.
 */
package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvinor.Hospedagem;

/** The mob catalog (TelaVerificadorSpawn): its grid filters, pages and the buttons around it. */
class CatalogoTest {
    /**
     * Group 1 is the egg's mob name; group 2 matches instead for a mob drawn with the no-egg
     * image; groups 3 and 4 give its position.
     */
    private static final Pattern CASA = Pattern.compile(
            "(?:item minecraft:(\\w+)_spawn_egg|imagem zalvinor:textures/gui/(semovo)\\.png) x=(\\d+) y=(\\d+)");
    /**
     * Captures the zombie count from an entities printout; a line with no zombie does not match.
     */
    private static final Pattern ZUMBIS = Pattern.compile("entidades: \\{[^}]*minecraft:zombie=(\\d+)");

    @TempDir
    Path jogo;

    /** The grid of each printed screen, in print order: egg names, "semovo" for a mob without one. */
    private static List<List<String>> grades(String saida) {
        // Piece 0 of the split is output printed before any screen, so the loop starts at 1 and
        // each later piece is one screen.
        List<List<String>> grades = new ArrayList<>();
        String[] blocos = saida.split("== tela");
        for (int i = 1; i < blocos.length; i++) {
            List<String> grade = new ArrayList<>();
            Matcher m = CASA.matcher(blocos[i]);
            while (m.find()) {
                int x = Integer.parseInt(m.group(3)), y = Integer.parseInt(m.group(4));
                // Only cells inside x 320..469 and y 210..344 count as the grid; egg items drawn
                // elsewhere on the screen are dropped.
                if (x >= 320 && x < 470 && y >= 210 && y < 345) grade.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            grades.add(grade);
        }
        return grades;
    }

    @Test
    void pesquisaLetraEFavoritosEstreitamAGrade() throws Exception {
        // Spider and cow are saved favourites before the run, so the favourites filter later shows
        // exactly these two.
        Hospedagem.escrever(jogo, "config/zalvinor_favoritos.json", "[\"minecraft:spider\", \"minecraft:cow\"]");
        // Letter slots start at x=336, 12 px each: C is the fourth; the ✕ clears the search and # the letter.
        String saida = Hospedagem.rodar(jogo, "tecla H\nclicar 380 190\ndigitar spider\ntela\nclicar 378 206\ntela\n"
                + "clicar 334 190\nclicar 342 206\nclicar 440 190\ntela\n");

        List<List<String>> g = grades(saida);
        // The spider search matches both spiders, and letter C leaves cave_spider. After clearing
        // both filters and turning on favourites, cow and spider remain in grid order.
        assertEquals(List.of("cave_spider", "spider"), g.get(0), saida);
        assertEquals(List.of("cave_spider"), g.get(1), saida);
        assertEquals(List.of("cow", "spider"), g.get(2), saida);
    }

    @Test
    void baixoDepoisDaPesquisaSelecionaOPrimeiroResultado() throws Exception {
        // Allay, selected on opening, is hidden by the search; Down then Enter tests the cow.
        String saida = Hospedagem.rodar(jogo, "tecla H\nclicar 380 190\ndigitar cow\ntecla BAIXO\ntecla ENTER\n");

        // The chat line must name the cow, not the allay that was selected before the search hid
        // it.
        assertTrue(saida.contains("chat: Spawn test started for Cow."), saida);
    }

    @Test
    void paginasEFiltroSemOvoMudamAGrade() throws Exception {
        // > and < are the page buttons; the button at 450,182 hides the mobs without an egg.
        String saida = Hospedagem.rodar(jogo, "tecla H\nclicar 456 330\ntela\nclicar 458 190\ntela\nclicar 436 330\ntela\n");

        List<List<String>> g = grades(saida);
        // Page two starts at skeleton and includes no-egg mobs. Hiding them keeps zombie in view,
        // and paging back shows a full page of 40 that starts at allay and has no no-egg entry.
        assertEquals("skeleton", g.get(0).get(0), saida);
        assertTrue(g.get(0).contains("semovo"), saida);
        assertFalse(g.get(1).contains("semovo"), saida);
        assertTrue(g.get(1).contains("zombie"), saida);
        assertEquals("allay", g.get(2).get(0), saida);
        assertEquals(40, g.get(2).size(), saida);
        assertFalse(g.get(2).contains("semovo"), saida);
    }

    @Test
    void estrelaGravaOFavoritoEOutroToqueORemove() throws Exception {
        // The same script runs twice on one game directory, so the star toggles the saved
        // favourite on in the first run and off in the second.
        String roteiro = Hospedagem.escolherMob("Zombie") + "clicar 622 226\n";
        Path arquivo = jogo.resolve("config/zalvinor_favoritos.json");

        String saida = Hospedagem.rodar(jogo, roteiro);
        assertTrue(saida.contains("arquivo: config/zalvinor_favoritos.json"), saida);
        assertTrue(Files.readString(arquivo).contains("\"minecraft:zombie\""), Files.readString(arquivo));

        Hospedagem.rodar(jogo, roteiro);
        assertFalse(Files.readString(arquivo).contains("minecraft:zombie"), Files.readString(arquivo));
    }

    @Test
    void ovoSoComTrapacas() throws Exception {
        // The egg button sits right of Test Spawn, at 591,348.
        String saida = Hospedagem.rodar(jogo, Hospedagem.escolherMob("Zombie")
                + "trapacas nao\nclicar 601 358\nestado\ntrapacas sim\nclicar 601 358\nestado\n");

        // The output is split where cheats turn on, so the refusal is checked only against the
        // first click and the egg only against the second.
        int meio = saida.indexOf("> trapacas sim");
        String semTrapacas = saida.substring(0, meio), comTrapacas = saida.substring(meio);
        assertTrue(semTrapacas.contains("barra: You do not have permission to do that"), saida);
        assertFalse(semTrapacas.contains("inventario "), saida);
        assertTrue(comTrapacas.contains("inventario 0: 1 minecraft:zombie_spawn_egg"), saida);
    }

    @Test
    void invocarAcrescentaUmMobAoNivel() throws Exception {
        // The summon button (spawner icon) is at 614,348.
        String saida = Hospedagem.rodar(jogo, Hospedagem.escolherMob("Zombie") + "estado\nclicar 624 358\nestado\n");

        // One count per entities line, taking 0 when no zombie is listed, so an empty world still
        // gives a first count.
        List<Integer> zumbis = new ArrayList<>();
        for (String linha : saida.split("\n")) {
            if (!linha.startsWith("entidades: ")) continue;
            Matcher m = ZUMBIS.matcher(linha);
            zumbis.add(m.find() ? Integer.parseInt(m.group(1)) : 0);
        }
        // Exactly one printout for each estado, and the summon raises the zombie count by exactly
        // one.
        assertEquals(2, zumbis.size(), saida);
        assertEquals(zumbis.get(0) + 1, zumbis.get(1), saida);
    }

    @Test
    void configuracoesAbremEVoltamAoCatalogo() throws Exception {
        // These clicks use labels; settings must open before Back, and the catalog must appear
        // again after it.
        String saida = Hospedagem.rodar(jogo, "tecla H\nclicar ⚙\nclicar Back\n");

        int configuracoes = saida.indexOf("tela: com.zalvinor.client.TelaConfiguracoes");
        int voltar = saida.indexOf("> clicar Back");
        assertTrue(configuracoes > 0 && configuracoes < voltar, saida);
        assertTrue(saida.indexOf("tela: com.zalvinor.client.TelaVerificadorSpawn", voltar) > 0, saida);
    }

    @Test
    void modNaoInstaladoAbreADivulgacaoComOLink() throws Exception {
        // The second slot of the mods bar (after Minecraft's) is the Cannibal Villages placeholder.
        String saida = Hospedagem.rodar(jogo, "tecla H\nmouse 515 197\ntela\nclicar\nclicar Download\n");

        // Hovering the second mods-bar slot draws its off image with a not-installed hint;
        // clicking it opens the promotion screen, whose Download button hands a link to the
        // browser.
        assertTrue(saida.contains("imagem zalvinor:textures/gui/cannibal_off.png x=507 y=189"), saida);
        assertTrue(saida.contains("dica \"Cannibal Villages (not installed)\""), saida);
        assertTrue(saida.contains("tela: com.zalvinor.client.TelaDivulgacaoCannibal"), saida);
        assertTrue(saida.contains("navegador: https://www.curseforge.com/minecraft/mc-mods/cannibalvillages"), saida);
    }
}
