/*
 * Holds the client settings as public statics and plays the grid sound chosen by index. The
 * settings are saved as pretty-printed JSON in config/zalvinor.json under the game directory.
 * carregar copies a DadosConfig read from disk into the statics, with range clamps; salvar copies
 * the statics into a new DadosConfig and writes it, so both methods must change when a setting is
 * added. alternarProximoSom cycles the index, saves and plays a preview.
 */
package com.zalvinor.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class ConfiguracoesMod {
    /**
     * These values apply when no file exists or it can't be read. DadosConfig repeats them, so
     * Gson keeps them for fields missing from the file.
     */
    public static float volumeSomGrade = 1.0f;
    public static boolean somGradeAtivado = true;
    public static boolean limparMobsAoIniciarTeste = true;
    /**
     * Kept within 1 to 4 by carregar and by the mob-cap slider.
     */
    public static int multiplicadorMobCap = 1;
    public static int indiceSomGrade = 0;
    public static boolean visaoNoturnaCavernas = true;
    public static boolean temaEscuro = false;
    public static String chaveApiGemini = "";

    /**
     * An option's final volume is volumeSomGrade times multiplicadorVolume; its pitch is used
     * unchanged.
     */
    public record OpcaoSom(String chaveTraducao, SoundEvent som, float pitch, float multiplicadorVolume) {
        public Component obterNomeTraduzido() {
            return Component.translatable(chaveTraducao);
        }
    }

    /**
     * indiceSomGrade indexes this array and is saved as a number, so reordering it changes which
     * sound a saved config selects.
     */
    public static final OpcaoSom[] SONS_DISPONIVEIS = {
        // 1. Som Pop
        new OpcaoSom("gui.zalvinor.sound.pop", SoundEvents.ITEM_PICKUP, 1.7f, 0.20f),
        
        // 2. Som Click
        new OpcaoSom("gui.zalvinor.sound.click", SoundEvents.UI_BUTTON_CLICK.value(), 1.6f, 0.20f),
        
        // 3. Som Hat
        new OpcaoSom("gui.zalvinor.sound.hat", SoundEvents.NOTE_BLOCK_HAT.value(), 1.6f, 0.28f),
        
        // 4. Som Chime
        new OpcaoSom("gui.zalvinor.sound.chime", SoundEvents.NOTE_BLOCK_CHIME.value(), 1.8f, 0.18f),
        
        // 5. Tiquinho (Amethyst)
        new OpcaoSom("gui.zalvinor.sound.amethyst", SoundEvents.AMETHYST_BLOCK_HIT, 1.7f, 0.25f),
        
        // 6. Madeira (Clique Seco)
        new OpcaoSom("gui.zalvinor.sound.wood", SoundEvents.WOOD_PLACE, 1.8f, 0.25f),
        
        // 7. Brilhinho (Bundle)
        new OpcaoSom("gui.zalvinor.sound.bundle", SoundEvents.BUNDLE_INSERT, 1.4f, 0.35f)
    };

    public static OpcaoSom obterSomAtual() {
        // An index that is out of range is reset to 0 instead of throwing.
        if (indiceSomGrade < 0 || indiceSomGrade >= SONS_DISPONIVEIS.length) {
            indiceSomGrade = 0;
        }
        return SONS_DISPONIVEIS[indiceSomGrade];
    }

    public static void alternarProximoSom() {
        // Wraps around: with seven options, index 6 goes to 0.
        indiceSomGrade = (indiceSomGrade + 1) % SONS_DISPONIVEIS.length;
        salvar();
        tocarPreviaSom();
    }

    public static void tocarPreviaSom() {
        Minecraft mc = Minecraft.getInstance();
        // Nothing plays when the sound is disabled or the volume is zero or below.
        if (mc == null || !somGradeAtivado || volumeSomGrade <= 0.0f) return;

        OpcaoSom opcao = obterSomAtual();
        // Example: volume 0.8 with the hat option gives 0.8 × 0.28 = 0.224.
        float volumeFinal = volumeSomGrade * opcao.multiplicadorVolume();

        mc.getSoundManager().play(SimpleSoundInstance.forUI(
                opcao.som(),
                opcao.pitch(),
                volumeFinal
        ));
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved on first use, so Minecraft.getInstance() is read only after the client exists.
     */
    private static File arquivoConfig;

    /**
     * Gson mirror of the statics; its field names become the JSON keys.
     */
    private static class DadosConfig {
        float volumeSomGrade = 1.0f;
        boolean somGradeAtivado = true;
        boolean limparMobsAoIniciarTeste = true;
        int multiplicadorMobCap = 1;
        int indiceSomGrade = 0;
        boolean visaoNoturnaCavernas = true;
        boolean temaEscuro = false;
        String chaveApiGemini = "";
    }

    private static File obterArquivoConfig() {
        if (arquivoConfig == null) {
            File pastaConfig = new File(Minecraft.getInstance().gameDirectory, "config");
            if (!pastaConfig.exists()) pastaConfig.mkdirs();
            arquivoConfig = new File(pastaConfig, "zalvinor.json");
        }
        return arquivoConfig;
    }

    public static void carregar() {
        File file = obterArquivoConfig();
        if (file.exists()) {
            // A file that fails to read or parse leaves every setting at its current value.
            try (FileReader reader = new FileReader(file)) {
                DadosConfig dados = GSON.fromJson(reader, DadosConfig.class);
                if (dados != null) {
                    volumeSomGrade = dados.volumeSomGrade;
                    somGradeAtivado = dados.somGradeAtivado;
                    limparMobsAoIniciarTeste = dados.limparMobsAoIniciarTeste;
                    // Clamps out-of-range values: a stored multiplier of 9 becomes 4 and 0 becomes
                    // 1, and a sound index of -2 becomes 0.
                    multiplicadorMobCap = Math.max(1, Math.min(4, dados.multiplicadorMobCap));
                    indiceSomGrade = Math.max(0, Math.min(SONS_DISPONIVEIS.length - 1, dados.indiceSomGrade));
                    visaoNoturnaCavernas = dados.visaoNoturnaCavernas;
                    temaEscuro = dados.temaEscuro;
                    // A null key from the file becomes an empty string, so later trim() calls
                    // don't fail.
                    chaveApiGemini = dados.chaveApiGemini != null ? dados.chaveApiGemini : "";
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Rewrites the whole file on each call, and write errors are ignored.
     */
    public static void salvar() {
        File file = obterArquivoConfig();
        DadosConfig dados = new DadosConfig();
        dados.volumeSomGrade = volumeSomGrade;
        dados.somGradeAtivado = somGradeAtivado;
        dados.limparMobsAoIniciarTeste = limparMobsAoIniciarTeste;
        dados.multiplicadorMobCap = multiplicadorMobCap;
        dados.indiceSomGrade = indiceSomGrade;
        dados.visaoNoturnaCavernas = visaoNoturnaCavernas;
        dados.temaEscuro = temaEscuro;
        dados.chaveApiGemini = chaveApiGemini;

        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(dados, writer);
        } catch (Exception ignored) {}
    }
}
