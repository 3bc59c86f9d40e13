// Stand-in for Minecraft's ResourceKey: an id inside a named registry. Keys are interned, so ==
// holds between equal keys, as in the game.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> CHAVES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registro, ResourceLocation location) {
        return (ResourceKey<T>) CHAVES.computeIfAbsent(registro.location + " / " + location,
                k -> new ResourceKey<>(registro.location, location));
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        ResourceLocation raiz = ResourceLocation.withDefaultNamespace("root");
        return (ResourceKey<Registry<T>>) CHAVES.computeIfAbsent(raiz + " / " + location,
                k -> new ResourceKey<>(raiz, location));
    }

    public ResourceLocation location() { return location; }
    public ResourceLocation registry() { return registryName; }

    @Override
    public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
