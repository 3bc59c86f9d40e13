// Stand-in for Minecraft's HolderSet: a fixed list of registry entries.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    boolean contains(Holder<T> holder);

    @SafeVarargs
    static <T> Direct<T> direct(Holder<T>... holders) {
        return new Direct<>(List.of(holders));
    }

    class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> holders;

        public Direct(List<Holder<T>> holders) { this.holders = holders; }

        public Stream<Holder<T>> stream() { return holders.stream(); }
        public boolean contains(Holder<T> holder) { return holders.contains(holder); }
        public int size() { return holders.size(); }
        public Iterator<Holder<T>> iterator() { return holders.iterator(); }
    }
}
