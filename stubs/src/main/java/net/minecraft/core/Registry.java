// Stand-in for Minecraft's Registry: entries by id, in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> chave;
    private final Map<ResourceLocation, Holder.Reference<T>> porId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> porValor = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> chave) {
        this.chave = chave;
    }

    /** The stand-in's registration; returns the new entry's holder. */
    public Holder.Reference<T> registrar(ResourceLocation id, T valor) {
        // Registration is never refused here, not even for a repeated id, whereas the game's
        // registries reject writes once they are frozen.
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(chave, id), valor);
        porId.put(id, holder);
        porValor.put(valor, holder);
        return holder;
    }

    public ResourceKey<? extends Registry<T>> key() { return chave; }

    public ResourceLocation getKey(T valor) {
        Holder.Reference<T> h = porValor.get(valor);
        return h == null ? null : h.key().location();
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> h = porId.get(id);
        return h == null ? null : h.value();
    }

    public T get(ResourceKey<T> chave) {
        return get(chave.location());
    }

    public boolean containsKey(ResourceLocation id) { return porId.containsKey(id); }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> chave) {
        return Optional.ofNullable(porId.get(chave.location()));
    }

    public Stream<Holder.Reference<T>> holders() { return porId.values().stream(); }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return porId.values().stream().collect(Collectors.toMap(Holder.Reference::key, Holder.Reference::value,
                (a, b) -> a, LinkedHashMap::new)).entrySet();
    }

    public Set<ResourceLocation> keySet() { return porId.keySet(); }

    public int size() { return porId.size(); }

    public Stream<T> stream() { return porValor.keySet().stream(); }

    @Override
    public Iterator<T> iterator() { return porValor.keySet().iterator(); }
}
