/*
 * Drives the catalog's environment tabs through the host and checks what each click leaves behind.
 * The evidence comes from state printouts, teleport and action-bar lines, and files written under
 * the game directory. Each script opens the catalog with H, hovers a tab's centre so its panel
 * shows, then clicks rows inside the panel. The clicks are raw coordinates, so moving a tab or a
 * row breaks these scripts.
 */
package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvinor.Hospedagem;

/**
 * The environment tabs on the catalog. Its tabs sit at x=300 with centres at y 188 (time), 214
 * (weather), 240 (biomes), 266 (effects), 292 (discard) and 318 (language); the panels span
 * x 134..288 from y 158, and a click at x >= 262 on a row hits its lock or star.
 */
class AbasAmbienteTest {
    @TempDir
    Path jogo;

    /** The printout of each "estado" command, in order. */
    private static List<String> estados(String saida) {
        // Splitting on the echo prefix puts each command's output in its own block; only the
        // estado blocks are kept, in script order, so index 0 is the first estado.
        return Arrays.stream(saida.split("\n> ")).filter(b -> b.startsWith("estado\n")).toList();
    }

    @Test
    void relogioAlternaDiaENoiteETravaOCiclo() throws Exception {
        // Toggles the clock twice, locks Noon on the row at y 227 and unlocks it, then locks and
        // releases Midnight on the row at y 275 before toggling once more.
        String saida = Hospedagem.rodar(jogo, """
                tecla H
                mouse 300 188
                clicar 300 188
                estado
                clicar 300 188
                estado
                clicar 270 227
                tiques 20
                estado
                clicar 270 227
                tiques 20
                estado
                clicar 270 275
                clicar 270 275
                clicar 300 188
                estado
                """);

        List<String> e = estados(saida);
        // The first toggle lands at 18001, and the second lands at 25001, 7000 ticks later.
        assertTrue(e.get(0).contains("hora=18001 "), saida);
        assertTrue(e.get(1).contains("hora=25001 "), saida);
        // Locked at Noon the clock stands still; unlocked it runs on from there.
        assertTrue(e.get(2).contains("hora=6000 ") && e.get(2).contains("doDaylightCycle=false"), saida);
        // The 20 ticks while locked leave 6000 unchanged; after unlocking, 20 more ticks bring the
        // clock to 6021.
        assertTrue(e.get(3).contains("hora=6021 ") && e.get(3).contains("doDaylightCycle=true"), saida);
        // Midnight, locked and released, leaves the toggle offering day.
        assertTrue(e.get(4).contains("hora=25001 "), saida);
    }

    @Test
    void climaAlternaChuvaETravaOCiclo() throws Exception {
        // Same pattern on the weather tab: rain on and off, then lock and unlock on the row at y
        // 227.
        String saida = Hospedagem.rodar(jogo, """
                tecla H
                mouse 300 214
                clicar 300 214
                estado
                clicar 300 214
                estado
                clicar 270 227
                estado
                clicar 270 227
                estado
                """);

        List<String> e = estados(saida);
        assertTrue(e.get(0).contains("chuva=true"), saida);
        assertTrue(e.get(1).contains("chuva=false"), saida);
        // Locking sets rain and turns the weather cycle off; unlocking turns the cycle back on and
        // leaves the rain as it was.
        assertTrue(e.get(2).contains("chuva=true") && e.get(2).contains("doWeatherCycle=false"), saida);
        assertTrue(e.get(3).contains("chuva=true") && e.get(3).contains("doWeatherCycle=true"), saida);
    }

    @Test
    void viagemAoFimEVoltaABase() throws Exception {
        // On the biomes tab, the click at 255,183 goes to the End and the one at 200,219 goes back
        // to the base.
        String saida = Hospedagem.rodar(jogo, """
                tecla H
                mouse 300 240
                clicar 255 183
                clicar 200 219
                estado
                """);

        // Each teleport line must be followed directly by its action-bar message, so the order of
        // the two is checked too.
        assertTrue(saida.contains("teleporte: minecraft:the_end 100.5 50.0 0.5\nbarra: Traveled to The End"), saida);
        assertTrue(saida.contains("teleporte: minecraft:overworld 0.5 64.0 0.5\nbarra: Teleported to your base"), saida);
        // The estado after both trips must place the player back at the overworld base point.
        assertTrue(estados(saida).get(0).startsWith("estado\njogador: minecraft:overworld 0.5 64.0 0.5 "), saida);
    }

    @Test
    void linhaDoDesertoTeleportaParaODeserto() throws Exception {
        // The row at y 253 of the biomes panel is the desert; its landing point is searched, so x
        // is matched loosely.
        String saida = Hospedagem.rodar(jogo, "tecla H\nmouse 300 240\nclicar 200 253\n");

        Matcher m = Pattern.compile("teleporte: minecraft:overworld (\\S+) 64\\.0 \\S+\nbarra: Teleported to biome: Desert")
                .matcher(saida);
        assertTrue(m.find(), saida);
        // Only a lower bound is checked: any desert landing at x 256 or beyond passes.
        assertTrue(Double.parseDouble(m.group(1)) >= 256, saida);
    }

    @Test
    void efeitoLigaEDesliga() throws Exception {
        // Clicking the same effects row twice first gives night vision and then removes it.
        String saida = Hospedagem.rodar(jogo, """
                tecla H
                mouse 300 266
                clicar 200 221
                estado
                clicar 200 221
                estado
                """);

        List<String> e = estados(saida);
        assertTrue(e.get(0).contains("efeito: minecraft:night_vision"), saida);
        assertFalse(e.get(1).contains("efeito:"), saida);
    }

    @Test
    void descartaUmTipoDepoisTodos() throws Exception {
        // 200 night ticks let mobs spawn; then natural spawning is switched off before the discard
        // tab is used, and typing zombie narrows its list.
        String saida = Hospedagem.rodar(jogo, """
                hora 14000
                tiques 200
                regra doMobSpawning false
                tecla H
                mouse 300 292
                clicar 200 206
                digitar zombie
                estado
                clicar 200 225
                estado
                clicar 200 186
                estado
                """);

        List<String> e = estados(saida);
        // Zombies exist before the discard; afterwards none remain while other entities still do,
        // and the discard-all row at y 186 empties the map.
        assertTrue(e.get(0).contains("minecraft:zombie="), saida);
        assertFalse(e.get(1).contains("minecraft:zombie"), saida);
        assertTrue(e.get(1).matches("(?s).*entidades: \\{minecraft:.+\\}.*"), saida);
        assertTrue(e.get(2).contains("entidades: {}"), saida);
    }

    @Test
    void idiomaPortuguesEUmFavoritoEmCadaLista() throws Exception {
        // Chooses Portuguese, then stars one row in each of the biomes, effects, discard and
        // language lists; clicks at x 265 fall on the star side of a row.
        String saida = Hospedagem.rodar(jogo, """
                tecla H
                mouse 300 318
                clicar 200 223
                mouse 300 240
                clicar 265 253
                tela
                mouse 300 266
                clicar 265 239
                mouse 300 292
                clicar 265 289
                mouse 300 318
                clicar 265 207
                """);

        // The language choice is saved to options.txt, and the later screen printout must show a
        // Portuguese biome name.
        assertEquals("lang:pt_br", Files.readString(jogo.resolve("options.txt")).strip());
        assertTrue(saida.contains("texto \"Deserto\""), saida);
        // Desert, Speed, Spider and English, each starred in its own list and file.
        assertEquals("minecraft:desert", Files.readString(jogo.resolve("config/zalvinor_biomas_favoritos.txt")).strip());
        // Each list keeps its favourites in its own file, holding only the one starred entry.
        assertEquals("minecraft:speed", Files.readString(jogo.resolve("config/zalvinor_efeitos_favoritos.txt")).strip());
        assertEquals("minecraft:spider", Files.readString(jogo.resolve("config/zalvinor_descarte_favoritos.txt")).strip());
        assertEquals("en_us", Files.readString(jogo.resolve("config/zalvinor_idiomas_favoritos.txt")).strip());
    }

    @Test
    void visaoNoturnaDaCavernaSaiQuandoOCeuVolta() throws Exception {
        // In creative mode, the row at y 269 goes to the lush caves and the row at 200,219 goes
        // back; night vision is on underground and gone after returning to open sky.
        String saida = Hospedagem.rodar(jogo, """
                modo criativo
                tecla H
                mouse 300 240
                clicar 200 269
                tiques 10
                estado
                clicar 200 219
                tiques 10
                estado
                """);

        List<String> e = estados(saida);
        assertTrue(saida.contains("barra: Teleported to biome: Lush Caves"), saida);
        assertTrue(e.get(0).contains("efeito: minecraft:night_vision"), saida);
        assertFalse(e.get(1).contains("efeito:"), saida);
    }

    @Test
    void semTrapacasEmSobrevivenciaRecusa() throws Exception {
        // With cheats off, the night toggle is refused: the permission message appears, no night
        // message appears, and the time never reaches the 18000s.
        String saida = Hospedagem.rodar(jogo, """
                trapacas nao
                tecla H
                mouse 300 188
                clicar 300 188
                estado
                """);

        assertTrue(saida.contains("barra: You do not have permission to do that"), saida);
        assertFalse(saida.contains("It is now night"), saida);
        assertFalse(estados(saida).get(0).contains("hora=18"), saida);
    }
}
