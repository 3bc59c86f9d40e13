// Stand-in for Minecraft's I18n: formatted text of the current language.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class I18n {
    public static String get(String chave, Object... args) {
        return Language.getInstance().formatar(chave, args);
    }
}
