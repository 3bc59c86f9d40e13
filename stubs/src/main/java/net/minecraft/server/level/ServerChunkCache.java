// Stand-in for Minecraft's ServerChunkCache: hands out the generator and the spawner's last state.
package net.minecraft.server.level;

import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class ServerChunkCache {
    private final ChunkGenerator gerador;
    private NaturalSpawner.SpawnState ultimoEstado;

    public ServerChunkCache(ServerLevel nivel) {
        this.gerador = new ChunkGenerator(nivel);
    }

    public ChunkGenerator getGenerator() { return gerador; }
    public NaturalSpawner.SpawnState getLastSpawnState() { return ultimoEstado; }
    public void definirUltimoEstado(NaturalSpawner.SpawnState estado) { ultimoEstado = estado; }
}
