package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zalvinor.Hospedagem;

/** The settings screen: each control is saved to config/zalvinor.json and read back in a later run. */
class ConfiguracoesTest {
    private static final String ABRIR = "tecla H\nclicar 620 170\n";

    @TempDir
    Path jogo;

    /** What the host printed for the command, up to the next command. */
    private static String depoisDe(String saida, String comando) {
        int inicio = saida.indexOf("> " + comando + "\n") + comando.length() + 3;
        int fim = saida.indexOf("\n> ", inicio - 1);
        return saida.substring(inicio, fim < 0 ? saida.length() : fim + 1);
    }

    @Test
    void cadaControleFicaSalvoParaAProximaExecucao() throws Exception {
        // Volume to 50%, next sound, clear mobs off, mob cap to 3x, night vision off, dark theme.
        String primeira = Hospedagem.rodar(jogo, ABRIR + """
                mouse 560 198
                arrastar 480 198
                clicar Grid sound
                clicar Clear mobs
                mouse 400 270
                arrastar 512 270
                clicar Night vision
                clicar Theme
                """);
        // Each change writes the file at once; the new sound, Click, is previewed at its own
        // pitch and at half its volume.
        for (String controle : List.of("arrastar 480 198", "clicar Grid sound", "clicar Clear mobs", "arrastar 512 270",
                "clicar Night vision", "clicar Theme")) {
            assertTrue(depoisDe(primeira, controle).contains("arquivo: config/zalvinor.json"), controle + "\n" + primeira);
        }
        assertTrue(depoisDe(primeira, "clicar Grid sound").startsWith("som: minecraft:ui.button.click (volume 0.10, tom 1.60)\n"), primeira);

        // A new game reads the file; then the volume slider at 0 turns the grid sound off.
        String segunda = Hospedagem.rodar(jogo, ABRIR + "tela\nmouse 480 198\narrastar 380 198\nclicar Grid sound\ntela\n");
        for (String rotulo : List.of("Grid volume: 50%", "Grid sound: Click", "Clear mobs on test: OFF",
                "Mob cap multiplier: 3x", "Night vision in caves: OFF", "Theme: Dark")) {
            assertTrue(segunda.contains("\"" + rotulo + "\" x=380"), rotulo + "\n" + segunda);
        }
        assertTrue(depoisDe(segunda, "clicar Grid sound").equals("arquivo: config/zalvinor.json\n"), segunda);
        assertTrue(segunda.contains("widget SliderVolumeGrade \"Grid volume: OFF\""), segunda);
    }
}
