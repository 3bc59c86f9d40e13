// Stand-in for Minecraft's Component: chat text, plain or translated. getString() looks the key
// up in the current language and returns the key itself when it is missing.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component extends FormattedText {
    /** This component's own text, without its siblings. */
    String textoProprio();

    java.util.List<Component> getSiblings();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(textoProprio());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    default MutableComponent copy() {
        MutableComponent m = new MutableComponent(this::textoProprio);
        getSiblings().forEach(m::append);
        return m;
    }

    static MutableComponent literal(String texto) {
        return new MutableComponent(() -> texto);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String chave) {
        return new MutableComponent(() -> Language.getInstance().getOrDefault(chave));
    }

    /** Component arguments are turned into their text; a format error gives the raw pattern. */
    static MutableComponent translatable(String chave, Object... args) {
        return new MutableComponent(() -> Language.getInstance().formatar(chave, args));
    }
}
