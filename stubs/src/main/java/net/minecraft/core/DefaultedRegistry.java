// Stand-in for Minecraft's DefaultedRegistry: unknown ids give the default entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> extends Registry<T> {
    private final ResourceLocation padrao;

    public DefaultedRegistry(ResourceKey<? extends Registry<T>> chave, String padrao) {
        super(chave);
        this.padrao = ResourceLocation.withDefaultNamespace(padrao);
    }

    @Override
    public T get(ResourceLocation id) {
        T valor = super.get(id);
        return valor != null || id.equals(padrao) ? valor : super.get(padrao);
    }
}
