// Stand-in for Minecraft's MutableComponent: a component that siblings can be appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class MutableComponent implements Component {
    private final Supplier<String> texto;
    private final List<Component> irmaos = new ArrayList<>();

    MutableComponent(Supplier<String> texto) {
        this.texto = texto;
    }

    @Override
    public String textoProprio() { return texto.get(); }

    @Override
    public List<Component> getSiblings() { return irmaos; }

    public MutableComponent append(Component c) {
        irmaos.add(c);
        return this;
    }

    public MutableComponent append(String s) { return append(Component.literal(s)); }

    /**
     * Gives plain text, whereas the game's component prints a debug form with its contents and
     * style.
     */
    @Override
    public String toString() { return getString(); }
}
