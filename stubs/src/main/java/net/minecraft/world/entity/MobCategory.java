// Stand-in for Minecraft's MobCategory: spawn categories with their per-chunk caps.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER("monster", 70, false),
    CREATURE("creature", 10, true),
    AMBIENT("ambient", 15, true),
    AXOLOTLS("axolotls", 5, true),
    UNDERGROUND_WATER_CREATURE("underground_water_creature", 5, true),
    WATER_CREATURE("water_creature", 5, true),
    WATER_AMBIENT("water_ambient", 20, true),
    MISC("misc", -1, true);

    private final String nome;
    private final int max;
    private final boolean amigavel;

    MobCategory(String nome, int max, boolean amigavel) {
        this.nome = nome;
        this.max = max;
        this.amigavel = amigavel;
    }

    public String getName() { return nome; }

    public int getMaxInstancesPerChunk() { return max; }

    public boolean isFriendly() { return amigavel; }

    /** Creatures only spawn on the slow (every 400 ticks) cycle, as in the game. */
    public boolean isPersistent() { return this == CREATURE; }
}
