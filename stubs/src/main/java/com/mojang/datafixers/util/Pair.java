// Stand-in for Mojang's DataFixerUpper Pair.
package com.mojang.datafixers.util;

/**
 * Equality is identity here, while DataFixerUpper's Pair compares both parts.
 */
public class Pair<F, S> {
    private final F primeiro;
    private final S segundo;

    public Pair(F primeiro, S segundo) {
        this.primeiro = primeiro;
        this.segundo = segundo;
    }

    public static <F, S> Pair<F, S> of(F primeiro, S segundo) { return new Pair<>(primeiro, segundo); }

    public F getFirst() { return primeiro; }
    public S getSecond() { return segundo; }
}
