// Stand-in for Minecraft's KeyMapping: a named key binding that counts its presses until consumed.
// Only mappings registered through RegisterKeyMappingsEvent react to the keyboard.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> REGISTRADAS = new ArrayList<>();

    private final String nome;
    private final IKeyConflictContext contexto;
    private final int tecla;
    private final String categoria;
    private int cliques;

    public KeyMapping(String nome, IKeyConflictContext contexto, InputConstants.Type tipo, int tecla, String categoria) {
        this.nome = nome;
        this.contexto = contexto;
        this.tecla = tecla;
        this.categoria = categoria;
    }

    public static void registrar(KeyMapping tecla) { REGISTRADAS.add(tecla); }

    /** A press of the key: every registered mapping active in the current context counts it. */
    public static void click(int tecla) {
        for (KeyMapping m : REGISTRADAS) {
            if (m.tecla == tecla && m.contexto.isActive()) m.cliques++;
        }
    }

    public boolean consumeClick() {
        if (cliques == 0) return false;
        cliques--;
        return true;
    }

    public String getName() { return nome; }
    public String getCategory() { return categoria; }

    /** Letters show as themselves. */
    public Component getTranslatedKeyMessage() {
        return tecla >= 'A' && tecla <= 'Z' ? Component.literal(String.valueOf((char) tecla))
                : Component.translatable("key.keyboard.unknown");
    }
}
