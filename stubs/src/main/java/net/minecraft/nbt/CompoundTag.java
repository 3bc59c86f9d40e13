// Stand-in for Minecraft's CompoundTag: named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> valores = new HashMap<>();

    public void putBoolean(String chave, boolean valor) { valores.put(chave, valor); }

    public boolean getBoolean(String chave) { return Boolean.TRUE.equals(valores.get(chave)); }
}
