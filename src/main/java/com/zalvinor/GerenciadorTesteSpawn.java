/*
 * Runs a timed natural-spawn test for one entity type in a singleplayer world and builds a result
 * report from it. iniciarTeste resets the shared static state and starts the test. While
 * testeAtivo is set, the server tick handler advances a seconds counter, saves each second's spawn
 * count and checks game-wide blockers. The join handler records each new entity of the tested
 * type, and callers report selected positions and rule or space failures through the registrar
 * methods. executarTickCliente shows progress on each client tick and closes the test when a
 * blocker is found; finalizarTeste turns the counters into an immutable DadosResultado.
 */
package com.zalvinor;

import com.zalvinor.client.ConfiguracoesMod;
import com.zalvinor.client.TeclasMod;
import com.zalvinor.client.TelaResultadoSpawn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "zalvinor")
public class GerenciadorTesteSpawn {

    /**
     * indice is the 1-based arrival order, and segundo is the elapsed-seconds value when the
     * entity joined, so mobs from the first partial second get 0.
     */
    public record RegistroMob(int indice, int segundo, double posX, double posY, double posZ) {}
    public record DadosMobCap(MobCategory categoria, int contagemAtual, int capMaximo, Map<EntityType<?>, Integer> contagemPorTipo) {}
    /**
     * totalTentativas is the larger of selected positions and spawned mobs, and estadosPortas
     * holds the eight gate states built by calcularEstadosPortas.
     */
    public record DadosResultado(
            EntityType<?> tipo, String nomeMob, int segundosTestados,
            boolean tentouGerar, boolean conseguiuGerar,
            int totalGerado, int totalTentativas,
            List<String> principaisFalhas, List<Integer> historicoGrafico,
            List<RegistroMob> mobsGerados, List<Integer> estadosPortas,
            DadosMobCap dadosMobCap
    ) {}

    /**
     * These flags are volatile because the server-thread handlers read them while the client
     * thread writes them in iniciarTeste and finalizarTeste.
     */
    private static volatile boolean testeAtivo = false;
    private static volatile EntityType<?> tipoMobAtual = null;
    private static String nomeMobAtual = "";
    /**
     * This only becomes true in finalizarTeste, so the key cannot reopen a result while a test is
     * still running.
     */
    private static boolean abrirResultadoNaTecla = false;
    private static DadosResultado ultimoResultado = null;

    private static final AtomicInteger segundosDecorridos = new AtomicInteger(0);
    /**
     * Only the server tick handler counts these ticks; every 20 of them make one elapsed second.
     */
    private static int contadorTicksServidor = 0;

    /**
     * totalSelecionados counts positions reported through registrarSelecao, and
     * sucessosDesteSegundo is the spawn count for the current second, emptied into
     * historicoGrafico on each second boundary.
     */
    private static final AtomicInteger totalSelecionados = new AtomicInteger(0);
    private static final AtomicInteger totalSpawns = new AtomicInteger(0);
    private static final AtomicInteger sucessosDesteSegundo = new AtomicInteger(0);

    /**
     * The keys are translation keys for failure reasons. The counts rank the top failures, while
     * calcularEstadosPortas only checks whether a key is present.
     */
    private static final ConcurrentHashMap<String, AtomicInteger> contagemFalhas = new ConcurrentHashMap<>();
    /**
     * Each UUID is added only once, so an entity that fires the join event again is not counted
     * twice.
     */
    private static final Set<UUID> entidadesRegistradas = ConcurrentHashMap.newKeySet();
    private static final List<Integer> historicoGrafico = Collections.synchronizedList(new ArrayList<>());
    private static final List<RegistroMob> listaMobsGerados = Collections.synchronizedList(new ArrayList<>());

    private static int ticksPausaProgresso = 0;
    /**
     * The server tick sets this when a game-wide blocker makes the test pointless, and the next
     * client tick reads it and clears it.
     */
    private static volatile boolean encerrarAutomaticamente = false;

    public static boolean isTesteEmAndamento() { return testeAtivo; }
    public static EntityType<?> getTipoMobAtual() { return tipoMobAtual; }
    public static int obterSegundosDecorridos() { return segundosDecorridos.get(); }
    /**
     * Both parts are needed: the flag shows a test has finished, and the stored result must exist
     * before a screen can show it.
     */
    public static boolean deveAbrirResultadoNaTecla() { return abrirResultadoNaTecla && ultimoResultado != null; }
    public static void definirAbrirResultadoNaTecla(boolean abrir) { abrirResultadoNaTecla = abrir; }
    public static DadosResultado obterUltimoResultado() { return ultimoResultado; }

    /**
     * Every counter and collection is reset so nothing from a previous test leaks in. Reopening the
     * result with the key stays off until this test finishes.
     */
    public static void iniciarTeste(EntityType<?> tipo, String nomeMob) {
        TelaResultadoSpawn.resetarPosicaoOrigem();
        testeAtivo = true;
        abrirResultadoNaTecla = false;
        encerrarAutomaticamente = false;
        // tipoMobAtual is set before obterTempoMinimoAtual is called below, because the minimum
        // time shown in the start message depends on it.
        tipoMobAtual = tipo;
        nomeMobAtual = nomeMob;

        segundosDecorridos.set(0);
        contadorTicksServidor = 0;
        ticksPausaProgresso = 0;

        totalSelecionados.set(0);
        totalSpawns.set(0);
        sucessosDesteSegundo.set(0);

        contagemFalhas.clear();
        entidadesRegistradas.clear();
        historicoGrafico.clear();
        listaMobsGerados.clear();

        Minecraft mc = Minecraft.getInstance();
        if (ConfiguracoesMod.limparMobsAoIniciarTeste) {
            limparMobsAoRedor(mc);
        }

        if (mc.player != null) {
            int tempoMin = obterTempoMinimoAtual();
            String nomeTecla = TeclasMod.TECLA_ABRIR_TELA.getTranslatedKeyMessage().getString();
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.test_started", nomeMob, nomeTecla, tempoMin), false);
        }
    }

    private static void limparMobsAoRedor(Minecraft mc) {
        // Clearing works only with an integrated server; on a remote server or with no player,
        // nothing is removed.
        if (mc.player == null || mc.level == null || mc.getSingleplayerServer() == null) return;

        // The dimension and position are read on the client thread before the task is handed off,
        // so the server task uses the player's position at test start.
        ResourceKey<Level> dimensao = mc.player.level().dimension();
        BlockPos posicaoJogador = mc.player.blockPosition();

        // Entities are found and discarded inside a task run by the server's executor, not
        // directly from the client thread.
        mc.getSingleplayerServer().execute(() -> {
            ServerLevel sLevel = mc.getSingleplayerServer().getLevel(dimensao);
            if (sLevel != null) {
                // AABB of a BlockPos is a 1×1×1 cube, and inflating it by 192 on every side gives
                // a box 385 blocks across, centred on the player's block.
                AABB area = new AABB(posicaoJogador).inflate(192.0D);
                List<Mob> mobs = sLevel.getEntitiesOfClass(
                        Mob.class,
                        area,
                        m -> !m.hasCustomName() && !(m instanceof TamableAnimal pet && pet.isTame())
                );
                for (Mob mob : mobs) {
                    mob.discard();
                }
            }
        });
    }

    /**
     * Each call counts one selected position, and a position that failed the base-block check also
     * adds one floor failure.
     */
    public static void registrarSelecao(boolean passouNoBlocoBase) {
        totalSelecionados.incrementAndGet();
        if (!passouNoBlocoBase) {
            contagemFalhas.computeIfAbsent("gui.zalvinor.fail.floor", k -> new AtomicInteger(0)).incrementAndGet();
        }
    }

    /**
     * Each call overwrites the remaining pause and does not add to it; executarTickCliente counts
     * it down once per call.
     */
    public static void pausarMensagemProgresso(int ticks) { ticksPausaProgresso = ticks; }

    /**
     * The states are 0 not reached, 1 failed, 2 passed and 3 (gate 7 only) nothing selected. Gates
     * are checked in order and the first failing one stops the walk. For example, if only the
     * mob_cap key is present the list is [2,2,2,1,0,0,0,0].
     */
    private static List<Integer> calcularEstadosPortas(boolean conseguiuGerar, int totalGerado) {
        List<Integer> estados = new ArrayList<>(8);
        for (int i = 0; i < 8; i++) estados.add(0);

        // Any recorded spawn marks all eight gates as passed, whatever failures were counted.
        if (conseguiuGerar && totalGerado > 0) {
            for (int i = 0; i < 8; i++) estados.set(i, 2);
            return estados;
        }

        if (contagemFalhas.containsKey("gui.zalvinor.fail.gamerule")) { estados.set(0, 1); return estados; }
        estados.set(0, 2);

        if (contagemFalhas.containsKey("gui.zalvinor.fail.peaceful")) { estados.set(1, 1); return estados; }
        estados.set(1, 2);

        if (contagemFalhas.containsKey("gui.zalvinor.fail.biome") || contagemFalhas.containsKey("gui.zalvinor.fail.no_natural_spawn") || contagemFalhas.containsKey("gui.zalvinor.fail.dimension")) { estados.set(2, 1); return estados; }
        estados.set(2, 2);

        if (contagemFalhas.containsKey("gui.zalvinor.fail.mob_cap")) { estados.set(3, 1); return estados; }
        estados.set(3, 2);

        boolean falhouEspaco = contagemFalhas.containsKey("gui.zalvinor.fail.space") || contagemFalhas.containsKey("gui.zalvinor.fail.condition");
        boolean falhouLuz = contagemFalhas.containsKey("gui.zalvinor.fail.not_enough_light") || contagemFalhas.containsKey("gui.zalvinor.fail.too_much_light");
        boolean falhouChao = contagemFalhas.containsKey("gui.zalvinor.fail.floor") || contagemFalhas.containsKey("gui.zalvinor.fail.block_type") || contagemFalhas.containsKey("gui.zalvinor.fail.water") || contagemFalhas.containsKey("gui.zalvinor.fail.liquid");

        // Failure groups are ranked space, then light, then floor. With both space and light
        // failures, gates 4 and 5 pass and gate 6 fails, while a floor-only failure marks gate 4
        // failed and leaves 5 and 6 at 0.
        if (falhouEspaco) { estados.set(4, 2); estados.set(5, 2); estados.set(6, 1); return estados; }
        if (falhouLuz) { estados.set(4, 2); estados.set(5, 1); return estados; }
        if (falhouChao) { estados.set(4, 1); return estados; }

        estados.set(4, 2); estados.set(5, 2); estados.set(6, 2);

        // This is reached only when nothing spawned and no failure key decided an earlier gate, so
        // gate 7 tells "no positions selected" (3) from "selected but none spawned" (1).
        if (totalSelecionados.get() == 0) {
            estados.set(7, 3);
        } else {
            estados.set(7, 1);
        }

        return estados;
    }

    /**
     * Categories other than monster, creature and the three water categories record nothing here.
     */
    public static void registrarFalhaDeRegra(EntityType<?> tipo, ServerLevelAccessor level, BlockPos pos) {
        if (tipo.getCategory() == MobCategory.MONSTER) {
            // For monsters, any local raw brightness above 0 counts as too much light; otherwise
            // the failure is filed under the generic condition key.
            if (level.getMaxLocalRawBrightness(pos) > 0) contagemFalhasSegura("gui.zalvinor.fail.too_much_light");
            else contagemFalhasSegura("gui.zalvinor.fail.condition");
        } else if (tipo.getCategory() == MobCategory.CREATURE) {
            // For creatures, the floor block is checked first, and the early return keeps a wrong
            // block from also being reported as a light problem.
            if (!level.getBlockState(pos.below()).is(BlockTags.ANIMALS_SPAWNABLE_ON)) { contagemFalhasSegura("gui.zalvinor.fail.block_type"); return; }
            if (level.getRawBrightness(pos, 0) < 9) contagemFalhasSegura("gui.zalvinor.fail.not_enough_light");
            else contagemFalhasSegura("gui.zalvinor.fail.condition");
        } else if (tipo.getCategory() == MobCategory.WATER_CREATURE || tipo.getCategory() == MobCategory.WATER_AMBIENT || tipo.getCategory() == MobCategory.UNDERGROUND_WATER_CREATURE) {
            // For water categories, a position without water is a water failure; if water is
            // present, the failure goes under the generic condition key.
            if (!level.isWaterAt(pos)) contagemFalhasSegura("gui.zalvinor.fail.water");
            else contagemFalhasSegura("gui.zalvinor.fail.condition");
        }
    }

    /**
     * computeIfAbsent creates the counter atomically, so two threads hitting a new key at the same
     * time still share one counter.
     */
    private static void contagemFalhasSegura(String chave) {
        contagemFalhas.computeIfAbsent(chave, k -> new AtomicInteger(0)).incrementAndGet();
    }

    public static void registrarFalhaDeEspaco() {
        contagemFalhas.computeIfAbsent("gui.zalvinor.fail.space", k -> new AtomicInteger(0)).incrementAndGet();
    }

    @SubscribeEvent
    public static void noEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!testeAtivo || tipoMobAtual == null) return;
        if (event.getEntity().getType() != tipoMobAtual) return;

        // Entities loaded back from saved chunks are ignored, so only newly added entities count
        // as spawns.
        if (event.loadedFromDisk()) return;

        Entity entity = event.getEntity();
        if (entidadesRegistradas.add(entity.getUUID())) {
            // indice is taken from the list size before adding, which makes the first recorded mob
            // number 1.
            listaMobsGerados.add(new RegistroMob(listaMobsGerados.size() + 1, segundosDecorridos.get(), entity.getX(), entity.getY(), entity.getZ()));
            totalSpawns.incrementAndGet();
            sucessosDesteSegundo.incrementAndGet();
        }
    }

    @SubscribeEvent
    public static void noTickDoServidor(ServerTickEvent.Post event) {
        if (!testeAtivo) return;

        contadorTicksServidor++;
        // The block runs on tick 1 and every 20th tick after it. On tick 1 only the blocker check
        // runs, so blockers show up at once; on tick 20 the seconds counter becomes 1 and the
        // first bucket is saved.
        if (contadorTicksServidor == 1 || contadorTicksServidor % 20 == 0) {
            if (contadorTicksServidor % 20 == 0) {
                segundosDecorridos.incrementAndGet();
                // getAndSet saves and resets the bucket in one atomic step, so a spawn counted
                // during the swap goes into one second or the next and is not lost.
                historicoGrafico.add(sucessosDesteSegundo.getAndSet(0));
            }
            verificarBloqueiosGeraisDoJogo();
        }
    }

    private static void verificarBloqueiosGeraisDoJogo() {
        Minecraft mc = Minecraft.getInstance();
        // The server-side check reads the client player's position and dimension, so it does
        // nothing without a player or an integrated server.
        if (mc.player == null || mc.getSingleplayerServer() == null || tipoMobAtual == null) return;

        ServerLevel serverLevel = mc.getSingleplayerServer().getLevel(mc.player.level().dimension());
        if (serverLevel == null) return;

        // With the doMobSpawning rule off, the test is flagged for automatic closing, and the
        // return skips the remaining checks for this run.
        if (!serverLevel.getGameRules().getBoolean(GameRules.RULE_DOMOBSPAWNING)) {
            contagemFalhas.computeIfAbsent("gui.zalvinor.fail.gamerule", k -> new AtomicInteger(0)).incrementAndGet();
            encerrarAutomaticamente = true; return;
        }

        // Peaceful difficulty blocks only the monster category; other categories go on to the
        // biome check.
        if (serverLevel.getDifficulty() == Difficulty.PEACEFUL && tipoMobAtual.getCategory() == MobCategory.MONSTER) {
            contagemFalhas.computeIfAbsent("gui.zalvinor.fail.peaceful", k -> new AtomicInteger(0)).incrementAndGet();
            encerrarAutomaticamente = true; return;
        }

        try {
            // The generator's spawn list for the biome and structures at the player's position
            // decides presence. Any exception is swallowed, so the biome check is then skipped for
            // this run.
            WeightedRandomList<MobSpawnSettings.SpawnerData> listaDeSpawns = serverLevel.getChunkSource().getGenerator().getMobsAt(serverLevel.getBiome(mc.player.blockPosition()), serverLevel.structureManager(), tipoMobAtual.getCategory(), mc.player.blockPosition());
            boolean presenteNoBioma = listaDeSpawns.unwrap().stream().anyMatch(d -> d.type == tipoMobAtual);
            if (!presenteNoBioma) contagemFalhas.computeIfAbsent("gui.zalvinor.fail.biome", k -> new AtomicInteger(0)).incrementAndGet();
        } catch (Exception ignored) {}

        try {
            NaturalSpawner.SpawnState spawnState = serverLevel.getChunkSource().getLastSpawnState();
            if (spawnState != null) {
                int contagemAtual = spawnState.getMobCategoryCounts().getInt(tipoMobAtual.getCategory());
                // The cap is the per-chunk maximum times the spawnable chunk count, divided by 289
                // in integer arithmetic. For example, a per-chunk value of 10 with 578 chunks
                // gives 20.
                int maximo = (tipoMobAtual.getCategory().getMaxInstancesPerChunk() * spawnState.getSpawnableChunkCount()) / 289;
                // Math.max(1, …) keeps a cap that rounds down to 0 from marking every run as
                // capped while the count is also 0.
                if (contagemAtual >= Math.max(1, maximo)) contagemFalhas.computeIfAbsent("gui.zalvinor.fail.mob_cap", k -> new AtomicInteger(0)).incrementAndGet();
            }
        } catch (Exception ignored) {}

        BlockPos posJogador = mc.player.blockPosition();
        BlockPos.MutableBlockPos posTeste = new BlockPos.MutableBlockPos(posJogador.getX(), posJogador.getY(), posJogador.getZ());

        // The position starts at the player's block. Ground-placed types and creatures are moved
        // to the top of the MOTION_BLOCKING_NO_LEAVES heightmap at the player's column before the
        // placement checks.
        SpawnPlacementType placement = SpawnPlacements.getPlacementType(tipoMobAtual);

        if (placement == SpawnPlacementTypes.ON_GROUND || tipoMobAtual.getCategory() == MobCategory.CREATURE) {
            int chaoY = serverLevel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, posJogador.getX(), posJogador.getZ());
            posTeste.set(posJogador.getX(), chaoY, posJogador.getZ());
        }

        // Only the first matching branch records a failure. In-water types need water at the test
        // position, and ground types must not be standing in water there.
        if (placement == SpawnPlacementTypes.IN_WATER && !serverLevel.isWaterAt(posTeste)) { contagemFalhas.computeIfAbsent("gui.zalvinor.fail.water", k -> new AtomicInteger(0)).incrementAndGet(); }
        else if (placement == SpawnPlacementTypes.ON_GROUND && serverLevel.isWaterAt(posTeste)) { contagemFalhas.computeIfAbsent("gui.zalvinor.fail.liquid", k -> new AtomicInteger(0)).incrementAndGet(); }
        else if (tipoMobAtual.getCategory() == MobCategory.CREATURE) {
            BlockPos posAbaixo = posTeste.below();
            if (!serverLevel.getBlockState(posAbaixo).is(BlockTags.ANIMALS_SPAWNABLE_ON)) contagemFalhas.computeIfAbsent("gui.zalvinor.fail.block_type", k -> new AtomicInteger(0)).incrementAndGet();
            else {
                // As in registrarFalhaDeRegra, raw brightness below 9 counts as not enough light;
                // the sky darkening at night is not subtracted.
                if (serverLevel.getRawBrightness(posTeste, 0) < 9) contagemFalhas.computeIfAbsent("gui.zalvinor.fail.not_enough_light", k -> new AtomicInteger(0)).incrementAndGet();
            }
        } else if (tipoMobAtual.getCategory() == MobCategory.MONSTER) {
            // Monsters fail on any block light, or on sky light above 7 while it is day; at night,
            // sky light alone never counts here.
            int luzBloco = serverLevel.getBrightness(LightLayer.BLOCK, posTeste);
            int luzCeu = serverLevel.getBrightness(LightLayer.SKY, posTeste);
            if (luzBloco > 0 || (serverLevel.isDay() && luzCeu > 7)) contagemFalhas.computeIfAbsent("gui.zalvinor.fail.too_much_light", k -> new AtomicInteger(0)).incrementAndGet();
        }
    }

    /**
     * On each call, a pending automatic close is handled first, then any progress pause, and only
     * after that the action-bar progress message.
     */
    public static void executarTickCliente() {
        if (!testeAtivo) return;
        Minecraft mc = Minecraft.getInstance();

        if (encerrarAutomaticamente) {
            // The flag is cleared before finishing, so the failure sound and result screen come up
            // only once per blocked test.
            encerrarAutomaticamente = false;
            DadosResultado resultado = finalizarTeste();
            if (mc.player != null) mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
            mc.setScreen(new TelaResultadoSpawn(resultado));
            return;
        }

        if (ticksPausaProgresso > 0) { ticksPausaProgresso--; return; }

        if (mc.player != null) {
            int seg = segundosDecorridos.get();
            int minSeg = obterTempoMinimoAtual();
            // Before the minimum time the action bar shows progress against the target; after it,
            // it shows the key that opens the result.
            if (seg < minSeg) mc.player.displayClientMessage(Component.translatable("message.zalvinor.testing_progress", nomeMobAtual, seg, minSeg), true);
            else {
                // Captura o nome da tecla configurada dinamicamente
                String nomeTecla = TeclasMod.TECLA_ABRIR_TELA.getTranslatedKeyMessage().getString();
                mc.player.displayClientMessage(Component.translatable("message.zalvinor.testing_ready", nomeMobAtual, seg, nomeTecla), true);
            }
        }
    }

    public static DadosResultado finalizarTeste() {
        // The test is stopped before the snapshot is built, so the server handlers stop adding to
        // the collections being copied.
        testeAtivo = false;
        abrirResultadoNaTecla = true;
        encerrarAutomaticamente = false;

        // Failure keys are sorted by count, highest first, and the first three are kept. Keys with
        // equal counts come in the ConcurrentHashMap's iteration order.
        List<String> principaisFalhas = contagemFalhas.entrySet().stream().sorted((e1, e2) -> Integer.compare(e2.getValue().get(), e1.getValue().get())).limit(3).map(Map.Entry::getKey).toList();

        // The spawn total is the size of the recorded mob list; this count decides conseguiu.
        int totalGeradosFinal = listaMobsGerados.size();
        boolean conseguiu = totalGeradosFinal > 0;
        // tentou is true when any position was selected or any mob spawned, so a spawn with no
        // reported selections still counts as an attempt.
        boolean tentou = totalSelecionados.get() > 0 || conseguiu;

        List<Integer> estadosPortas = calcularEstadosPortas(conseguiu, totalGeradosFinal);

        Minecraft mc = Minecraft.getInstance();
        // Without an integrated server or a player, the level is null and capturarDadosMobCap
        // returns its empty MISC placeholder.
        ServerLevel sLevel = (mc.getSingleplayerServer() != null && mc.player != null)
                ? mc.getSingleplayerServer().getLevel(mc.player.level().dimension())
                : null;
        DadosMobCap dadosMobCap = capturarDadosMobCap(tipoMobAtual, sLevel);

        ultimoResultado = new DadosResultado(
                tipoMobAtual, nomeMobAtual, segundosDecorridos.get(),
                tentou, conseguiu, totalGeradosFinal, Math.max(totalSelecionados.get(), totalGeradosFinal),
                principaisFalhas, new ArrayList<>(historicoGrafico), new ArrayList<>(listaMobsGerados),
                estadosPortas, dadosMobCap
        );
        return ultimoResultado;
    }

    /**
     * Creatures need 20 seconds before the test can be closed; every other category, and no type
     * at all, needs 5.
     */
    public static int obterTempoMinimoAtual() {
        if (tipoMobAtual != null && tipoMobAtual.getCategory() == MobCategory.CREATURE) return 20;
        return 5;
    }

    public static boolean podeFinalizarTeste() {
        return segundosDecorridos.get() >= obterTempoMinimoAtual();
    }
    public static String getNomeMobAtual() { return nomeMobAtual; }

    /**
     * The cap and count come from the level's last spawn state when it exists. Otherwise the cap
     * falls back to the category's per-chunk maximum and the count is taken from living entities
     * of the category.
     */
    public static DadosMobCap capturarDadosMobCap(EntityType<?> tipo, ServerLevel serverLevel) {
        if (tipo == null || serverLevel == null) {
            return new DadosMobCap(MobCategory.MISC, 0, 0, Collections.emptyMap());
        }

        MobCategory categoria = tipo.getCategory();

        // Tenta obter o cap real via SpawnState
        int contagemAtual = 0;
        int capMaximo = 0;

        NaturalSpawner.SpawnState spawnState =
                serverLevel.getChunkSource().getLastSpawnState();
        if (spawnState != null) {
            contagemAtual = spawnState.getMobCategoryCounts().getInt(categoria);
            // Like the blocker check, the cap is clamped to at least 1, which gives 1 when the
            // spawnable chunk count is 0.
            capMaximo = Math.max(1, (categoria.getMaxInstancesPerChunk() * spawnState.getSpawnableChunkCount()) / 289);
        } else {
            // Fallback: usa valor bruto da categoria
            capMaximo = categoria.getMaxInstancesPerChunk();
        }

        // Conta por tipo todas as entidades vivas da categoria no mundo
        Map<EntityType<?>, Integer> mapaContagem = new LinkedHashMap<>();
        // Every entity in the level is scanned, and each living one in the category adds 1 to its
        // type's entry.
        for (Entity entidade : serverLevel.getAllEntities()) {
            if (entidade.isAlive() && entidade.getType().getCategory() == categoria) {
                mapaContagem.merge(entidade.getType(), 1, Integer::sum);
            }
        }

        // Se o SpawnState não retornou contagem válida, usa a contagem do mundo
        int totalMundo = mapaContagem.values().stream().mapToInt(Integer::intValue).sum();
        // The entity total replaces the spawn-state count only when that count is 0, so a non-zero
        // spawn-state count is kept even if it differs from the total.
        if (contagemAtual == 0 && totalMundo > 0) contagemAtual = totalMundo;

        // Ordena do mais numeroso para o menos numeroso
        Map<EntityType<?>, Integer> ordenado = mapaContagem.entrySet().stream()
                .sorted((a, b) -> Integer.compare(b.getValue(), a.getValue()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (a, b) -> a, LinkedHashMap::new));

        // The map passed on is a LinkedHashMap built from entries sorted by count, so iteration
        // runs from the largest count to the smallest.
        return new DadosMobCap(categoria, contagemAtual, capMaximo, ordenado);
    }

    /**
     * This follows the same rule as obterTempoMinimoAtual but for any given type; a null type gets
     * 5 seconds.
     */
    public static int obterTempoMinimoParaTipo(EntityType<?> tipo) {
        if (tipo == null) return 5;
        if (tipo.getCategory() == MobCategory.CREATURE) return 20;
        return 5;
    }
}
