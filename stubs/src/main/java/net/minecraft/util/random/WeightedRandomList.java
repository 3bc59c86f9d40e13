// Stand-in for Minecraft's WeightedRandomList: a list drawn from by weight.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> itens;
    private final int pesoTotal;

    private WeightedRandomList(List<E> itens) {
        this.itens = List.copyOf(itens);
        // Minecraft throws when the weights sum past Integer.MAX_VALUE; this int sum wraps
        // instead.
        this.pesoTotal = itens.stream().mapToInt(e -> e.getWeight().asInt()).sum();
    }

    @SafeVarargs
    public static <E extends WeightedEntry> WeightedRandomList<E> create(E... itens) {
        return new WeightedRandomList<>(List.of(itens));
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> create(List<E> itens) {
        return new WeightedRandomList<>(itens);
    }

    public List<E> unwrap() { return itens; }

    public boolean isEmpty() { return itens.isEmpty(); }

    public Optional<E> getRandom(RandomSource aleatorio) {
        if (pesoTotal <= 0) return Optional.empty();
        int sorteio = aleatorio.nextInt(pesoTotal);
        for (E e : itens) {
            sorteio -= e.getWeight().asInt();
            if (sorteio < 0) return Optional.of(e);
        }
        return Optional.empty();
    }
}
