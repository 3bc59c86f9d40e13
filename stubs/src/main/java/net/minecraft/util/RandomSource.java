// Stand-in for Minecraft's RandomSource, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int limite);

    float nextFloat();

    double nextDouble();

    /**
     * Seeds from bare System.nanoTime(), where the game's create() mixes in a changing uniquifier.
     */
    static RandomSource create() {
        return create(System.nanoTime());
    }

    static RandomSource create(long semente) {
        Random r = new Random(semente);
        return new RandomSource() {
            public int nextInt(int limite) { return r.nextInt(limite); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
        };
    }
}
