// Part of the host example: Mixin's global properties, kept in a map (Mixin's
// IGlobalPropertyService, registered in META-INF/services).
package hospedeiro;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

public class PropriedadesGlobais implements IGlobalPropertyService {
    /**
     * Keys compare by name, so two resolveKey calls with the same name reach the same value.
     */
    private record Chave(String nome) implements IPropertyKey {
    }

    private final Map<IPropertyKey, Object> valores = new HashMap<>();

    @Override
    public IPropertyKey resolveKey(String nome) { return new Chave(nome); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey chave) { return (T) valores.get(chave); }

    @Override
    public void setProperty(IPropertyKey chave, Object valor) { valores.put(chave, valor); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey chave, T padrao) { return (T) valores.getOrDefault(chave, padrao); }

    @Override
    public String getPropertyString(IPropertyKey chave, String padrao) {
        Object v = valores.get(chave);
        return v == null ? padrao : v.toString();
    }
}
