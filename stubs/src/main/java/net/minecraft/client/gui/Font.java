// Stand-in for Minecraft's Font: every visible character is 6 pixels wide and a line is 9 high;
// § colour codes take no width.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String texto) {
        return texto == null ? 0 : semCodigos(texto).codePointCount(0, semCodigos(texto).length()) * 6;
    }

    public int width(FormattedText texto) { return width(texto.getString()); }

    public int width(FormattedCharSequence texto) { return width(texto.texto()); }

    static String semCodigos(String texto) {
        return texto.replaceAll("§.", "");
    }

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String texto, int largura) {
        int fim = 0;
        while (fim < texto.length() && width(texto.substring(0, fim + 1)) <= largura) fim++;
        return texto.substring(0, fim);
    }

    /** Word-wrapped lines no wider than the width (a longer word stands alone). */
    public List<FormattedCharSequence> split(FormattedText texto, int largura) {
        List<FormattedCharSequence> linhas = new ArrayList<>();
        for (String paragrafo : texto.getString().split("\n", -1)) {
            StringBuilder linha = new StringBuilder();
            for (String palavra : paragrafo.split(" ")) {
                String tentativa = linha.length() == 0 ? palavra : linha + " " + palavra;
                if (linha.length() > 0 && width(tentativa) > largura) {
                    linhas.add(FormattedCharSequence.forward(linha.toString()));
                    linha = new StringBuilder(palavra);
                } else {
                    linha = new StringBuilder(tentativa);
                }
            }
            linhas.add(FormattedCharSequence.forward(linha.toString()));
        }
        return linhas;
    }
}
