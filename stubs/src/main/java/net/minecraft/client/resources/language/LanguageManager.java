// Stand-in for Minecraft's LanguageManager: the available languages and the selected one.
package net.minecraft.client.resources.language;

import java.util.SortedMap;
import java.util.TreeMap;

import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.ResourceManager;

public class LanguageManager {
    private final SortedMap<String, LanguageInfo> idiomas = new TreeMap<>();
    private String selecionado;

    public LanguageManager(String selecionado) {
        this.selecionado = selecionado;
        // Only these two languages exist here, while the game lists every language found in its
        // loaded resource packs.
        idiomas.put("en_us", new LanguageInfo("United States", "English", false));
        idiomas.put("pt_br", new LanguageInfo("Brasil", "Português", false));
    }

    public String getSelected() { return selecionado; }

    public void setSelected(String codigo) { selecionado = codigo; }

    public SortedMap<String, LanguageInfo> getLanguages() { return idiomas; }

    /** Reloads the translation tables for the selected language. */
    public void onResourceManagerReload(ResourceManager recursos) {
        Language.carregar(selecionado);
    }
}
