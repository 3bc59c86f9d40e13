// Stand-in for Minecraft's Biome: here only its spawn settings.
package net.minecraft.world.level.biome;

public class Biome {
    private final MobSpawnSettings spawns;

    public Biome(MobSpawnSettings spawns) {
        this.spawns = spawns;
    }

    public MobSpawnSettings getMobSettings() { return spawns; }
}
