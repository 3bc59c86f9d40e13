// Stand-in for Minecraft's Holder: a registry entry with its key and tags.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(TagKey<T> tag);

    default boolean is(ResourceKey<T> chave) {
        return unwrapKey().map(k -> k == chave).orElse(false);
    }

    static <T> Holder<T> direct(T valor) {
        return new Direct<>(valor);
    }

    record Direct<T>(T value) implements Holder<T> {
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
        public boolean is(TagKey<T> tag) { return false; }
    }

    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> chave;
        private final T valor;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> chave, T valor) {
            this.chave = chave;
            this.valor = valor;
        }

        public ResourceKey<T> key() { return chave; }
        /**
         * Always returns the stored value, unlike the game's Holder.Reference, which throws when
         * its value is read before the entry is bound.
         */
        public T value() { return valor; }
        public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(chave); }
        public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        /** The stand-in's way to put the entry in a tag. */
        public Reference<T> comTag(TagKey<T> tag) {
            tags.add(tag);
            return this;
        }

        @Override
        public String toString() { return "Reference{" + chave + "}"; }
    }
}
