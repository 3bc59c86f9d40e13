// Stand-in for Minecraft's RegistryAccess: the registries a level or server can see.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registros = new HashMap<>();

    public RegistryAccess adicionar(Registry<?> registro) {
        registros.put(registro.key(), registro);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> chave) {
        return Optional.ofNullable((Registry<E>) registros.get(chave));
    }
}
