// Stand-in for Minecraft's Options: the language, kept in options.txt of the game directory.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Options {
    private final File arquivo;
    public String languageCode = "en_us";

    public Options(File gameDirectory) {
        this.arquivo = new File(gameDirectory, "options.txt");
        try {
            if (arquivo.exists()) {
                for (String linha : Files.readAllLines(arquivo.toPath(), StandardCharsets.UTF_8)) {
                    if (linha.startsWith("lang:")) languageCode = linha.substring(5);
                }
            }
        } catch (IOException ignored) {
        }
    }

    public void save() {
        try {
            // Writes only the language line over the whole file, unlike Minecraft, which saves
            // every option there.
            Files.writeString(arquivo.toPath(), "lang:" + languageCode + "\n", StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }
}
