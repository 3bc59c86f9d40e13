// Stand-in for Minecraft's MinecraftServer: the three levels, the players and the tasks queued
// for the server thread. tickServer is one server tick, with NeoForge's tick events.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.MundoPlano;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final RegistryAccess registros = new RegistryAccess().adicionar(MundoPlano.BIOMAS).adicionar(MundoPlano.ESTRUTURAS);
    private final LevelData dados = new LevelData();
    private final Map<ResourceKey<Level>, ServerLevel> niveis = new LinkedHashMap<>();
    private final PlayerList jogadores = new PlayerList(this);
    private final Queue<Runnable> tarefas = new ArrayDeque<>();

    public MinecraftServer() {
        for (ResourceKey<Level> d : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            niveis.put(d, new ServerLevel(this, d, dados));
        }
    }

    public RegistryAccess registryAccess() { return registros; }
    public ServerLevel getLevel(ResourceKey<Level> dimensao) { return niveis.get(dimensao); }
    public Iterable<ServerLevel> getAllLevels() { return niveis.values(); }
    public ServerLevel overworld() { return niveis.get(Level.OVERWORLD); }
    public PlayerList getPlayerList() { return jogadores; }
    public LevelData getWorldData() { return dados; }

    public void setDifficulty(Difficulty dificuldade, boolean forcar) {
        if (forcar || !dados.isDifficultyLocked()) dados.setDifficulty(dificuldade);
    }

    /** Queues the task for the start of the next server tick. */
    public void execute(Runnable tarefa) { tarefas.add(tarefa); }

    public void tickServer() {
        for (Runnable t; (t = tarefas.poll()) != null; ) t.run();
        for (ServerLevel nivel : niveis.values()) nivel.tick();
        // Unlike NeoForge, no ServerTickEvent.Pre or PlayerTickEvent.Pre is posted, and players
        // tick after ServerTickEvent.Post instead of inside their level's tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, this));
        for (ServerPlayer p : jogadores.getPlayers()) {
            p.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
        }
    }
}
