/*
 * Drives the spawn test manager inside an integrated server, with one parameterized case for each
 * gate, and checks the list of gate states that the finished test reports. Each case names a mob
 * and a setup. The setup changes the world (game rule, difficulty, time or a full spawn state) and
 * calls the manager's hooks to record a selection, a space failure or a join. The order of steps
 * matters: the test is started before the setup records anything, and the server tick that runs
 * the general checks comes after the setup, so it sees the altered world.
 */
package com.zalvinor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.NaturalSpawner;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The eight gates of a finished test (game rule, Peaceful, biome, mob cap, floor, light, space,
 * spawn): 0 not reached, 1 the first failing gate, 2 passed, 3 never selected. Most cases also
 * record failures that rank lower (space before light before floor), which must stay hidden.
 */
class PortasTest {

    /**
     * Runs once for the class, so the entity types and game rules that the cases read are set up
     * before the first case.
     */
    @BeforeAll
    static void iniciarJogo() {
        Bootstrap.bootStrap();
    }

    /** The monster count of the last spawn state at its cap (70 over one player's 289 chunks). */
    private static void capCheio(ServerLevel nivel) {
        // Monster count 70 in a state of 289 chunks puts monsters exactly at the vanilla cap of 70
        // per 289 chunks, so the mob cap gate fails.
        Object2IntOpenHashMap<MobCategory> contagens = new Object2IntOpenHashMap<>();
        contagens.put(MobCategory.MONSTER, 70);
        nivel.getChunkSource().definirUltimoEstado(new NaturalSpawner.SpawnState(289, contagens));
    }

    /**
     * Bundles a case: its display name, the mob type, the world setup and the eight expected
     * states in gate order.
     */
    private static Arguments caso(String nome, EntityType<?> tipo, Consumer<ServerLevel> preparar, Integer... portas) {
        return Arguments.of(nome, tipo, preparar, List.of(portas));
    }

    /**
     * In each case the expected list is 2 above the failing gate, 1 on it and 0 below it. Cases
     * that also inject a failure from a lower-ranked gate prove that the higher one wins. The last
     * three cases cover the spawn gate: a join gives eight 2s, no selection gives 3, and a
     * selection with no join gives 1.
     */
    static Stream<Arguments> casos() {
        return Stream.of(
                caso("regra de spawn desligada", EntityType.ZOMBIE, n -> {
                    // Peaceful and a space failure are set as well, yet only the first gate may
                    // read 1.
                    n.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(false, n.getServer());
                    n.getServer().setDifficulty(Difficulty.PEACEFUL, true);
                    GerenciadorTesteSpawn.registrarFalhaDeEspaco();
                }, 1, 0, 0, 0, 0, 0, 0, 0),
                caso("pacifico", EntityType.ZOMBIE, n -> {
                    // The rule stays on, so the Peaceful gate is the first to fail; the recorded
                    // space failure must stay hidden.
                    n.getServer().setDifficulty(Difficulty.PEACEFUL, true);
                    GerenciadorTesteSpawn.registrarFalhaDeEspaco();
                }, 2, 1, 0, 0, 0, 0, 0, 0),
                caso("fora do bioma, com o cap cheio", EntityType.HUSK, n -> {
                    // A husk at the plains spawn fails the biome gate first, so the full cap is
                    // never reached and reads 0.
                    capCheio(n);
                    GerenciadorTesteSpawn.registrarFalhaDeEspaco();
                }, 2, 2, 1, 0, 0, 0, 0, 0),
                caso("cap cheio", EntityType.ZOMBIE, n -> {
                    // The same full cap with a zombie, whose biome check passes, makes the cap
                    // gate the first failure.
                    capCheio(n);
                    GerenciadorTesteSpawn.registrarFalhaDeEspaco();
                }, 2, 2, 2, 1, 0, 0, 0, 0),
                caso("chao", EntityType.ZOMBIE, n -> GerenciadorTesteSpawn.registrarSelecao(false),
                        2, 2, 2, 2, 1, 0, 0, 0),
                caso("luz de dia, com falha de chao", EntityType.ZOMBIE, n -> {
                    // Daytime plus the floor failure from a non-passing selection: light is
                    // reported and floor reads 2, so a light failure outranks a floor failure.
                    n.setDayTime(6000);
                    GerenciadorTesteSpawn.registrarSelecao(false);
                }, 2, 2, 2, 2, 2, 1, 0, 0),
                caso("espaco, com falhas de luz e chao", EntityType.ZOMBIE, n -> {
                    // Adding a space failure moves the reported failure to space, and both light
                    // and floor then read 2.
                    n.setDayTime(6000);
                    GerenciadorTesteSpawn.registrarSelecao(false);
                    GerenciadorTesteSpawn.registrarFalhaDeEspaco();
                }, 2, 2, 2, 2, 2, 2, 1, 0),
                caso("nasceu um, apesar da regra desligada", EntityType.ZOMBIE, n -> {
                    // The join of a freshly created zombie counts as a spawn, and all eight gates
                    // read 2 even though the rule is off.
                    n.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(false, n.getServer());
                    GerenciadorTesteSpawn.noEntityJoinLevel(new EntityJoinLevelEvent(EntityType.ZOMBIE.create(n), n, false));
                }, 2, 2, 2, 2, 2, 2, 2, 2),
                caso("nenhuma posicao selecionada", EntityType.ZOMBIE, n -> { },
                        2, 2, 2, 2, 2, 2, 2, 3),
                caso("selecionada sem nascer", EntityType.ZOMBIE, n -> GerenciadorTesteSpawn.registrarSelecao(true),
                        2, 2, 2, 2, 2, 2, 2, 1));
    }

    /**
     * A fresh world at night with the player at the plains spawn; the test starts, the case sets
     * the world up and calls the hooks, then the first server tick runs the general checks.
     */
    @ParameterizedTest(name = "{0}")
    @MethodSource("casos")
    void primeiraPortaQueFalhaDecideOsEstados(String nome, EntityType<?> tipo, Consumer<ServerLevel> preparar, List<Integer> esperado) {
        // Each case builds a new integrated server and world, so a rule, difficulty or time set by
        // one case does not reach the next.
        Minecraft mc = Minecraft.getInstance();
        IntegratedServer servidor = new IntegratedServer();
        mc.abrirMundo(servidor, new GameProfile(UUID.randomUUID(), "Jogador"), GameType.SURVIVAL);
        ServerLevel nivel = servidor.overworld();
        // Tick 14000 is night, so the light gate passes unless a case sets the time back to day.
        nivel.setDayTime(14000);

        // Started before the setup, so the hooks that the setup calls are recorded against this
        // test.
        GerenciadorTesteSpawn.iniciarTeste(tipo, nome);
        preparar.accept(nivel);
        // One post tick, whose time supplier always answers true, runs the general checks against
        // the world as the setup left it.
        GerenciadorTesteSpawn.noTickDoServidor(new ServerTickEvent.Post(() -> true, servidor));

        // The whole list is compared, so both the order and the length of eight matter.
        assertEquals(esperado, GerenciadorTesteSpawn.finalizarTeste().estadosPortas());
    }
}
