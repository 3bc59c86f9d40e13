/*
 * Shows the outcome of one spawn test for a single entity type: a posed preview of that entity,
 * yes/no and count lines, a per-second line chart that can be swapped for a scrollable diagnosis
 * text, and a side column of eight status slots read from the result's door states. init works out
 * the window position, builds the local diagnosis, gathers the biomes where the type can spawn and
 * creates the buttons. render then redraws everything each frame from the result plus a few
 * mutable fields. Teleport actions share static origin fields, so the first trip away saves the
 * player's spot and the return button restores it, even across new instances of this screen.
 * Clicks, scrolls, drags and key input go to GerenciadorAbasAmbiente first and reach this screen
 * only when it returns false; releases go to both.
 */
package com.zalvinor.client;

import com.zalvinor.GerenciadorTesteSpawn;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.lang.reflect.Field;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.animal.frog.Tadpole;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSpawnOverride;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Tela de resultado do teste de spawn: prévia do mob, estatísticas, gráfico ou diagnóstico,
 * botões de teleporte e painel lateral de portas.
 * Suporta temas claro e escuro.
 */
public class TelaResultadoSpawn extends Screen {

    // UI LAYOUT
    private static final int LARGURA_JANELA = 310;
    /**
     * Height shared by the main window and the door column; init centres it vertically with
     * (height - 224) / 2.
     */
    private static final int ALTURA_JANELA = 224;
    /**
     * Width of the door column, drawn right of the main window after a 4-pixel gap; init reserves
     * room for it only when the screen is at least 310 + 4 + 160 + 10 = 484 pixels wide.
     */
    private static final int LARGURA_PAINEL_PORTAS = 160;

    // Textura do checkbox das portas
    private static final ResourceLocation TEXTURA_CHECKBOX = ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/checkbox.png");
    
    // Texturas das bolinhas de estado
    private static final ResourceLocation TEXTURA_BOLINHA_CINZA = ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/bolinha.png");
    /**
     * State dots for the door slots: state 1 maps to red, 2 to green, 3 to yellow, and anything
     * else, including a missing entry, to the grey dot.
     */
    private static final ResourceLocation TEXTURA_BOLINHA_VERDE = ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/bolinhaverde.png");
    private static final ResourceLocation TEXTURA_BOLINHA_AMARELA = ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/bolinhaamarela.png");
    private static final ResourceLocation TEXTURA_BOLINHA_VERMELHA = ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/bolinhavermelha.png");
    
    /**
     * Arrow image, 8 by 7 pixels, drawn between one door slot and the next.
     */
    private static final ResourceLocation TEXTURA_SETA = ResourceLocation.fromNamespaceAndPath("zalvinor", "textures/gui/seta.png");

    /**
     * Test outcome read every frame; the retry, diagnosis and cap-detail actions pass it on as is.
     */
    private final GerenciadorTesteSpawn.DadosResultado resultado;

    // Cache das entidades usadas na prévia, para não recriá-las a cada quadro
    private final Map<EntityType<?>, LivingEntity> cacheEntidades = new HashMap<>();

    // Dados internos para teleporte
    public record EntradaBiomaValido(ResourceLocation id, String nome, int dimensao, int peso) {}
    /**
     * Biomes where the tested type can appear, unique by id and sorted by descending weight;
     * filled by carregarBiomasValidos and read by the biome teleport button and its tooltip.
     */
    private final List<EntradaBiomaValido> biomasValidosMob = new ArrayList<>();
    /**
     * When true and diagnosis text exists, the 186 by 78 chart box shows the scrollable text
     * instead of the line chart.
     */
    private boolean exibirPainelDiagnostico = false; // false por padrão para mostrar o gráfico inicialmente

    /**
     * Top-left corner of the main window, recomputed on every init; every other coordinate in this
     * screen is an offset from it, so a resize moves everything together.
     */
    private int posicaoX;
    private int posicaoY;
    /**
     * Position in resultado.mobsGerados() shown on the teleport button; atualizarBotoesTeleporte
     * wraps it back into range and mudarMobTeleporte steps it with modular arithmetic.
     */
    private int indiceMobSelecionado = 0; // Índice do registro de spawn detalhado [segundo, indice]

    // Referências para posicionamento dinâmico
    private Button botaoVoltarCatalogo;
    /**
     * Button references are kept so render can test hover for the tooltip chain and
     * atualizarLayoutBotoesInferiores can resize the bottom row after creation.
     */
    private Button botaoAjuda;
    private Button botaoFechar;
    private Button botaoSetaEsqMob;
    private Button botaoTeleportar;
    private Button botaoSetaDirMob;
    private Button botaoRefazerTeste;
    private Button botaoRetornarOrigem;
    private Button botaoTeleportarBioma;
    
    // Controle "Tipo Ida e Volta" entre catálogo e teleporte do resultado
    private static boolean temPosicaoOrigem = false;
    /**
     * Saved position, facing and dimension of the player before the first teleport. These fields
     * are static, so the spot survives closing and reopening result screens; they are only read
     * while temPosicaoOrigem is true.
     */
    private static double origemX, origemY, origemZ;
    private static float origemYRot, origemXRot;
    /**
     * Dimension of the saved spot; the return trip falls back to the Overworld when it is null or
     * the server cannot resolve it.
     */
    private static ResourceKey<Level> origemDimensao;

    // IA UI
    private Button botaoIa;
    /**
     * Text for the diagnosis panel: the local diagnosis built in init, a loading message while a
     * query runs, or whatever text the query callback delivers.
     */
    private String resultadoIa = null;
    /**
     * Blocks a second query while one is pending; cleared on the client thread when the callback
     * arrives, or by executarDiagnosticoLocal.
     */
    private boolean consultandoIa = false;
    /**
     * Pixels the diagnosis text is scrolled down; mouseScrolled changes it freely and
     * renderizarPainelIa clamps it into the valid range before drawing.
     */
    private double progressoRolagemIa = 0.0;

    /**
     * Only stores the result; layout, biome lookup and widgets wait for init, which runs once the
     * screen has a size and a client reference.
     */
    public TelaResultadoSpawn(GerenciadorTesteSpawn.DadosResultado resultado) {
        super(Component.translatable("gui.zalvinor.result_screen_title"));
        this.resultado = resultado;
    }

    /**
     * Reseta o estado de "origem" para que o próximo teleporte
     * seja tratado como uma nova ida (e não uma volta).
     */
    public static void resetarPosicaoOrigem() {
        // Only the flag is cleared; the old coordinates stay in the fields but nothing reads them
        // while the flag is false.
        temPosicaoOrigem = false;
    }

    /**
     * Remove acentos de uma string para facilitar a comparação 
     * entre nomes localizados (ex: "Javali") e caminhos de IDs (ex: "javali").
     */
    private static String removerAcentos(String texto) {
        // A null name becomes an empty string, so the contains checks in the preview run on a real
        // string.
        if (texto == null) return "";
        // NFD splits each accented letter into a base letter followed by combining marks, e.g. "ü"
        // becomes "u" plus a diaeresis mark.
        String normalizado = Normalizer.normalize(texto, Normalizer.Form.NFD);
        // Removing every mark character and lowercasing with the root locale turns "Rütia" into
        // "rutia", so display names compare against id paths regardless of the player's language.
        return normalizado.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Runs on first show and again on every resize, so all positions are derived here from width
     * and height, the biome list is rebuilt and the widgets are created again.
     */
    @Override
    protected void init() {
        // Main window, 4-pixel gap and door column side by side: 310 + 4 + 160 = 474 pixels.
        int larguraTotalConjunto = LARGURA_JANELA + 4 + LARGURA_PAINEL_PORTAS;

        // With at least 10 spare pixels the whole pair is centred; e.g. width 600 gives posicaoX =
        // (600 - 474) / 2 = 63.
        if (this.width >= larguraTotalConjunto + 10) {
            this.posicaoX = (this.width - larguraTotalConjunto) / 2;
        } else {
            // Narrower screens centre only the main window, keeping at least 2 pixels of left
            // margin, so the door column may run past the right edge.
            this.posicaoX = Math.max(2, (this.width - LARGURA_JANELA) / 2);
        }

        // Vertical centring of the 224-pixel window; e.g. height 300 gives posicaoY = (300 - 224)
        // / 2 = 38.
        this.posicaoY = (this.height - ALTURA_JANELA) / 2;

        // The right column starts 114 pixels in, past the 96-wide preview box at offset 10 and an
        // 8-pixel gap; the detail lines, chart, teleport row and retry row all share this x and
        // the 186 width.
        int xGrafico = posicaoX + 114;
        int larguraGrafico = 186;

        // Gera o diagnóstico local síncrono para que ele esteja pronto instantaneamente
        this.resultadoIa = ClienteIaDiagnostico.gerarDiagnosticoLocal(this.resultado);
        // Reset on each init, so a resize always brings back the chart even if the diagnosis was
        // showing.
        this.exibirPainelDiagnostico = false; // Sempre inicia mostrando o gráfico/estatísticas

        // Carrega os biomas válidos para o mob
        carregarBiomasValidos();

        // ---- Botão Voltar seta ← canto superior esquerdo ----
        this.botaoVoltarCatalogo = this.addRenderableWidget(Button.builder(Component.literal("←"), b -> voltarAoCatalogo())
                .bounds(posicaoX + 4, posicaoY + 5, 14, 13)
                .build());

        // Top-right icons are laid out from the right edge inward, 16 pixels apart: AI at -50,
        // help at -34 and close at -18, each 14 by 13.
        this.botaoIa = this.addRenderableWidget(Button.builder(Component.literal("✨"), b -> consultarIa())
                .bounds(posicaoX + LARGURA_JANELA - 50, posicaoY + 5, 14, 13)
                .build());

        this.botaoAjuda = this.addRenderableWidget(Button.builder(Component.literal("?"), b -> abrirAjuda())
                .bounds(posicaoX + LARGURA_JANELA - 34, posicaoY + 5, 14, 13)
                .build());

        this.botaoFechar = this.addRenderableWidget(Button.builder(Component.literal("§c✕"), b -> onClose())
                .bounds(posicaoX + LARGURA_JANELA - 18, posicaoY + 5, 14, 13)
                .build());

        // Botão de Teleporte para Bioma Destino (Esquerda Inferior)
        this.botaoTeleportarBioma = this.addRenderableWidget(Button.builder(Component.translatable("gui.zalvinor.tp_biome_button"), b -> teletransportarParaBiomaValido())
                .bounds(posicaoX + 10, posicaoY + 192, 96, 20)
                .build());
        
        // Disabled when no biome qualified. carregarBiomasValidos ran before this button was
        // created, so its own null-guarded update could not reach the new button and the state is
        // set here.
        if (biomasValidosMob.isEmpty()) {
            this.botaoTeleportarBioma.active = false;
        } else {
            this.botaoTeleportarBioma.active = true;
        }

        // ---- Botões de Teleporte de Mobs (abaixo do gráfico) ----
        this.botaoSetaEsqMob = this.addRenderableWidget(Button.builder(Component.literal("<"), b -> mudarMobTeleporte(-1))
                .bounds(xGrafico, posicaoY + 168, 18, 18)
                .build());

        // Starts with an empty label; atualizarBotoesTeleporte fills it in once all three teleport
        // buttons exist.
        this.botaoTeleportar = this.addRenderableWidget(Button.builder(Component.empty(), b -> teleportarParaMobSelecionado())
                .bounds(xGrafico + 20, posicaoY + 168, larguraGrafico - 40, 18)
                .build());

        // The arrows flank the 146-wide teleport button: left arrow at xGrafico, teleport button
        // at xGrafico + 20, right arrow at xGrafico + 168, leaving 2-pixel gaps.
        this.botaoSetaDirMob = this.addRenderableWidget(Button.builder(Component.literal(">"), b -> mudarMobTeleporte(1))
                .bounds(xGrafico + larguraGrafico - 18, posicaoY + 168, 18, 18)
                .build());

        // Must come after all three teleport buttons are created, because it dereferences each of
        // them.
        atualizarBotoesTeleporte();

        // ---- Linha inferior (Refazer Teste e Retorno) ----
        this.botaoRefazerTeste = this.addRenderableWidget(Button.builder(Component.translatable("gui.zalvinor.retry_test"), b -> refazerTeste())
                .bounds(xGrafico, posicaoY + 192, larguraGrafico, 20)
                .build());

        // Placed over the right end of the retry button; atualizarLayoutBotoesInferiores either
        // hides it or shrinks the retry button to make room.
        this.botaoRetornarOrigem = this.addRenderableWidget(Button.builder(Component.empty(), b -> retornarParaPosicaoInicial())
                .bounds(xGrafico + larguraGrafico - 18, posicaoY + 192, 18, 20)
                .build());

        // Applies the width and visibility that depend on the saved origin to the bottom row,
        // which was just created full width.
        atualizarLayoutBotoesInferiores();
    }

    /**
     * Carrega e valida os biomas disponíveis no mundo atual de onde este mob específico
     * pode gerar, a partir dos spawns dos biomas, das origens especiais e das estruturas.
     */
    private void carregarBiomasValidos() {
        // Cleared first because init, and so this method, runs again on every resize.
        this.biomasValidosMob.clear();
        // Returning here leaves the list empty, which keeps the biome teleport button disabled.
        if (minecraft == null || resultado == null || resultado.tipo() == null) return;

        Minecraft mc = minecraft;
        EntityType<?> tipo = resultado.tipo();
        
        // The biome registry comes from the integrated server when one is running, otherwise from
        // the client level; with neither, the optional is empty and both the native and the
        // special-origin passes are skipped.
        Optional<Registry<Biome>> regBiomeOpt = mc.getSingleplayerServer() != null 
                ? mc.getSingleplayerServer().registryAccess().registry(Registries.BIOME)
                : (mc.level != null ? mc.level.registryAccess().registry(Registries.BIOME) : Optional.empty());

        if (regBiomeOpt.isPresent()) {
            Registry<Biome> regBiome = regBiomeOpt.get();
            
            // 1. Validar Biomas por Natural Spawns Nativos
            for (Map.Entry<ResourceKey<Biome>, Biome> entry : regBiome.entrySet()) {
                Biome biome = entry.getValue();
                int pesoTotal = 0;
                boolean spawnaAqui = false;
                
                // Sums the weight of every spawner entry for this type across all categories; e.g.
                // entries of weight 8 and 4 in two categories give pesoTotal 12.
                for (MobCategory cat : MobCategory.values()) {
                    List<MobSpawnSettings.SpawnerData> listaSpawns = biome.getMobSettings().getMobs(cat).unwrap();
                    for (MobSpawnSettings.SpawnerData spawnerData : listaSpawns) {
                        if (spawnerData.type == tipo) {
                            pesoTotal += spawnerData.getWeight().asInt();
                            spawnaAqui = true;
                        }
                    }
                }
                
                // spawnaAqui also keeps biomes whose matching entries have weight zero, which
                // pesoTotal alone would drop.
                if (spawnaAqui || pesoTotal > 0) {
                    // The holder may be null; adicionarBiomaSeValido then works out the dimension
                    // from the id path alone.
                    Holder<Biome> holder = regBiome.getHolder(entry.getKey()).orElse(null);
                    adicionarBiomaSeValido(entry.getKey().location(), holder, pesoTotal);
                }
            }
        }

        // 2. Validar Biomas por Parâmetros de Dimensão/Evento Customizados de Origem
        Level worldContext = (mc.getSingleplayerServer() != null) ? mc.getSingleplayerServer().overworld() : mc.level;
        // Special origins are looked up against the server Overworld when available, otherwise the
        // client level; each compatible biome is added with a fixed weight of 50.
        if (worldContext != null && regBiomeOpt.isPresent()) {
            Registry<Biome> regBiome = regBiomeOpt.get();
            GerenciadorSpawnEspecial.InfoOrigemEspecial origemEspecial = GerenciadorSpawnEspecial.obterOrigemEspecial(worldContext, tipo);
            if (origemEspecial != null && !origemEspecial.biomasCompativeis().isEmpty()) {
                for (ResourceLocation biomaId : origemEspecial.biomasCompativeis()) {
                    Holder.Reference<Biome> holderBiome = regBiome.getHolder(ResourceKey.create(Registries.BIOME, biomaId)).orElse(null);
                    // A biome already added by the native pass keeps its original weight, because
                    // adicionarBiomaSeValido ignores repeated ids.
                    adicionarBiomaSeValido(biomaId, holderBiome, 50);
                }
            }
        }

        // 3. Validar Biomas por Estruturas Customizadas
        Optional<Registry<Structure>> regStructOpt = mc.getSingleplayerServer() != null 
                ? mc.getSingleplayerServer().registryAccess().registry(Registries.STRUCTURE)
                : (mc.level != null ? mc.level.registryAccess().registry(Registries.STRUCTURE) : Optional.empty());

        // Structure pass: when a structure's spawn override in any category lists this type, every
        // biome that structure may generate in becomes a candidate.
        if (regStructOpt.isPresent()) {
            for (Map.Entry<ResourceKey<Structure>, Structure> structEntry : regStructOpt.get().entrySet()) {
                Structure struct = structEntry.getValue();
                for (MobCategory cat : MobCategory.values()) {
                    StructureSpawnOverride override = struct.spawnOverrides().get(cat);
                    if (override != null) {
                        // Weight of this type within one category's override; e.g. entries of
                        // weight 10 and 20 sum to 30.
                        int pesoStruct = override.spawns().unwrap().stream()
                                .filter(data -> data.type == tipo)
                                .mapToInt(data -> data.getWeight().asInt())
                                .sum();

                        // The anyMatch keeps overrides that list the type with zero weight, the
                        // same rule the native pass applies.
                        if (pesoStruct > 0 || override.spawns().unwrap().stream().anyMatch(d -> d.type == tipo)) {
                            for (Holder<Biome> holderBiome : struct.biomes()) {
                                // Biome holders without a registry key are skipped, since each
                                // entry needs an id.
                                ResourceLocation chave = holderBiome.unwrapKey().map(ResourceKey::location).orElse(null);
                                if (chave != null) {
                                    // At least 50, so structure biomes rank alongside special
                                    // origins; e.g. an override weight of 30 is stored as 50 and
                                    // one of 80 stays 80.
                                    adicionarBiomaSeValido(chave, holderBiome, Math.max(pesoStruct, 50));
                                }
                            }
                        }
                    }
                }
            }
        }

        // Ordena biomas do maior peso para o menor
        this.biomasValidosMob.sort((b1, b2) -> Integer.compare(b2.peso(), b1.peso()));
        
        // Null on the first init, because this runs before the button is created; init sets the
        // state itself after creating the button.
        if (this.botaoTeleportarBioma != null) {
            this.botaoTeleportarBioma.active = !biomasValidosMob.isEmpty();
        }
    }

    /**
     * The first source to add an id wins: a repeated id returns at once, so later passes cannot
     * change an entry's weight or dimension. The check is a linear scan of the current list.
     */
    private void adicionarBiomaSeValido(ResourceLocation chave, Holder<Biome> holder, int peso) {
        if (this.biomasValidosMob.stream().anyMatch(b -> b.id().equals(chave))) return;
        // Vanilla-style translation key, e.g. the id minecraft:plains gives
        // biome.minecraft.plains.
        String transKey = "biome." + chave.getNamespace() + "." + chave.getPath();
        Component comp = Component.translatable(transKey);
        String nome = comp.getString();
        // getString returns the key itself when no translation exists; the path is then prettified
        // instead, e.g. dark_forest becomes "Dark Forest".
        if (nome.equals(transKey)) {
            nome = formatarTextoBioma(chave.getPath());
        }
        
        // Dimension codes used throughout this screen: 0 Overworld, 1 Nether, 2 The End;
        // obterDimensaoAtual returns the same codes.
        int dim = 0; // Overworld
        String path = chave.getPath().toLowerCase(Locale.ROOT);
        // Nether is checked first and wins if both tests match; the tag test needs a holder, while
        // the substring tests only use the path.
        boolean isNether = (holder != null && holder.is(BiomeTags.IS_NETHER)) || path.contains("nether") || path.contains("crimson") || path.contains("warped") || path.contains("soul_sand") || path.contains("basalt");
        // Either the End tag on the holder or the substring "end" in the path files the biome
        // under The End.
        boolean isEnd = (holder != null && holder.is(BiomeTags.IS_END)) || path.contains("end");

        if (isNether) {
            dim = 1; // Nether
        } else if (isEnd) {
            dim = 2; // The End
        }
        
        this.biomasValidosMob.add(new EntradaBiomaValido(chave, nome, dim, peso));
    }

    /**
     * Underscores become spaces and each word gets its first letter upper-cased with the rest
     * kept, e.g. "snowy_taiga" gives "Snowy Taiga".
     */
    private static String formatarTextoBioma(String path) {
        String[] partes = path.replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String p : partes) {
            // Skips the empty pieces that doubled underscores produce, so "a__b" gives "A B" with
            // a single space.
            if (!p.isEmpty()) {
                sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(" ");
            }
        }
        // trim removes the space appended after the last word.
        return sb.toString().trim();
    }

    /**
     * Maps the client's current dimension to the 0/1/2 codes of EntradaBiomaValido; no level, or
     * any dimension other than Nether and End, counts as 0.
     */
    private int obterDimensaoAtual() {
        if (minecraft == null || minecraft.level == null) return 0;
        ResourceKey<Level> dim = minecraft.level.dimension();
        if (dim == Level.NETHER) return 1;
        if (dim == Level.END) return 2;
        return 0; // Overworld
    }

    /**
     * True in creative mode, with permission level 2, or on an integrated server when cheats are
     * enabled or the player is an operator; on a remote server without creative or level 2 it is
     * false.
     */
    private boolean podeUsarComandosOuCriativo() {
        if (minecraft == null || minecraft.player == null) return false;
        LocalPlayer player = minecraft.player;
        if (player.isCreative()) return true;
        if (player.hasPermissions(2)) return true;
        if (minecraft.getSingleplayerServer() != null) {
            return minecraft.getSingleplayerServer().getWorldData().isAllowCommands() || 
                   minecraft.getSingleplayerServer().getPlayerList().isOp(player.getGameProfile());
        }
        return false;
    }

    private void teletransportarParaBiomaValido() {
        if (biomasValidosMob.isEmpty() || minecraft == null || minecraft.player == null) return;
        // A denied player gets an action-bar message and a refusal sound, and no origin is saved.
        if (!podeUsarComandosOuCriativo()) {
            minecraft.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
            return;
        }

        // Salva a posição de origem se ainda não estiver salva ("Tipo Ida e Volta")
        if (!temPosicaoOrigem) {
            // Only the first trip saves a spot, so hopping between several destinations still
            // returns to where the player stood before the first one.
            origemX = minecraft.player.getX();
            origemY = minecraft.player.getY();
            origemZ = minecraft.player.getZ();
            origemYRot = minecraft.player.getYRot();
            origemXRot = minecraft.player.getXRot();
            origemDimensao = minecraft.player.level().dimension();
            temPosicaoOrigem = true;
            // Shows the return button and shrinks the retry button right away, while the screen
            // stays open.
            atualizarLayoutBotoesInferiores();
        }

        // Tenta primeiro teletransporte estrutural especial se existir origem definida
        GerenciadorSpawnEspecial.InfoOrigemEspecial origem = GerenciadorSpawnEspecial.obterOrigemEspecial(minecraft.level, resultado.tipo());
        // A special origin with a structure id is tried first; a false return from the structure
        // teleport falls through to the biome route below.
        if (origem != null && origem.idEstrutura() != null) {
            int dimAtual = obterDimensaoAtual();
            if (GerenciadorSpawnEspecial.teleportarParaEstrutura(minecraft, origem.idEstrutura(), dimAtual)) {
                return;
            }
        }

        // Teletransporte por bioma válido na dimensão atual ou no primeiro disponível
        int dimAtual = obterDimensaoAtual();
        // Because the list is sorted by weight, this picks the heaviest biome in the player's
        // current dimension, or else the heaviest overall; e.g. [Nether 80, Overworld 50] while in
        // the Overworld picks the Overworld entry.
        EntradaBiomaValido biomaEscolhido = biomasValidosMob.stream()
                .filter(b -> b.dimensao() == dimAtual)
                .findFirst()
                .orElse(biomasValidosMob.get(0));

        GerenciadorAbasAmbiente.teleportarParaBiomaEspecifico(minecraft, biomaEscolhido.id(), resultado.tipo(), biomaEscolhido.dimensao());
    }

    /**
     * Opens a new catalog screen; the static origin flag is kept, so a later trip started from
     * there still returns to the same spot.
     */
    private void voltarAoCatalogo() {
        if (minecraft != null) {
            minecraft.setScreen(new TelaVerificadorSpawn());
        }
    }

    /**
     * Hands this instance to the help screen.
     */
    private void abrirAjuda() {
        if (minecraft != null) {
            minecraft.setScreen(new TelaExplicacaoFalhas(this));
        }
    }

    /**
     * With no records all three teleport buttons are disabled and the label says no mobs were
     * generated.
     */
    private void atualizarBotoesTeleporte() {
        List<GerenciadorTesteSpawn.RegistroMob> lista = resultado.mobsGerados();
        if (lista.isEmpty()) {
            this.botaoTeleportar.setMessage(Component.translatable("gui.zalvinor.no_mobs_generated"));
            this.botaoTeleportar.active = false;
            this.botaoSetaEsqMob.active = false;
            this.botaoSetaDirMob.active = false;
        } else {
            // Wraps an index that is out of range, e.g. 5 with three records becomes 0 and -1
            // becomes 2.
            if (indiceMobSelecionado >= lista.size()) indiceMobSelecionado = 0;
            if (indiceMobSelecionado < 0) indiceMobSelecionado = lista.size() - 1;

            GerenciadorTesteSpawn.RegistroMob mob = lista.get(indiceMobSelecionado);
            // Label arguments are the record's index and the second in which it appeared.
            this.botaoTeleportar.setMessage(Component.translatable("gui.zalvinor.tp_button", mob.indice(), mob.segundo()));
            this.botaoTeleportar.active = true;
            // The arrows only matter with two or more records, so a single record leaves them
            // disabled.
            this.botaoSetaEsqMob.active = lista.size() > 1;
            this.botaoSetaDirMob.active = lista.size() > 1;
        }
    }

    /**
     * Ajusta o tamanho e a posição dos botões de refazer teste e
     * de retorno à origem, conforme exista ou não uma posição de origem salva.
     */
    private void atualizarLayoutBotoesInferiores() {
        // Same column geometry as init, recomputed from posicaoX so it stays correct after a
        // resize.
        int xGrafico = posicaoX + 114;
        int larguraGrafico = 186;
        
        if (temPosicaoOrigem) {
            int larguraBtnRetorno = 18;
            int espacamento = 2;
            // With an origin saved, the retry button loses 20 pixels: 186 - 18 - 2 = 166, leaving
            // a 2-pixel gap before the 18-wide return button.
            int larguraRefazer = larguraGrafico - larguraBtnRetorno - espacamento;
            
            if (botaoRefazerTeste != null) {
                botaoRefazerTeste.setWidth(larguraRefazer);
            }
            if (botaoRetornarOrigem != null) {
                // Position and width are reapplied so the button lines up with the current
                // posicaoX each time it becomes visible.
                botaoRetornarOrigem.setX(xGrafico + larguraGrafico - larguraBtnRetorno);
                botaoRetornarOrigem.setY(posicaoY + 192);
                botaoRetornarOrigem.setWidth(larguraBtnRetorno);
                botaoRetornarOrigem.visible = true;
            }
        } else {
            if (botaoRefazerTeste != null) {
                botaoRefazerTeste.setWidth(larguraGrafico);
            }
            if (botaoRetornarOrigem != null) {
                // Hidden rather than removed, so the same button can reappear after the next trip.
                botaoRetornarOrigem.visible = false;
            }
        }
    }

    /**
     * Adding lista.size() before the modulo keeps the result non-negative; e.g. index 0, direction
     * -1 and four records give (0 - 1 + 4) % 4 = 3.
     */
    private void mudarMobTeleporte(int direcao) {
        List<GerenciadorTesteSpawn.RegistroMob> lista = resultado.mobsGerados();
        if (lista.isEmpty()) return;
        indiceMobSelecionado = (indiceMobSelecionado + direcao + lista.size()) % lista.size();
        atualizarBotoesTeleporte();
        if (minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.2F));
        }
    }

    private void teleportarParaMobSelecionado() {
        List<GerenciadorTesteSpawn.RegistroMob> lista = resultado.mobsGerados();
        if (lista.isEmpty() || minecraft == null || minecraft.player == null) return;

        // Salva a posição de origem se ainda não estiver salva ("Tipo Ida e Volta")
        if (!temPosicaoOrigem) {
            origemX = minecraft.player.getX();
            origemY = minecraft.player.getY();
            origemZ = minecraft.player.getZ();
            origemYRot = minecraft.player.getYRot();
            origemXRot = minecraft.player.getXRot();
            origemDimensao = minecraft.player.level().dimension();
            temPosicaoOrigem = true;
            atualizarLayoutBotoesInferiores();
        }

        // The index is within range here, since atualizarBotoesTeleporte and mudarMobTeleporte
        // keep it inside the list.
        GerenciadorTesteSpawn.RegistroMob mob = lista.get(indiceMobSelecionado);
        Minecraft mc = minecraft;

        // On an integrated server the server-side player is moved directly within the client's
        // current dimension.
        if (mc.getSingleplayerServer() != null && mc.level != null) {
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            ServerLevel sLevel = mc.getSingleplayerServer().getLevel(mc.level.dimension());
            
            if (sPlayer != null && sLevel != null) {
                // Rotation is taken from the server player itself, so only the position changes.
                sPlayer.teleportTo(sLevel, mob.posX(), mob.posY(), mob.posZ(), sPlayer.getYRot(), sPlayer.getXRot());
                // Aplica visão noturna se o mob alvo estiver em ambiente de caverna
                BlockPos posMob = BlockPos.containing(mob.posX(), mob.posY(), mob.posZ());
                // The record's block position is passed on for the cave check; e.g. (10.7, 63.2,
                // -4.1) gives block (10, 63, -5), since containing rounds down.
                GerenciadorAbasAmbiente.aplicarVisaoNoturnaSeEmCaverna(sPlayer, sLevel, posMob);
            }
        } else {
            // Otherwise a tp command is sent, formatted with Locale.ROOT so decimals use a point,
            // e.g. "tp 10.70 63.20 -4.10"; the connection's sendCommand takes it without a leading
            // slash.
            mc.player.connection.sendCommand(String.format(Locale.ROOT, "tp %.2f %.2f %.2f", mob.posX(), mob.posY(), mob.posZ()));
        }

        // The message and sound follow either branch.
        mc.player.displayClientMessage(Component.translatable("message.zalvinor.teleported", mob.indice(), mob.segundo()), true);
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F));
    }

    /**
     * Leva o jogador de volta ao ponto salvo na primeira ida e limpa esse ponto, de modo que o
     * botão de retorno some e a próxima viagem salve uma nova origem.
     */
    private void retornarParaPosicaoInicial() {
        // Does nothing unless an origin was saved by an earlier trip.
        if (!temPosicaoOrigem || minecraft == null || minecraft.player == null) return;
        Minecraft mc = minecraft;

        // On the integrated server the player is moved directly, falling back to the Overworld as
        // teleportarParaBase does. Otherwise the command names the saved dimension.
        if (mc.getSingleplayerServer() != null) {
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            // A missing or unresolved saved dimension leaves sLevel null, and the Overworld is
            // used instead.
            ServerLevel sLevel = origemDimensao != null ? mc.getSingleplayerServer().getLevel(origemDimensao) : null;
            if (sLevel == null) {
                sLevel = mc.getSingleplayerServer().overworld();
            }
            if (sPlayer != null) {
                // Restores both the position and the saved facing.
                sPlayer.teleportTo(sLevel, origemX, origemY, origemZ, origemYRot, origemXRot);
            }
        } else {
            // The remote path wraps tp in execute in, so the return also works across dimensions;
            // e.g. "execute in minecraft:the_nether run tp @s 1.00 64.00 2.00 90.0 0.0".
            String dimensao = origemDimensao != null ? origemDimensao.location().toString() : "minecraft:overworld";
            mc.player.connection.sendCommand(String.format(Locale.ROOT, "execute in %s run tp @s %.2f %.2f %.2f %.1f %.1f",
                    dimensao, origemX, origemY, origemZ, origemYRot, origemXRot));
        }

        mc.player.displayClientMessage(Component.translatable("message.zalvinor.returned_to_origin"), true);
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F));

        // Clearing the flag after the trip lets the next outward trip save a new spot, and the
        // layout update hides the return button.
        resetarPosicaoOrigem();
        atualizarLayoutBotoesInferiores();
    }

    /**
     * The origin is cleared before a new test starts for the same type and name, so a trip from
     * the next result screen saves a fresh spot; this screen then closes.
     */
    private void refazerTeste() {
        resetarPosicaoOrigem();
        GerenciadorTesteSpawn.iniciarTeste(resultado.tipo(), resultado.nomeMob());
        this.onClose();
    }

    /**
     * Keeps the game running in single player while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Order of handling: the environment tabs first, then the view-toggle arrows, then the door
     * rows, and only then the regular widgets through super.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int botao) {
        if (GerenciadorAbasAmbiente.gerenciarClique(posicaoX, posicaoY, mouseX, mouseY, botao, resultado != null ? resultado.tipo() : null)) {
            return true;
        }

        // Verifica clique nas setas de alternar visualização
        int xEsq = posicaoX + 276;
        // The hit box covers both arrows with some slack: x from 272 to 298 and y from 53 to 67
        // relative to the window, the same area render uses for the toggle tooltip.
        int ySetas = posicaoY + 56;
        if (botao == 0 && mouseX >= xEsq - 4 && mouseX <= xEsq + 22 && mouseY >= ySetas - 3 && mouseY <= ySetas + 11) {
            alternarVisualizacao();
            return true;
        }

        // Coordenadas do Painel de Portas
        int painelX = posicaoX + LARGURA_JANELA + 4;
        // Door rows start 22 pixels below the top and are 24 pixels tall, eight in all, the same
        // grid renderizarPainelPortas draws.
        int yInicioPortas = posicaoY + 22;

        // Verifica clique nos 8 slots de Portas
        if (botao == 0 && mouseX >= painelX + 4 && mouseX <= painelX + LARGURA_PAINEL_PORTAS - 4 && mouseY >= yInicioPortas && mouseY < yInicioPortas + (8 * 24)) {
            // Row from the vertical offset, e.g. a click 50 pixels below the first row's top gives
            // 50 / 24 = 2, the third door.
            int portaClicada = (int) ((mouseY - yInicioPortas) / 24);
            if (portaClicada >= 0 && portaClicada < 8) {
                if (minecraft != null) {
                    minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                    // Abre aba explicativa específica da lógica da porta
                    if (portaClicada == 3) {
                        // Abre tela especial para a Porta do Cap da Dificuldade
                        minecraft.setScreen(new TelaDetalhesMobCap(this, resultado));
                    } else {
                        // Door keys are 1-based, so row 0 opens gui.zalvinor.door.1; row 3 opens
                        // the mob cap detail screen instead.
                        minecraft.setScreen(new TelaExplicacaoFalhas(this, "gui.zalvinor.door." + (portaClicada + 1)));
                    }
                }
                // The click is consumed even when there is no client to open a screen with.
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, botao);
    }

    /**
     * Left empty so the default background pass draws nothing; render draws its own translucent
     * backdrop instead.
     */
    @Override
    public void renderBackground(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
    }

    /**
     * Draw order: backdrop, main window, tabs, title, preview, detail lines, chart or diagnosis,
     * toggle arrows, widgets, return icon, door column, then tooltips; each layer covers the
     * earlier ones.
     */
    @Override
    public void render(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
        // Escurece o fundo apenas com transparência para ver o jogo atrás
        this.renderTransparentBackground(desenhista);

        // Cores dinâmicas baseadas no tema ativo
        int corFundo = ConfiguracoesMod.temaEscuro ? 0xFF282828 : 0xFFC6C6C6;
        // Each colour is picked from the theme flag on every frame, so a theme change shows on the
        // next frame without rebuilding the screen.
        int corBordaClara = ConfiguracoesMod.temaEscuro ? 0xFF484848 : 0xFFFFFFFF;
        int corBordaEscura = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF555555;
        int corTitulo = ConfiguracoesMod.temaEscuro ? 0xFFFFFF : 0x303030;

        // ========== JANELA PRINCIPAL (ESQUERDA / DETALHES) ==========
        desenhista.fill(posicaoX, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corFundo);
        // Bevel: light strips on the top and left, dark on the right and bottom, each 2 pixels
        // thick.
        desenhista.fill(posicaoX, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + 2, corBordaClara);
        desenhista.fill(posicaoX, posicaoY, posicaoX + 2, posicaoY + ALTURA_JANELA, corBordaClara);
        desenhista.fill(posicaoX + LARGURA_JANELA - 2, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corBordaEscura);
        desenhista.fill(posicaoX, posicaoY + ALTURA_JANELA - 2, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corBordaEscura);

        // Renderiza Abas Nativas de Ambiente
        GerenciadorAbasAmbiente.renderizarAbas(desenhista, posicaoX, posicaoY, mouseX, mouseY);

        // Título Centralizado do Painel
        Component titulo = Component.translatable("gui.zalvinor.title");
        // Centres the title by subtracting its rendered width from the window width and halving
        // the rest.
        int tituloX = posicaoX + (LARGURA_JANELA - this.font.width(titulo)) / 2;
        desenhista.drawString(this.font, titulo, tituloX, posicaoY + 7, corTitulo, false);

        // Caixa de Fundo do Preview do Mob (Esquerda)
        int mobBoxX = posicaoX + 10;
        // The preview box is 96 by 166 at offset (10, 22) and ends at 188, leaving room for the
        // biome teleport button at 192.
        int mobBoxY = posicaoY + 22;
        int mobBoxW = 96;
        int mobBoxH = 166;
        
        int corFundoMobBox = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF222222;
        int corBordaMobBoxEscura = ConfiguracoesMod.temaEscuro ? 0xFF0a0a0a : 0xFF111111;
        int corBordaMobBoxClara = ConfiguracoesMod.temaEscuro ? 0xFF353535 : 0xFF444444;
        
        desenhista.fill(mobBoxX, mobBoxY, mobBoxX + mobBoxW, mobBoxY + mobBoxH, corFundoMobBox);
        // Borda 3D customizada
        desenhista.fill(mobBoxX, mobBoxY, mobBoxX + mobBoxW, mobBoxY + 1, corBordaMobBoxEscura);
        desenhista.fill(mobBoxX, mobBoxY, mobBoxX + 1, mobBoxY + mobBoxH, corBordaMobBoxEscura);
        desenhista.fill(mobBoxX + mobBoxW - 1, mobBoxY, mobBoxX + mobBoxW, mobBoxY + mobBoxH, corBordaMobBoxClara);
        desenhista.fill(mobBoxX, mobBoxY + mobBoxH - 1, mobBoxX + mobBoxW, mobBoxY + mobBoxH, corBordaMobBoxClara);

        // Prévia do mob
        renderizarPreviaMob(desenhista, mobBoxX, mobBoxY, mobBoxW, mobBoxH, mouseX, mouseY);

        // ========== COLUNA DE DETALHES DE SPAWN (DIREITA) ==========
        int xTexto = posicaoX + 114;
        int corTextoPrincipal = ConfiguracoesMod.temaEscuro ? 0xFFEEEEEE : 0x111111;
        int corTextoSecundario = ConfiguracoesMod.temaEscuro ? 0xFFCCCCCC : 0x222222;
        int corVerde = ConfiguracoesMod.temaEscuro ? 0x55FF55 : 0x00AA00;
        int corVermelho = ConfiguracoesMod.temaEscuro ? 0xFF5555 : 0xAA0000;

        // Linha 1: Tentativa
        Component txtTentou = Component.translatable("gui.zalvinor.attempted");
        // Each yes/no row draws its label, then the value directly after it at x plus the label
        // width, green for yes and red for no.
        desenhista.drawString(this.font, txtTentou, xTexto, posicaoY + 22, corTextoPrincipal, false);
        Component resTentou = resultado.tentouGerar() ? Component.translatable("gui.zalvinor.yes_lower") : Component.translatable("gui.zalvinor.no_lower");
        desenhista.drawString(this.font, resTentou, xTexto + this.font.width(txtTentou), posicaoY + 22, resultado.tentouGerar() ? corVerde : corVermelho, false);

        // Linha 2: Conseguiu Gerar
        Component txtConseguiu = Component.translatable("gui.zalvinor.succeeded");
        desenhista.drawString(this.font, txtConseguiu, xTexto, posicaoY + 34, corTextoPrincipal, false);
        Component resConseguiu = resultado.conseguiuGerar() ? Component.translatable("gui.zalvinor.yes_upper") : Component.translatable("gui.zalvinor.no_upper");
        desenhista.drawString(this.font, resConseguiu, xTexto + this.font.width(txtConseguiu), posicaoY + 34, resultado.conseguiuGerar() ? corVerde : corVermelho, false);

        // Linha 3: Quantidade Gerada
        desenhista.drawString(this.font, Component.translatable("gui.zalvinor.amount_generated", resultado.totalGerado()), xTexto, posicaoY + 46, corTextoSecundario, false);

        // Linha 4: Tempo Testado
        boolean interrompido = resultado.tipo() != null && resultado.segundosTestados() < GerenciadorTesteSpawn.obterTempoMinimoParaTipo(resultado.tipo());
        // A test that ran fewer seconds than the type's minimum counts as cut short: the time line
        // turns orange, uses the early label and gets a tooltip naming the minimum.
        int corTempo = interrompido ? (ConfiguracoesMod.temaEscuro ? 0xFFAA33 : 0xBB5500) : (ConfiguracoesMod.temaEscuro ? 0xAAAAAA : 0x333333);
        Component txtTempo = interrompido 
                ? Component.translatable("gui.zalvinor.time_tested_early", resultado.segundosTestados())
                : Component.translatable("gui.zalvinor.time_tested", resultado.segundosTestados());
        desenhista.drawString(this.font, txtTempo, xTexto, posicaoY + 58, corTempo, false);

        // ---- Renderizar Painel Diagnóstico IA ou Gráfico ----
        if (exibirPainelDiagnostico && resultadoIa != null) {
            // Diagnosis and chart share the same 186 by 78 box at offset (114, 72), so only one of
            // them is drawn; without text the chart shows even when the toggle is on.
            renderizarPainelIa(desenhista, xTexto, posicaoY + 72, 186, 78);
        } else {
            renderizarGrafico(desenhista, xTexto, posicaoY + 72, 186, 78);
        }

        // ---- Renderizar Setas de Alternância de Visualização ----
        renderizarSetasAlternancia(desenhista, mouseX, mouseY);

        // Renderiza os botões padrão (widgets) primeiro
        super.render(desenhista, mouseX, mouseY, partialTicks);

        // ---- Ícone de Retorno desenhado sobre o botão ----
        if (temPosicaoOrigem && botaoRetornarOrigem != null && botaoRetornarOrigem.visible) {
            // The return icon is drawn after the widgets so it sits on the empty-labelled button;
            // the pose is moved to the button's centre and scaled by 2.
            desenhista.pose().pushPose();
            float escala = 2.0F;
            float centroX = botaoRetornarOrigem.getX() + botaoRetornarOrigem.getWidth() / 2.0F;
            float centroY = botaoRetornarOrigem.getY() + botaoRetornarOrigem.getHeight() / 2.0F;
            desenhista.pose().translate(centroX, centroY, 0);
            desenhista.pose().scale(escala, escala, 1.0F);
            
            String icone = "↩"; // Ícone de seta curvada (Voltar)
            int w = this.font.width(icone);
            // Amarelo claro em hover, branco caso contrário
            int cor = botaoRetornarOrigem.isHovered() ? 0xFFFFAA : 0xFFFFFF;
            
            // In the scaled space, -w / 2 centres the glyph horizontally and -4 lifts it by about
            // half a line so it sits in the middle of the button.
            desenhista.drawString(this.font, icone, -w / 2, -4, cor, true);
            desenhista.pose().popPose();
        }

        // Renderiza o Painel de Portas depois dos botões para ficar por cima deles
        renderizarPainelPortas(desenhista, mouseX, mouseY);

        // Renderiza Tooltips Nativas das Abas de Ambiente
        GerenciadorAbasAmbiente.renderizarTooltips(desenhista, this.font, posicaoX, posicaoY, mouseX, mouseY);

        // Tooltips das setas e tempo
        int xSetas = posicaoX + 276;
        // Same hover area as the click test in mouseClicked.
        int ySetas = posicaoY + 56;
        boolean hoverSetas = mouseX >= xSetas - 4 && mouseX <= xSetas + 22 && mouseY >= ySetas - 3 && mouseY <= ySetas + 11;
        // At most one tooltip per frame: the first matching case in this chain wins, starting with
        // the toggle arrows.
        if (hoverSetas) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.toggle_view"), mouseX, mouseY);
        } else if (interrompido && mouseX >= xTexto && mouseX <= xTexto + this.font.width(txtTempo) && mouseY >= posicaoY + 56 && mouseY <= posicaoY + 68) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.time_tested_early_desc", GerenciadorTesteSpawn.obterTempoMinimoParaTipo(resultado.tipo())), mouseX, mouseY);
        }
        // Tooltips customizados para o botão de teleporte por Bioma Destino
        else if (botaoTeleportarBioma != null && botaoTeleportarBioma.isHovered()) {
            // Tooltip for the biome teleport button: a notice when no biome qualified, otherwise
            // the suggested destination and the count of compatible biomes.
            List<Component> linhasTooltip = new ArrayList<>();
            if (biomasValidosMob.isEmpty()) {
                linhasTooltip.add(Component.translatable("gui.zalvinor.no_biomes_found"));
                linhasTooltip.add(Component.translatable("gui.zalvinor.no_biomes_found_desc"));
            } else {
                int dimAtual = obterDimensaoAtual();
                // Same selection rule as the biome route of teletransportarParaBiomaValido, so the
                // tooltip names the biome that route would pick.
                EntradaBiomaValido sugerido = biomasValidosMob.stream().filter(b -> b.dimensao() == dimAtual).findFirst().orElse(biomasValidosMob.get(0));
                String rotuloDimensao;
                switch (sugerido.dimensao()) {
                    case 1:  rotuloDimensao = "Nether";      break;
                    case 2:  rotuloDimensao = "The End";     break;
                    default: rotuloDimensao = "Overworld";   break;
                }
                linhasTooltip.add(Component.translatable("gui.zalvinor.tp_biome_tooltip"));
                // §e and §8 are formatting codes: the biome name shows in yellow and the dimension
                // label in dark grey.
                linhasTooltip.add(Component.translatable("gui.zalvinor.suggested_destination", "§e" + sugerido.nome() + " §8(" + rotuloDimensao + ")"));
                // Counts all qualifying biomes across every dimension, shown in green by §a.
                linhasTooltip.add(Component.translatable("gui.zalvinor.compatible_biomes_count", "§a" + biomasValidosMob.size()));
            }
            desenhista.renderComponentTooltip(this.font, linhasTooltip, mouseX, mouseY);
        }
        // Tooltips customizados para o botão de Retorno Rápido
        else if (temPosicaoOrigem && botaoRetornarOrigem != null && botaoRetornarOrigem.visible && botaoRetornarOrigem.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.return_to_origin"), mouseX, mouseY);
        }
        // Tooltips customizados para os outros botões (IA, Voltar, etc)
        else if (botaoIa != null && botaoIa.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.ai_button_tooltip"), mouseX, mouseY);
        } else if (botaoVoltarCatalogo.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.back_to_catalog"), mouseX, mouseY);
        } else if (botaoAjuda.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.help"), mouseX, mouseY);
        } else if (botaoFechar.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.close"), mouseX, mouseY);
        }
    }

    /**
     * Renderiza a entidade de forma customizada, no estilo de InventoryScreen.renderEntityInInventory,
     * com rotações extras opcionais e restaurando as rotações da entidade ao final.
     */
    private void renderizarEntidadeNaGui(GuiGraphics desenhista, int x, int y, float escala, 
                                          float olharX, float olharY, float rotacaoExtraY, float rotacaoExtraZ,
                                          LivingEntity entidade) {
        // Cursor offsets become angles through atan(offset / 40), so the turn levels off for far
        // cursors; e.g. an offset of 40 pixels gives about 0.785, and the body then faces 180 +
        // 0.785 * 20 ≈ 195.7 degrees.
        float rotacaoYaw = (float) Math.atan(olharX / 40.0F);
        float rotacaoPitch = (float) Math.atan(olharY / 40.0F);
        
        // Base rotation of pi around Z, the same starting pose the vanilla inventory preview uses.
        Quaternionf quatBase = new Quaternionf().rotateZ((float)Math.PI);
        // 0.017453292 is pi / 180; the pitch is scaled by 20 before converting, e.g. 0.785 becomes
        // 15.7 degrees.
        Quaternionf quatPitch = new Quaternionf().rotateX(rotacaoPitch * 20.0F * 0.017453292F);
        // quatPitch is multiplied into the base and is also passed on by itself as the camera
        // orientation argument.
        quatBase.mul(quatPitch);
        
        // Extra yaw and roll are applied only when non-zero; the crab turn and the rolled fish use
        // them.
        if (rotacaoExtraY != 0.0f) {
            quatBase.mul(Axis.YP.rotationDegrees(rotacaoExtraY));
        }
        if (rotacaoExtraZ != 0.0f) {
            quatBase.mul(Axis.ZP.rotationDegrees(rotacaoExtraZ));
        }

        // The preview entity is cached and reused every frame, so its rotations and their
        // previous-tick copies are saved here and restored after drawing.
        float corpoRotSalvo = entidade.yBodyRot;
        float corpoRotOSalvo = entidade.yBodyRotO;
        float rotYSalvo = entidade.getYRot();
        float rotYOSalvo = entidade.yRotO;
        float rotXSalvo = entidade.getXRot();
        float rotXOSalvo = entidade.xRotO;
        float cabecaRotOAnterior = entidade.yHeadRotO;
        float cabecaRotAnterior = entidade.yHeadRot;

        // Current and previous values are set equal so interpolation with the partial tick adds no
        // wobble.
        entidade.yBodyRot = 180.0F + rotacaoYaw * 20.0F;
        entidade.yBodyRotO = entidade.yBodyRot;
        entidade.setYRot(180.0F + rotacaoYaw * 40.0F);
        entidade.yRotO = entidade.getYRot();
        entidade.setXRot(-rotacaoPitch * 20.0F);
        entidade.xRotO = entidade.getXRot();
        // The head follows the yaw set just above, which turns twice as far as the body: the body
        // uses rotacaoYaw * 20, the yaw rotacaoYaw * 40.
        entidade.yHeadRot = entidade.getYRot();
        entidade.yHeadRotO = entidade.getYRot();

        // A zero translation vector; placement and size come from x, y and escala.
        InventoryScreen.renderEntityInInventory(desenhista, x, y, escala, new Vector3f(), quatBase, quatPitch, entidade);

        entidade.yBodyRot = corpoRotSalvo;
        entidade.yBodyRotO = corpoRotOSalvo;
        entidade.setYRot(rotYSalvo);
        entidade.yRotO = rotYOSalvo;
        entidade.setXRot(rotXSalvo);
        entidade.xRotO = rotXOSalvo;
        entidade.yHeadRot = cabecaRotAnterior;
        entidade.yHeadRotO = cabecaRotOAnterior;
    }

    /* ========== PAINEL DE IA E DIAGNÓSTICOS ========== */

    /**
     * Renderiza a caixa de texto rolável com o diagnóstico.
     */
    private void renderizarPainelIa(GuiGraphics desenhista, int x, int y, int w, int h) {
        // Fundo customizado da caixa
        desenhista.fill(x, y, x + w, y + h, 0xFF1B2856); // Fundo
        desenhista.fill(x, y, x + w, y + 1, 0xFF0D142E); // Borda topo
        desenhista.fill(x, y, x + 1, y + h, 0xFF0D142E); // Borda esquerda
        desenhista.fill(x + w - 1, y, x + w, y + h, 0xFF2D3F7E); // Borda direita
        desenhista.fill(x, y + h - 1, x + w, y + h, 0xFF0D142E); // Borda base

        // The box is drawn even without text and then left empty.
        if (resultadoIa == null) return;

        int corTexto = ConfiguracoesMod.temaEscuro ? 0xFFEEEEEE : 0xFFFFFFFF;
        // Text is wrapped to the box width minus 12 pixels, and each line takes 10 pixels of
        // height.
        List<FormattedCharSequence> linhas = this.font.split(Component.literal(resultadoIa), w - 12);
        int alturaTotalTexto = linhas.size() * 10;
        int alturaVisivel = h - 6;
        // Scroll range, e.g. 12 lines make 120 pixels of text in a 72-pixel view, so scrolling
        // runs from 0 to 48.
        int rolagemMax = Math.max(0, alturaTotalTexto - alturaVisivel);
        
        // Clamped here rather than in mouseScrolled, because the range depends on the wrapped
        // text, which is only known while drawing.
        if (progressoRolagemIa > rolagemMax) progressoRolagemIa = rolagemMax;
        if (progressoRolagemIa < 0) progressoRolagemIa = 0;

        // Inicia Scissoring
        desenhista.enableScissor(x + 2, y + 2, x + w - 2, y + h - 2);
        
        // The first line starts 4 pixels below the top, moved up by the scroll amount.
        int offsetY = (y + 4) - (int) progressoRolagemIa;
        for (FormattedCharSequence linha : linhas) {
            // Lines wholly outside the box are skipped; the scissor region clips the ones that are
            // partly visible.
            if (offsetY + 9 >= y && offsetY <= y + h) {
                desenhista.drawString(this.font, linha, x + 4, offsetY, corTexto, false);
            }
            offsetY += 10;
        }

        desenhista.disableScissor();

        // Desenha a barra de rolagem se rolável
        if (rolagemMax > 0) {
            // Thumb height is the visible share of the view, at least 10; e.g. 72 / 120 * 72 gives
            // 43.
            int barraAltura = Math.max(10, (int) ((float) alturaVisivel / alturaTotalTexto * alturaVisivel));
            // Thumb travel maps scroll 0..max onto 0..(view - thumb); e.g. 24 of 48 with a
            // 43-pixel thumb puts it (72 - 43) * 0.5 = 14 pixels below y + 3.
            int barraY = y + 3 + (int) ((float) progressoRolagemIa / rolagemMax * (alturaVisivel - barraAltura));
            desenhista.fill(x + w - 4, barraY, x + w - 2, barraY + barraAltura, 0x88FFFFFF);
        }
    }

    /* ========== PAINEL DE PORTAS ========== */

    private void renderizarPainelPortas(GuiGraphics desenhista, int mouseX, int mouseY) {
        // Same x as the door hit test in mouseClicked; the column spans the full window height.
        int painelX = posicaoX + LARGURA_JANELA + 4;
        int painelY = posicaoY;

        // Fundo opaco
        desenhista.fill(painelX, painelY, painelX + LARGURA_PAINEL_PORTAS, painelY + ALTURA_JANELA, 0xFF0F1735);
        // Bordas esculpidas
        desenhista.fill(painelX, painelY, painelX + LARGURA_PAINEL_PORTAS, painelY + 2, 0xFF2D3F7E);
        desenhista.fill(painelX, painelY, painelX + 2, painelY + ALTURA_JANELA, 0xFF2D3F7E);
        desenhista.fill(painelX + LARGURA_PAINEL_PORTAS - 2, painelY, painelX + LARGURA_PAINEL_PORTAS, painelY + ALTURA_JANELA, 0xFF0D142E);
        desenhista.fill(painelX, painelY + ALTURA_JANELA - 2, painelX + LARGURA_PAINEL_PORTAS, painelY + ALTURA_JANELA, 0xFF0D142E);

        // Cabeçalho do Painel Lateral
        Component tituloPainel = Component.translatable("gui.zalvinor.doors_title");
        int tituloX = painelX + (LARGURA_PAINEL_PORTAS - this.font.width(tituloPainel)) / 2;
        desenhista.drawString(this.font, tituloPainel, tituloX, painelY + 7, 0xFFFFAA, false);

        // The state list may be null or shorter than eight; any missing entry counts as state 0.
        List<Integer> estados = resultado.estadosPortas();
        int portaSobMouse = -1;

        // Rows 24 pixels apart starting 22 below the top, so the eight rows end at 22 + 192 = 214
        // inside the 224-pixel column.
        int yInicio = painelY + 22;
        int alturaSlot = 24;

        for (int i = 0; i < 8; i++) {
            int itemY = yInicio + i * alturaSlot;
            int slotX = painelX + 8;
            int slotY = itemY;

            int estado = (estados != null && i < estados.size()) ? estados.get(i) : 0;
            // Hover abrange a linha horizontal completa da porta para uma melhor legibilidade de tooltip.
            boolean hoverItem = mouseX >= painelX + 4 && mouseX <= painelX + LARGURA_PAINEL_PORTAS - 4 && mouseY >= itemY - 1 && mouseY <= itemY + 21;

            // The hovered row is remembered so its tooltip can be drawn after the loop, above
            // every row.
            if (hoverItem) {
                desenhista.fill(painelX + 4, itemY - 1, painelX + LARGURA_PAINEL_PORTAS - 4, itemY + 21, 0x33FFAA00);
                portaSobMouse = i;
            }

            // Textura do checkbox
            if (TEXTURA_CHECKBOX != null) {
                // The checkbox image is drawn whole at 16 by 16, 2 pixels below the row top.
                desenhista.blit(TEXTURA_CHECKBOX, slotX, slotY + 2, 0, 0, 16, 16, 16, 16);
            } else {
                // Fallback visual geométrico
                desenhista.fill(slotX, slotY + 2, slotX + 16, slotY + 18, 0xFF2A2A2A);
                desenhista.fill(slotX + 1, slotY + 3, slotX + 15, slotY + 17, 0xFF141414);
            }

            // Ícone da bolinha de estado, com uma textura para cada estado
            ResourceLocation texturaBolinha = switch (estado) {
                case 1 -> TEXTURA_BOLINHA_VERMELHA;
                case 2 -> TEXTURA_BOLINHA_VERDE;
                case 3 -> TEXTURA_BOLINHA_AMARELA;
                default -> TEXTURA_BOLINHA_CINZA;
            };

            if (texturaBolinha != null) {
                // The 12 by 12 dot sits 2 pixels inside the checkbox on each side.
                desenhista.blit(texturaBolinha, slotX + 2, slotY + 4, 0, 0, 12, 12, 12, 12);
            } else {
                int corBolinhaPadrao = switch (estado) {
                    case 1 -> 0xFFFF0000;
                    case 2 -> 0xFF00FF00;
                    case 3 -> 0xFFFFAA00;
                    default -> 0xFF555555;
                };
                desenhista.fill(slotX + 3, slotY + 5, slotX + 13, slotY + 15, corBolinhaPadrao);
            }

            // Seta entre uma porta e a próxima, abaixo do quadrado de status
            if (i < 7) {
                // An arrow goes under every slot except the last, pointing to the next door.
                int setaX = slotX + 4;
                int setaY = slotY + 18;
                if (TEXTURA_SETA != null) {
                    desenhista.blit(TEXTURA_SETA, setaX, setaY, 0, 0, 8, 7, 8, 7);
                } else {
                    desenhista.drawCenteredString(this.font, "↓", slotX + 8, setaY - 1, 0x66AAAAAA);
                }
            }

            // Títulos das portas
            Component nomePorta = Component.translatable("gui.zalvinor.door." + (i + 1) + ".title");
            // Title colour follows the door state and is brightened when the row is hovered.
            int corTexto = switch (estado) {
                case 1 -> 0xFF7777; // Vermelho
                case 2 -> 0x88FF88; // Verde claro
                case 3 -> 0xFFFFAA; // Amarelo claro
                default -> 0x888888; // Cinza normal
            };
            if (hoverItem) {
                corTexto = switch (estado) {
                    case 1 -> 0xFFAAAA; // Vermelho claro
                    case 2 -> 0xAAFFAA; // Verde
                    case 3 -> 0xFFFF55; // Amarelo
                    default -> 0xCCCCCC; // Cinza claro
                };
            }
            // The title starts 20 pixels right of the slot, past the 16-pixel checkbox.
            desenhista.drawString(this.font, nomePorta, slotX + 20, slotY + 6, corTexto, false);
        }

        // Tooltip da porta sob o mouse
        if (portaSobMouse != -1) {
            // The tooltip reads the state again with the same null and length guard as the loop.
            int estado = (estados != null && portaSobMouse < estados.size()) ? estados.get(portaSobMouse) : 0;
            List<Component> linhasTooltip = new ArrayList<>();

            // Título amarelo do header da tooltip
            Component tituloPorta = Component.translatable("gui.zalvinor.door." + (portaSobMouse + 1) + ".title");
            // The translated title is flattened to a string so the §e yellow code can lead it.
            linhasTooltip.add(Component.literal("§e" + tituloPorta.getString()));

            // Status explicativo por estado
            Component status = switch (estado) {
                case 1 -> Component.translatable("gui.zalvinor.door.status.fail");
                case 2 -> Component.translatable("gui.zalvinor.door.status.pass");
                case 3 -> Component.translatable("gui.zalvinor.door.status.waiting");
                default -> Component.translatable("gui.zalvinor.door.status.pending");
            };
            linhasTooltip.add(status);

            // Na Porta 3 (Origem), mostra a origem especial do mob, se existir
            if (portaSobMouse == 2 && minecraft != null && minecraft.level != null) {
                // The third door (index 2) adds the special origin's type and place name when one
                // exists for this type.
                GerenciadorSpawnEspecial.InfoOrigemEspecial origem = GerenciadorSpawnEspecial.obterOrigemEspecial(minecraft.level, resultado.tipo());
                if (origem != null) {
                    linhasTooltip.add(Component.literal("§6🏛️ " + origem.tipoOrigem() + ": §e" + origem.nomeLocal()));
                }
            }

            // Descrição em cinza "§7"
            Component desc;
            // The eighth door (index 7) in waiting state 3 gets its own description; every other
            // case uses door.N.desc.
            if (portaSobMouse == 7 && estado == 3) {
                // Porta 8 em estado de espera
                desc = Component.translatable("gui.zalvinor.door.8.desc_waiting");
            } else {
                desc = Component.translatable("gui.zalvinor.door." + (portaSobMouse + 1) + ".desc");
            }
            // §7 renders the description in grey.
            linhasTooltip.add(Component.literal("§7" + desc.getString()));

            // Dica de clique
            linhasTooltip.add(Component.translatable("gui.zalvinor.door.click_hint"));

            // Limpa o buffer de profundidade para o tooltip ficar acima do resto da tela
            RenderSystem.clear(256, Minecraft.ON_OSX);
            // After the depth clear, moving the tooltip 1000 units forward in z keeps it above the
            // widgets and panels drawn earlier.
            desenhista.pose().pushPose();
            desenhista.pose().translate(0.0D, 0.0D, 1000.0D);
            desenhista.renderComponentTooltip(this.font, linhasTooltip, mouseX, mouseY);
            desenhista.pose().popPose();
        }
    }

    /**
     * Renderiza o gráfico de linha do histórico de spawns por segundo.
     */
    private void renderizarGrafico(GuiGraphics desenhista, int x, int y, int w, int h) {
        // Fundo da área do gráfico
        desenhista.fill(x, y, x + w, y + h, 0xFF1B2856);
        
        // Bordas da área do gráfico
        desenhista.fill(x, y, x + w, y + 1, 0xFF0D142E);
        desenhista.fill(x, y, x + 1, y + h, 0xFF0D142E);
        desenhista.fill(x + w - 1, y, x + w, y + h, 0xFF2D3F7E);
        desenhista.fill(x, y + h - 1, x + w, y + h, 0xFF2D3F7E);

        List<Integer> historico = resultado.historicoGrafico();
        // With no history only the empty frame is drawn.
        if (historico == null || historico.isEmpty()) return;

        int totalPontos = historico.size();
        // Starts at 1 so an all-zero history does not divide by zero and its points sit on the
        // baseline.
        int maxValor = 1;
        for (int valorAtual : historico) {
            if (valorAtual > maxValor) maxValor = valorAtual;
        }

        // 1. Fundo de Faixas Verticais Alternadas (uma por segundo, altura total)
        for (int i = 0; i < totalPontos; i++) {
            // Stripes split the inner width w - 16 = 170 evenly; e.g. 10 points give bands 17
            // pixels wide starting 8 pixels in.
            int pX1 = x + 8 + (int) (((float) i / totalPontos) * (w - 16));
            int pX2 = x + 8 + (int) (((float) (i + 1) / totalPontos) * (w - 16));
            int corBarra = (i % 2 == 0) ? 0x14FFFFFF : 0x06FFFFFF;
            desenhista.fill(pX1, y + 1, pX2, y + h - 1, corBarra);
        }

        // 2. Rótulos de Tempo na base inferior
        int ySegundos = y + h + 3;

        // -- Define a Passo/Granularidade dos labels --
        int passo;
        // The label step grows with the number of seconds; e.g. 20 points use a step of 5, so
        // seconds 5, 10 and 15 are candidates.
        if (totalPontos <= 8) passo = 1;
        else if (totalPontos <= 16) passo = 2;
        else if (totalPontos <= 35) passo = 5;
        else if (totalPontos <= 75) passo = 10;
        else if (totalPontos <= 150) passo = 20;
        else passo = 30;

        // Desenha SEMPRE o marcador "1" ao início do gráfico
        int pXFinal = x + 8 + (w - 16);
        // The final label is the number of points, which is the last second.
        String txtFinal = String.valueOf(totalPontos);
        int wFinal = this.font.width(txtFinal);
        
        String txtPrimeiro = "1";
        int wPrimeiro = this.font.width(txtPrimeiro);
        int pXPrimeiro = x + 8;
        // The "1" label is centred on the left edge of the plot.
        desenhista.drawString(this.font, txtPrimeiro, pXPrimeiro - wPrimeiro / 2, ySegundos, 0x888888, false);
        
        // Posição final do último label desenhado, para evitar sobreposição
        int ultimoXFim = pXPrimeiro + wPrimeiro / 2;
        
        // Desenha labels intermediários sem invadir o espaço dos vizinhos
        for (int i = 1; i < totalPontos - 1; i++) {
            // Index i is second i + 1; the first and last seconds get their own labels, so the
            // loop leaves them out.
            int segundo = i + 1;
            if (segundo % passo == 0) {
                String txt = String.valueOf(segundo);
                int wTxt = this.font.width(txt);
                // Placed like the plotted points, at i / (n - 1) of the inner width; e.g. i = 4 of
                // 20 points gives 8 + (int) (4 / 19 * 170) = 43.
                int pX = x + 8 + (int) (((float) i / Math.max(1, totalPontos - 1)) * (w - 16));
                
                int esq = pX - wTxt / 2;
                int dir = pX + wTxt / 2;
                
                // Exige um espaço mínimo de 6px para desenhar o label no gráfico
                if (esq >= ultimoXFim + 6 && dir <= (pXFinal - wFinal / 2) - 6) {
                    // Drawn only with 6 pixels clear after the previous label and before the final
                    // one; otherwise that second gets no label.
                    desenhista.drawString(this.font, txt, esq, ySegundos, 0x888888, false);
                    ultimoXFim = dir;
                }
            }
        }
        
        // Desenha o marcador de total ao final do gráfico com destaque alinhado à direita
        if (totalPontos > 1) {
            // A single point keeps only the "1" label.
            desenhista.drawString(this.font, txtFinal, pXFinal - wFinal / 2, ySegundos, 0xAAAAAA, false);
        }

        // 3. Linha de Histórico e Pontos
        int prevPX = -1;
        int prevPY = -1;
        // With one point the divisor is 1, which places that point on the left edge.
        int divisorTotal = Math.max(1, totalPontos - 1);
        int ultimoTextoValorX = -999;
        
        for (int i = 0; i < totalPontos; i++) {
            int valor = historico.get(i);
            int pX = x + 8 + (int) (((float) i / divisorTotal) * (w - 16));
            // The value is scaled into h - 17 = 61 pixels above a baseline 7 pixels from the
            // bottom; e.g. value 3 with a maximum of 6 sits (int) (0.5 * 61) = 30 pixels above the
            // baseline.
            int pY = y + h - 7 - (int) (((float) valor / maxValor) * (h - 17));
            
            if (prevPX != -1) {
                // Liga o ponto anterior ao atual
                desenharLinha(desenhista, prevPX, prevPY, pX, pY, 0xFF5B9BD5);
            }
            
            // Marca o ponto
            desenhista.fill(pX - 1, pY - 1, pX + 2, pY + 2, 0xFFFFFFFF);

            // Renderiza o valor acima do ponto para valores positivos, o primeiro e o último ponto
            if (valor > 0 || i == 0 || i == totalPontos - 1) {
                // Zero values in the middle get no number; the first and last points always get
                // one.
                String strValor = String.valueOf(valor);
                int wStr = this.font.width(strValor);
                int textoX = pX - wStr / 2;
                
                // Verifica espaçamento horizontal para os números do topo não amontoarem
                if (i == 0 || i == totalPontos - 1 || (textoX - ultimoTextoValorX) >= (wStr + 4)) {
                    // Middle values need a gap of their width plus 4 from the last drawn value's
                    // left edge; the first and last are drawn without that test, so they can
                    // overlap a neighbour.
                    desenhista.drawString(this.font, strValor, textoX, pY - 9, 0xFFDDDDDD, false);
                    ultimoTextoValorX = textoX;
                }
            }
            
            // Remembers this point so the next iteration can join it to the next one.
            prevPX = pX;
            prevPY = pY;
        }
    }

    /**
     * Algoritmo de Bresenham desenhando blocos de 2x2 pixels.
     */
    private void desenharLinha(GuiGraphics desenhista, int x0, int y0, int x1, int y1, int cor) {
        // Integer line stepping: err tracks the distance from the ideal line, and each step moves
        // x, y or both by one, so every pixel between the two ends is covered.
        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        int err = dx - dy;

        while (true) {
            // Each step fills a 2 by 2 block, giving the line a thickness of 2 pixels.
            desenhista.fill(x0, y0, x0 + 2, y0 + 2, cor);
            // Stops after drawing the end point; identical endpoints draw a single block.
            if (x0 == x1 && y0 == y1) break;
            int e2 = 2 * err;
            // e2 > -dy steps along x and e2 < dx along y, and both can hold for a diagonal step;
            // e.g. from (0,0) to (2,1), err starts at 1 and the blocks land at (0,0), (1,0) and
            // (2,1).
            if (e2 > -dy) { err -= dy; x0 += sx; }
            if (e2 < dx) { err += dx; y0 += sy; }
        }
    }

    // ============================================================
    // PRÉVIA INTERATIVA DO MOB
    // ============================================================

    /**
     * Desenha a prévia do mob ancorada na caixa, com escala e ajustes específicos por mob,
     * pose congelada, tratamento de mobs aquáticos e rotação acompanhando o mouse.
     */
    private void renderizarPreviaMob(GuiGraphics desenhista, int boxX, int boxY, int boxW, int boxH, int mouseX, int mouseY) {
        // Nothing is drawn without a type, a client or a level.
        if (resultado.tipo() == null || minecraft == null || minecraft.level == null) return;

        // Reutiliza a entidade em cache ou cria uma nova para este tipo
        LivingEntity entidadeViva = cacheEntidades.computeIfAbsent(resultado.tipo(), t -> {
            // When the created entity is not living the function returns null, which
            // HashMap.computeIfAbsent does not store, so creation is tried again on the next
            // frame.
            Entity ent = t.create(minecraft.level);
            return ent instanceof LivingEntity viva ? viva : null;
        });
        if (entidadeViva == null) return;

        // Sincroniza o tique de animação com o jogador ou com o relógio do mundo
        if (minecraft.player != null) {
            // The entity is never ticked, so copying a live tick count keeps tick-driven
            // animations moving.
            entidadeViva.tickCount = minecraft.player.tickCount;
        } else {
            entidadeViva.tickCount = (int) minecraft.level.getGameTime();
        }

        // Detecção de mobs aquáticos ou que respiram debaixo d'água
        boolean isAquatico = entidadeViva instanceof WaterAnimal || 
                             entidadeViva instanceof AbstractFish ||
                             entidadeViva.canBreatheUnderwater() ||
                             entidadeViva.getType().getCategory() == MobCategory.WATER_CREATURE ||
                             entidadeViva.getType().getCategory() == MobCategory.WATER_AMBIENT ||
                             entidadeViva.getType().getCategory() == MobCategory.UNDERGROUND_WATER_CREATURE;

        // Congela posição e remove efeitos físicos para uma pose parada
        entidadeViva.setNoGravity(true);
        // The cached entity keeps whatever previous frames left on it, so this state is reset
        // every frame.
        entidadeViva.hurtTime = 0;
        entidadeViva.deathTime = 0;
        entidadeViva.setDeltaMovement(Vec3.ZERO);
        // Congela a animação de caminhada
        entidadeViva.walkAnimation.setSpeed(0.0F);
        // Zero speed and position hold the limbs in a standing pose.
        entidadeViva.walkAnimation.update(0.0F, 0.0F);

        // Ajustar comportamentos aquáticos
        if (isAquatico) {
            entidadeViva.setOnGround(false);
            entidadeViva.setSwimming(true);
            // Swimming creatures are kept off the ground, swimming and at full air.
            entidadeViva.setAirSupply(entidadeViva.getMaxAirSupply());
            
            // Se a entidade não estiver na água, procura por reflexão o campo booleano
            // que a faz ser considerada dentro d'água
            if (!entidadeViva.isInWater()) {
                // Each boolean field declared on Entity is set to true in turn; the first one that
                // makes isInWater report true is kept, and every other one gets its old value
                // back. Any throwable during the search ends it silently.
                try {
                    for (Field campo : Entity.class.getDeclaredFields()) {
                        if (campo.getType() == boolean.class) {
                            campo.setAccessible(true);
                            boolean valorOriginal = campo.getBoolean(entidadeViva);
                            campo.setBoolean(entidadeViva, true);
                            // Para assim que a entidade passar a se considerar na água
                            if (entidadeViva.isInWater()) break;
                            campo.setBoolean(entidadeViva, valorOriginal); // Reverte o campo que não era o certo
                        }
                    }
                } catch (Throwable ignored) {
                    // Reflexão indisponível: mantém a entidade como está
                }
            }
        } else {
            // Land creatures are marked on the ground and not swimming.
            entidadeViva.setOnGround(true);
            entidadeViva.setSwimming(false);
        }
        // Old and previous positions are matched to the current one so render interpolation sees
        // no movement.
        entidadeViva.xOld = entidadeViva.getX();
        entidadeViva.yOld = entidadeViva.getY();
        entidadeViva.zOld = entidadeViva.getZ();
        entidadeViva.xo = entidadeViva.getX();
        entidadeViva.yo = entidadeViva.getY();
        entidadeViva.zo = entidadeViva.getZ();

        if (entidadeViva instanceof AbstractFish peixe) {
            peixe.setFromBucket(true);
        }

        // Matching combines the registry path, the lowercased class name and the accent-free
        // display name, so a mob can be recognised by its id or by its shown name.
        String idPath = BuiltInRegistries.ENTITY_TYPE.getKey(entidadeViva.getType()).getPath().toLowerCase(Locale.ROOT);
        String className = entidadeViva.getClass().getName().toLowerCase(Locale.ROOT);
        String nomeFormatado = removerAcentos(resultado.nomeMob());

        // Detecção de mobs específicos pelo id ou pelo nome (Rütia tem prioridade sobre Canibal)
        boolean isRutia = idPath.contains("rutia") || nomeFormatado.contains("rutia");
        // isCanibal is forced false whenever isRutia holds, so Rütia takes priority.
        boolean isCanibal = !isRutia && (idPath.contains("canibal") || nomeFormatado.contains("canibal"));
        boolean isJavali = idPath.contains("javali") || idPath.contains("boar") || nomeFormatado.contains("javali");
        boolean isCaranguejo = idPath.contains("caranguejo") || idPath.contains("crab") || nomeFormatado.contains("caranguejo");
        boolean isRaia = idPath.contains("raia") || idPath.contains("ray") || nomeFormatado.contains("raia");
        boolean isSereia = idPath.contains("sereia") || idPath.contains("mermaid") || nomeFormatado.contains("sereia");
        boolean isLulaGigante = idPath.contains("lula_gigante") || idPath.contains("giant_squid") || (idPath.contains("lula") && idPath.contains("gigante")) || nomeFormatado.contains("lula gigante");
        boolean isOzgum = idPath.contains("ozgum") || nomeFormatado.contains("ozgum");
        boolean isTubaraoMartelo = idPath.contains("martelo") || idPath.contains("hammerhead") || nomeFormatado.contains("martelo");
        boolean isAguaViva = idPath.contains("agua_viva") || idPath.contains("jellyfish") || nomeFormatado.contains("agua viva");
        boolean isCavaloMarinho = idPath.contains("cavalo_marinho") || idPath.contains("seahorse") || nomeFormatado.contains("cavalo marinho");
        boolean isGaivota = idPath.contains("gaivota") || idPath.contains("seagull") || nomeFormatado.contains("gaivota");
        boolean isSardinha = idPath.contains("sardinha") || idPath.contains("sardine") || nomeFormatado.contains("sardinha");
        boolean isAlbatroz = idPath.contains("albatroz") || idPath.contains("albatross") || nomeFormatado.contains("albatroz");

        // Detecção de dragões de outros mods (exceto o Ender Dragon)
        boolean isDragon = idPath.contains("dragon") || idPath.contains("dragao") || className.contains("dragon");
        boolean isEnderDragon = entidadeViva instanceof EnderDragon;
        // Any dragon-named type other than the vanilla Ender Dragon counts here, including one
        // matched by class name only.
        boolean isIceAndFireDragon = isDragon && !isEnderDragon;

        // Filtro de limites para ancoragem ao centro e chão
        float altura = Math.max(0.4F, entidadeViva.getBbHeight());
        // Both sizes are floored at 0.4 blocks so very small hitboxes do not inflate the scale.
        float largura = Math.max(0.4F, entidadeViva.getBbWidth());

        float fatorVisual = 1.0F;
        if (entidadeViva instanceof Squid || entidadeViva instanceof Ghast) {
            // Squids and ghasts are treated as 35% larger than their boxes and fish as 20% larger,
            // which shrinks their drawn size.
            fatorVisual = 1.35F;
        } else if (entidadeViva instanceof AbstractFish) {
            fatorVisual = 1.20F;
        }

        // Scale fits the box: 48 pixels per block of height and 66 per block of width, the smaller
        // wins, then +30%; e.g. height 1.95 and width 0.6 give 48 / 1.95 ≈ 24.6 and 110, so escala
        // ≈ 32.0.
        float escalaPorAltura = 48.0F / (altura * fatorVisual);
        float escalaPorLargura = 66.0F / (largura * fatorVisual);
        float escalaBase = Math.min(escalaPorAltura, escalaPorLargura);
        float escala = Math.max(1.0F, escalaBase * 1.30F);

        // Per-mob size tweaks; only the first matching branch applies, so the order decides when
        // several flags hold.
        if (entidadeViva instanceof EnderDragon || entidadeViva instanceof WitherBoss) {
            escala *= 2.0F;
        } else if (isIceAndFireDragon) {
            escala *= 1.75F;
        } else if (isLulaGigante) {
            // The giant squid replaces the scale with 40% of the base, at least 2, skipping the
            // +30%.
            escala = Math.max(2.0F, escalaBase * 0.40F);
        } else if (isRutia) {
            // Fixed scale, independent of the hitbox.
            escala = 5.5F; // Escala fixa
        } else if (isCanibal) {
            escala *= 1.25F;
        } else if (isJavali) {
            escala *= 1.22F;
        } else if (isRaia) {
            escala *= 1.60F;
        } else if (isAguaViva) {
            escala *= 1.45F;
        } else if (isCavaloMarinho) {
            escala *= 1.55F;
        } else if (isGaivota) {
            escala *= 0.82F;
        } else if (isOzgum) {
            escala *= 0.32F;
        } else if (isTubaraoMartelo) {
            escala *= 0.58F;
        } else if (isSereia) {
            escala *= 0.85F;
        }

        // Centro da caixa de prévia
        int centroX = boxX + boxW / 2;
        // The vertical anchor starts at the middle of the box.
        int centroAreaY = boxY + boxH / 2;

        // Ajuste vertical por mob (negativo sobe, positivo desce)
        int ajusteY = 0;
        // Per-mob vertical shifts in pixels, again first match wins; negative values move the
        // model up.
        if (entidadeViva instanceof EnderDragon) {
            ajusteY = -16;
        } else if (isIceAndFireDragon) {
            ajusteY = -24;
        } else if (isRutia) {
            ajusteY = 34;
        } else if (isJavali) {
            ajusteY = -6;
        } else if (isSereia) {
            ajusteY = 14;
        } else if (isLulaGigante) {
            ajusteY = 4;
        } else if (isOzgum) {
            ajusteY = 10;
        } else if (isRaia) {
            ajusteY = -6;
        } else if (isSardinha) {
            ajusteY = -22;
        } else if (isGaivota) {
            ajusteY = 12;
        } else if (isAguaViva) {
            ajusteY = 10;
        } else if (isAlbatroz) {
            ajusteY = 14;
        }

        // Feet go half the scaled height below the centre, which centres the model before the
        // shift; e.g. height 1.95 at scale 32 puts the feet 31 pixels below the centre.
        int chaoY = centroAreaY + (int)(altura * escala / 2.0F) + ajusteY;
        // The eye point, 65% of the drawn height above the feet, is the reference for following
        // the cursor.
        float centroOlharY = chaoY - (altura * escala * 0.65F);

        // Correções de orientação
        float rotacaoExtraY = 0.0f;
        if (isCaranguejo) {
            // Turned 90 degrees about Y so the crab is shown side-on.
            rotacaoExtraY = -90.0f; // Caranguejo gira de lado
        }

        // Peixes fora d'água são deitados 90 graus no eixo Z
        boolean isPeixeDeitado = (entidadeViva instanceof AbstractFish) && 
                                 !(entidadeViva instanceof Pufferfish) && 
                                 !(entidadeViva instanceof Tadpole) &&
                                 !isRaia &&
                                 !entidadeViva.isInWater();

        // Ordinary fish out of water are rolled -90 degrees about Z; pufferfish, tadpoles and rays
        // stay upright.
        float rotacaoExtraZ = isPeixeDeitado ? -90.0f : 0.0f;

        // Direção do olhar em relação ao cursor
        float deltaX = (float) centroX - (float) mouseX;
        // Positive offsets mean the cursor is left of or above the reference point.
        float deltaY = centroOlharY - mouseY;

        if (isPeixeDeitado) {
            // Since the fish is rolled, the yaw input takes the negated vertical offset and the
            // pitch input the horizontal one.
            deltaX = -deltaY; // Troca os eixos do mouse para o peixe deitado
            deltaY = (float) centroX - (float) mouseX;
        }

        if (entidadeViva instanceof EnderDragon dragao) {
            // All 64 entries of the dragon's position history get the same cursor yaw, so its
            // segments line up with the body.
            float anguloYaw = (float) Math.atan(deltaX / 40.0F) * 40.0F;
            for (int i = 0; i < 64; i++) {
                dragao.positions[i][0] = anguloYaw;
            }
        }

        // Recorte para que mobs grandes não vazem da caixa
        desenhista.enableScissor(boxX + 1, boxY + 1, boxX + boxW - 1, boxY + boxH - 1);

        // Desenho Principal
        desenhista.pose().pushPose();
        // Phantoms are also tilted about X around the box centre; e.g. a 40-pixel vertical offset
        // tilts them about 0.785 * 25 ≈ 19.6 degrees.
        if (entidadeViva instanceof Phantom) {
            float anguloPitch = (float) Math.atan(deltaY / 40.0F) * 25.0F;
            desenhista.pose().translate(centroX, centroAreaY, 0.0F);
            desenhista.pose().mulPose(Axis.XP.rotationDegrees(anguloPitch));
            desenhista.pose().translate(-centroX, -centroAreaY, 0.0F);
        }
        // Feet at chaoY; the offsets drive head and body direction inside renderizarEntidadeNaGui.
        renderizarEntidadeNaGui(desenhista, centroX, chaoY, escala, deltaX, deltaY, rotacaoExtraY, rotacaoExtraZ, entidadeViva);
        desenhista.pose().popPose();
        // Pose and scissor are both closed here, so later drawing is not clipped or transformed.
        desenhista.disableScissor();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Delega a rolagem para a aba de criaturas se estiver em uso
        if (GerenciadorAbasAmbiente.mouseScrolled(mouseX, mouseY, scrollY)) {
            return true;
        }
        // Scroll is captured over the chart box whenever diagnosis text exists, even while the
        // chart is the one showing.
        int xGrafico = posicaoX + 114;
        int yGrafico = posicaoY + 72;
        if (resultadoIa != null && mouseX >= xGrafico && mouseX <= xGrafico + 186 && mouseY >= yGrafico && mouseY <= yGrafico + 78) {
            // Each notch moves 12 pixels; scrolling up, a positive value, moves the text back
            // toward its start.
            progressoRolagemIa -= scrollY * 12.0;
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (GerenciadorAbasAmbiente.charTyped(codePoint, modifiers)) {
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (GerenciadorAbasAmbiente.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (GerenciadorAbasAmbiente.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // The release goes to the tabs and then to super, whatever the tabs return.
        GerenciadorAbasAmbiente.mouseReleased(mouseX, mouseY, button);
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /* ========== LÓGICA DE IA E ALTERNÂNCIA ========== */

    public void alternarVisualizacao() {
        // Only flips the flag; render still falls back to the chart when there is no text.
        exibirPainelDiagnostico = !exibirPainelDiagnostico;
        if (minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.2F));
        }
    }

    public void consultarIa() {
        // Without a stored key the key setup screen opens instead, receiving this screen.
        if (ConfiguracoesMod.chaveApiGemini == null || ConfiguracoesMod.chaveApiGemini.trim().isEmpty()) {
            if (minecraft != null) {
                minecraft.setScreen(new TelaConfigurarChaveIa(this));
            }
            return;
        }

        // A second press while a query is pending does nothing.
        if (consultandoIa) return;

        consultandoIa = true;
        // The loading text stays in the diagnosis panel until the callback replaces it.
        resultadoIa = I18n.get("gui.zalvinor.ai.loading");
        exibirPainelDiagnostico = true; // Muda automaticamente para exibir o painel de IA
        
        if (minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.2F));
        }

        // The callback's work is posted to the client thread with execute before any screen state
        // is touched.
        ClienteIaDiagnostico.consultarDiagnosticoIa(resultado, ConfiguracoesMod.chaveApiGemini, textoIa -> {
            if (minecraft != null) {
                minecraft.execute(() -> {
                    consultandoIa = false;
                    // The LIMITE_ATINGIDO reply clears and saves an empty key, then opens the key
                    // setup screen; the loading text stays in resultadoIa.
                    if ("LIMITE_ATINGIDO".equals(textoIa)) {
                        ConfiguracoesMod.chaveApiGemini = "";
                        ConfiguracoesMod.salvar();
                        minecraft.setScreen(new TelaConfigurarChaveIa(this));
                    } else {
                        resultadoIa = textoIa;
                        exibirPainelDiagnostico = true;
                    }
                });
            }
        });
    }

    /**
     * Força a exibição do diagnóstico local, sem consulta à IA.
     */
    public void executarDiagnosticoLocal() {
        // Replaces the current text and clears the pending flag; a query still running will
        // overwrite this text when its callback arrives.
        resultadoIa = ClienteIaDiagnostico.gerarDiagnosticoLocal(resultado);
        exibirPainelDiagnostico = true;
        consultandoIa = false;
    }

    /**
     * Renderiza as setas de alternância na parte superior direita.
     */
    private void renderizarSetasAlternancia(GuiGraphics desenhista, int mouseX, int mouseY) {
        // Each arrow has its own hover box, about 10 by 12 pixels, for colouring; the click area
        // in mouseClicked covers both arrows as one.
        int xEsq = posicaoX + 276;
        int xDir = posicaoX + 288;
        int ySeta = posicaoY + 56;

        boolean hoverEsq = mouseX >= xEsq - 3 && mouseX <= xEsq + 7 && mouseY >= ySeta - 2 && mouseY <= ySeta + 10;
        boolean hoverDir = mouseX >= xDir - 3 && mouseX <= xDir + 7 && mouseY >= ySeta - 2 && mouseY <= ySeta + 10;

        int corPadrao = ConfiguracoesMod.temaEscuro ? 0x777777 : 0x888888;
        int corHover = ConfiguracoesMod.temaEscuro ? 0xFFFFAA : 0x111111;

        desenhista.drawString(this.font, "<", xEsq, ySeta, hoverEsq ? corHover : corPadrao, false);
        desenhista.drawString(this.font, ">", xDir, ySeta, hoverDir ? corHover : corPadrao, false);
    }
}
