// Stand-in for Minecraft's MobCategory: spawn categories with their per-chunk caps.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER("monster", 70),
    CREATURE("creature", 10),
    AMBIENT("ambient", 15),
    UNDERGROUND_WATER_CREATURE("underground_water_creature", 5),
    WATER_CREATURE("water_creature", 5),
    WATER_AMBIENT("water_ambient", 20),
    MISC("misc", -1);

    private final String nome;
    private final int max;

    MobCategory(String nome, int max) {
        this.nome = nome;
        this.max = max;
    }

    public String getName() { return nome; }

    public int getMaxInstancesPerChunk() { return max; }

    /** Creatures only spawn on the slow (every 400 ticks) cycle, as in the game. */
    public boolean isPersistent() { return this == CREATURE; }
}
