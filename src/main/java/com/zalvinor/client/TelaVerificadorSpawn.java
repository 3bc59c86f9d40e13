package com.zalvinor.client;

import com.zalvinor.GerenciadorTesteSpawn;
import com.mojang.math.Axis;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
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
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.FrogVariant;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.TropicalFish;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.frog.Tadpole;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.horse.Variant;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

// Tela principal do mod
public class TelaVerificadorSpawn extends Screen {
    /**
     * Each texture id is parsed with tryParse, which yields null for a malformed id, and the
     * places that draw these textures skip a null value. The first is the placeholder shown in a
     * grid slot or on the egg button for a type with no egg, the check and uncheck pair mark the
     * no-egg filter button, and the last is the icon of the placeholder mod entry added when no
     * loaded mod id contains "cannibal".
     */
    private static final ResourceLocation TEXTURA_SEM_OVO = ResourceLocation.tryParse("zalvinor:textures/gui/semovo.png");
    private static final ResourceLocation TEXTURA_SEMOVO_CHECK = ResourceLocation.tryParse("zalvinor:textures/gui/semovo_check.png");
    private static final ResourceLocation TEXTURA_SEMOVO_UNCHECK = ResourceLocation.tryParse("zalvinor:textures/gui/semovo_uncheck.png");
    private static final ResourceLocation TEXTURA_CONFIG = ResourceLocation.tryParse("zalvinor:textures/gui/config.png");
    private static final ResourceLocation TEXTURA_CANNIBAL_OFF = ResourceLocation.tryParse("zalvinor:textures/gui/cannibal_off.png");

    // Static variables to retain selection between reopens
    private static String ultimoTextoPesquisa = "";
    /**
     * Page restored by init; filtrarListaDeMobs sends it back to 0 when the restored page no
     * longer exists for the current results.
     */
    private static int ultimaPagina = 0;
    /**
     * Type of the last selected entry, written by selecionarMobPorIndice and read by
     * carregarListaDeMobs to reselect the same type after the list is rebuilt; null falls back to
     * the first entry.
     */
    private static EntityType<?> ultimoMobTipo = null;
    /**
     * Zoom kept between reopenings; both the slider and the wheel handler clamp it to the range 0
     * to 1 before storing it here.
     */
    private static double ultimoValorZoom = 0.5;
    private static boolean ultimoMostrarSemOvo = true;
    private static boolean ultimoApenasFavoritos = false;
    /**
     * Null means no letter filter, in which case the '#' slot of the letter bar is drawn as
     * selected.
     */
    private static Character ultimaLetraSelecionada = null;
    /**
     * Namespace used as the only mod filter, or null to show entries from every namespace.
     */
    private static String ultimoModSelecionado = null;
    private Button botaoUltimoResultado;
    private Button botaoDarOvo;
    private Button botaoInvocarMob;

    private Button botaoAlternarCondicoes;
    /**
     * Index of the variant shown in the preview and handed to invocarMobNoMundo. It is static, so
     * it outlives the screen, but selecionarMobPorIndice resets it to 0 for every new selection,
     * and the arrow handlers keep it between 0 and the variant count minus one.
     */
    private static int varianteAtualMob = 0;
    /**
     * Language code seen at the last init or reload; render compares it every frame and calls
     * recarregarIdioma on a change, because display names and biome labels are cached as already
     * resolved strings.
     */
    private String ultimoIdiomaTela = "";
    /**
     * When true the preview box shows spawn conditions and a clickable biome list instead of the
     * 3D model, and the click, wheel and render code all branch on this flag.
     */
    private boolean modoCondicoes = false;
    /**
     * First biome row shown in the conditions list; mouseScrolled keeps it between 0 and the biome
     * count minus three, and a new selection resets it to 0.
     */
    private int scrollBiomasCondicoes = 0;

    /**
     * Spawn summary per entity type, filled lazily by obterInfoSpawn. Being static it is shared
     * between screen instances; init and recarregarIdioma clear it, which drops biome sets from an
     * earlier world and strings resolved in an earlier language.
     */
    private static final Map<EntityType<?>, InfoSpawnMob> CACHE_INFO_SPAWN = new HashMap<>();

    /**
     * Builds the wrapped text lines that sit between the type line and the biome count in the
     * conditions view. An entry with a special origin gets origin lines, one without natural
     * spawning gets a notice and its description, and the rest get the light and floor conditions.
     * Each text is split by the font to larguraMax pixels, so a long translation adds lines
     * instead of overflowing, and obterYAreaBiomasCondicoes calls this with the same width so its
     * line count matches what render draws.
     */
    private List<FormattedCharSequence> obterLinhasInfoSpawn(InfoSpawnMob info, int larguraMax) {
        List<FormattedCharSequence> linhas = new ArrayList<>();
        if (info.origemEspecial() != null) {
            String textoOrigem = "§6" + Component.translatable("gui.zalvinor.label_origin", "§e" + info.origemEspecial().nomeLocal()).getString();
            linhas.addAll(this.font.split(Component.literal(textoOrigem), larguraMax));
            String textoDetalhe = "§8" + Component.translatable("gui.zalvinor.label_exclusive", info.origemEspecial().tipoOrigem()).getString();
            linhas.addAll(this.font.split(Component.literal(textoDetalhe), larguraMax));
        } else if (!info.spawnaNaturalmente()) {
            String txtSpawn = "§cSpawn: §f" + Component.translatable("gui.zalvinor.no_natural_spawn").getString();
            linhas.addAll(this.font.split(Component.literal(txtSpawn), larguraMax));
            String txtDesc = "§8" + Component.translatable("gui.zalvinor.natural_spawn_desc").getString();
            linhas.addAll(this.font.split(Component.literal(txtDesc), larguraMax));
        } else {
            linhas.addAll(this.font.split(Component.translatable("gui.zalvinor.label_light", info.condicaoLuz()), larguraMax));
            linhas.addAll(this.font.split(Component.translatable("gui.zalvinor.label_floor", info.tipoChao()), larguraMax));
        }
        return linhas;
    }

    /**
     * Recomputes the top y of the biome list without drawing, replaying the vertical steps of the
     * conditions branch of renderizarPreviaMob so clicks and tooltips hit the rows that render
     * draws. Example: with two info lines the list starts at caixaTopo + 29 + 22 + 12 = caixaTopo
     * + 63, and since the box ends 101 pixels below its top, 38 pixels remain, room for three
     * 10-pixel rows.
     */
    private int obterYAreaBiomasCondicoes(int caixaTopo, InfoSpawnMob info) {
        // 146 is the width render passes, caixaDireita minus caixaEsquerda minus 12, that is 324 -
        // 166 - 12; if the box or its padding changes, both places must change or the wrapped line
        // count, and with it every row position, will disagree.
        int larguraDisponivel = 146;
        int y = caixaTopo + 18 + 11; // y + 11 apos linhaY
        List<FormattedCharSequence> linhas = obterLinhasInfoSpawn(info, larguraDisponivel);
        y += linhas.size() * 10 + 2; // linhaY += linhas * 10 + 2
        y += 12; // + 12
        return y;
    }

    // Previa 3D
    private static float deslocamentoManualX = 0.0f;
    private static float deslocamentoManualY = 0.0f;
    /**
     * Extra yaw in degrees added by dragging in the preview; static so the angle survives
     * reopening, and set back to 0 by a right or middle click inside the box and by every new
     * selection.
     */
    private static float rotacaoManualY = 0.0f;
    /**
     * Set by a left press inside the preview and cleared on any left release, so a drag that
     * starts elsewhere does not rotate the model.
     */
    private boolean arrastandoPrevia = false;

    // Configuracoes de interface (GUI)
    private static final int LARGURA_JANELA = 340;
    private static final int ALTURA_JANELA = 224;
    private static final int COLUNAS = 7;
    private static final int LINHAS = 6;
    /**
     * Forty entries per page in a grid of COLUNAS columns, so 40 / 7 gives five full rows plus a
     * sixth row of five. Paging, rendering, click hit testing and keyboard navigation all derive
     * the slot from the index minus page times this value.
     */
    private static final int MOBS_POR_PAGINA = 40;
    
    /**
     * The 27 characters of the letter bar; index 0 is '#', which stands for no letter filter
     * rather than a character to match.
     */
    private static final String LETRAS_ALFABETO = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Ten 12-pixel slots fit between the two 10-pixel arrows of the 140-pixel bar (10 + 120 + 10),
     * so the bar can scroll by at most 27 - 10 = 17 positions.
     */
    private static final int LETRAS_VISIVEIS = 10;
    private static final int LARGURA_SLOT_LETRA = 12;

    /**
     * Seven 19-pixel mod slots start 11 pixels into the 158-pixel mod bar and end at 144, leaving
     * the last 10 pixels for the right arrow.
     */
    private static final int MODS_VISIVEIS = 7;
    private static final int LARGURA_SLOT_MOD = 19;

    private int posicaoX;
    private int posicaoY;
    private EditBox campoPesquisa;
    private Button botaoLimparPesquisa;
    private Button botaoPaginaAnterior;
    private Button botaoProximaPagina;
    private Button botaoFiltroFavoritos;
    private Button botaoFiltroSemOvo;
    private Button botaoFavoritarMob;
    private Button botaoConfiguracoes;
    private Button botaoFechar;
    private Button botaoTestar;
    private BarraDeZoom barraDeZoom;

    /**
     * One grid entry: the type, its spawn egg stack or ItemStack.EMPTY when none was found, and
     * the description resolved to a string at load time, which is why a language change rebuilds
     * the list.
     */
    public record EntradaMob(EntityType<?> tipo, ItemStack itemOvo, String nomeExibicao) {}
    /**
     * One mod-bar slot. texturaPersonalizada, when set, is drawn instead of the icon stack, and
     * instalado false marks the placeholder entry whose click opens TelaDivulgacaoCannibal instead
     * of filtering.
     */
    public record EntradaMod(String modId, String nomeMod, ItemStack icone, ResourceLocation texturaPersonalizada, boolean instalado) {}

    /**
     * Current zoom in 0 to 1, written by the slider's applyValue and by wheel zoom; the preview
     * turns it into the multiplier 0.3 + 1.4 × value.
     */
    private double valorZoom = 0.5; 
    /**
     * Whether the selected slot gets the green frame; init turns it off, so after reopening no
     * frame shows until a click, an arrow key or Down from the search field selects something.
     */
    private boolean mostrarQuadradoVerde = false;
    private boolean apenasFavoritos = false;
    private boolean mostrarSemOvo = true;
    /**
     * Active initial, or null for no filter; the '#' slot is shown as selected while this is null.
     */
    private Character letraSelecionada = null;
    private String modSelecionadoFiltro = null;

    /**
     * Index of the first visible letter slot; the mod bar uses scrollMods the same way, and click
     * and wheel handlers keep both between 0 and their maxScroll.
     */
    private int scrollAlfabeto = 0; 
    private int scrollMods = 0; 
    /**
     * Zero-based page of mobsFiltrados shown in the grid.
     */
    private int paginaAtual = 0; 

    /**
     * Entry shown in the preview and acted on by the buttons; it can refer to an entry that the
     * current filters have removed from mobsFiltrados.
     */
    private EntradaMob mobSelecionado = null;
    /**
     * Type that was under the mouse in the previous frame, so the hover sound plays once when a
     * new slot is entered rather than every frame.
     */
    private EntityType<?> ultimoMobFocado = null;
    
    private final List<EntradaMob> todosOsMobs = new ArrayList<>(); 
    private final List<EntradaMob> mobsFiltrados = new ArrayList<>(); 
    private final List<EntradaMod> listaModsDisponiveis = new ArrayList<>();
    /**
     * One entity per type created for the preview and kept for this screen instance; a type whose
     * created entity is not living maps to null.
     */
    private final Map<EntityType<?>, LivingEntity> cacheEntidades = new HashMap<>(); 
    
    /**
     * Per-type hover scale of grid icons; only entries away from 1.0 are kept, see
     * obterEscalaAnimada.
     */
    private final Map<EntityType<?>, Float> escalaAnimacaoOvos = new HashMap<>(); 

    public TelaVerificadorSpawn() {
        super(Component.translatable("gui.zalvinor.title"));
    }

    private void abrirConfiguracoes() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(new TelaConfiguracoes());
        }
    }

    /**
     * Does nothing when no test result is stored. The flag is raised before switching to the
     * result screen, and onClose of this screen clears it again.
     */
    private void abrirUltimoResultado() {
        GerenciadorTesteSpawn.DadosResultado ultimo = GerenciadorTesteSpawn.obterUltimoResultado();
        if (ultimo != null && this.minecraft != null) {
            GerenciadorTesteSpawn.definirAbrirResultadoNaTecla(true);
            this.minecraft.setScreen(new TelaResultadoSpawn(ultimo));
        }
    }

    /**
     * Opens TelaDetalhesSpawn with this screen, the selected entry and its spawn summary, which
     * comes from CACHE_INFO_SPAWN or is computed now; nothing happens without a selection.
     */
    private void alternarModoCondicoes() {
        if (this.minecraft != null && mobSelecionado != null) {
            InfoSpawnMob info = obterInfoSpawn(mobSelecionado.tipo());
            this.minecraft.setScreen(new TelaDetalhesSpawn(this, mobSelecionado, info));
        }
    }

    /**
     * Only the give-egg button depends on the selection: it is enabled only when the selected
     * entry has a non-empty egg stack.
     */
    private void atualizarBotoesAcao() {
        if (botaoDarOvo != null) {
            boolean ativo = mobSelecionado != null && !mobSelecionado.itemOvo().isEmpty();
            botaoDarOvo.active = ativo;
        }
    }

    /**
     * Flips the favorites-only filter, stores it statically, swaps the star label and refilters
     * with the current search text.
     */
    private void alternarFiltroFavoritos() {
        apenasFavoritos = !apenasFavoritos;
        ultimoApenasFavoritos = apenasFavoritos;
        botaoFiltroFavoritos.setMessage(Component.literal(apenasFavoritos ? "§e★" : "§7☆"));
        filtrarListaDeMobs(campoPesquisa.getValue());
    }

    /**
     * Same pattern for the no-egg filter; its icon is picked in render from mostrarSemOvo, so no
     * label has to change here.
     */
    private void alternarFiltroSemOvo() {
        mostrarSemOvo = !mostrarSemOvo;
        ultimoMostrarSemOvo = mostrarSemOvo;
        filtrarListaDeMobs(campoPesquisa.getValue());
    }

    /**
     * Uses the plain ceiling without a minimum of one, so an empty result set gives zero pages and
     * disables both buttons. Example: 81 results give ceil(81 / 40) = 3 pages, so on page 2 only
     * the previous button is active.
     */
    private void atualizarBotoesDePagina() {
        int totalPaginas = (int) Math.ceil(mobsFiltrados.size() / (double) MOBS_POR_PAGINA);
        botaoPaginaAnterior.active = paginaAtual > 0;
        botaoProximaPagina.active = paginaAtual < totalPaginas - 1;
    }

    /**
     * A filled yellow star marks a favorite and a grey outline star a non-favorite.
     */
    private void atualizarIconeFavoritoMob() {
        if (botaoFavoritarMob != null && mobSelecionado != null) {
            boolean fav = GerenciadorFavoritos.isFavorito(mobSelecionado.tipo());
            botaoFavoritarMob.setMessage(Component.literal(fav ? "§e★" : "§7☆"));
        }
    }

    /**
     * Puts a living entity into the variant with the given zero-based index, for both the preview
     * and summoned mobs. Known vanilla classes are set directly; other entities go through
     * reflective fallbacks in turn until one succeeds: an enum-valued VariantHolder, public int
     * setters with common names, then any public setVariant or setType taking an enum. Every
     * reflective failure is swallowed, so an entity without a matching public setter is left
     * unchanged.
     */
    public static void aplicarVarianteNoMob(LivingEntity entidade, int variante) {
        if (entidade == null) return;
        
        ResourceLocation chave = BuiltInRegistries.ENTITY_TYPE.getKey(entidade.getType());
        // Id path, namespace and class name are lowercased once so the substring checks below
        // ignore case; an unregistered type yields empty strings, which match none of the
        // namespace rules.
        String idPath = chave != null ? chave.getPath().toLowerCase(Locale.ROOT) : "";
        String namespace = chave != null ? chave.getNamespace().toLowerCase(Locale.ROOT) : "";
        String className = entidade.getClass().getName().toLowerCase(Locale.ROOT);

        int valorParaMod = variante;
        // For these ids in a namespace containing "cannibal", the int setters receive the index
        // plus one, so index 0 becomes value 1. valorParaMod is read only by the int-setter loop
        // further down, so every other branch still uses the zero-based index.
        boolean comecaEmUm = namespace.contains("cannibal") &&
                (idPath.contains("martelo") || idPath.contains("tubarao_azul") ||
                 idPath.contains("sereia") || idPath.contains("macaco"));
        if (comecaEmUm) {
            valorParaMod = variante + 1;
        }

        // Variantes específicas da Sirene do mod Ice and Fire
        if (namespace.contains("iceandfire") || className.contains("iceandfire")) {
            // For a siren the index packs two things: the index modulo 3 picks a color, and
            // indices 3 to 5 also set the boolean flags. Example: index 4 gives color 1 with the
            // flags true, index 2 gives color 2 with the flags false.
            if (idPath.contains("siren") || className.contains("siren")) {
                int cor = variante % 3; // 3 cores; variantes 3-5 usam a forma monstruosa
                boolean monstruosa = variante >= 3;
                // The first of these public int setters that exists receives the color, and break
                // stops after it so only one is called.
                for (String mCor : new String[]{"setColor", "setVariant", "setHairColor", "setType", "setSkin"}) {
                    try {
                        Method m = entidade.getClass().getMethod(mCor, int.class);
                        m.invoke(entidade, cor);
                        break;
                    } catch (Throwable e) {}
                }
                // Unlike the color loop this one has no break, so every one of these public
                // boolean setters that exists is called with the same value.
                for (String mAgr : new String[]{"setAggressive", "setAgressive", "setIsAggressive", "setIsAgressive", "setNaga", "setSinging", "setCharmed"}) {
                    try {
                        Method m = entidade.getClass().getMethod(mAgr, boolean.class);
                        m.invoke(entidade, monstruosa);
                    } catch (Throwable e) {}
                }
                // Returning here keeps the vanilla branches and generic fallbacks below from also
                // running on a siren.
                return;
            }
        }

        // An index past the end of the pattern list leaves the fish unchanged;
        // calcularTotalVariantes reports the same length, so the arrows never go past it.
        if (entidade instanceof TropicalFish fish) {
            TropicalFish.Pattern[] patterns = TropicalFish.Pattern.values();
            if (variante >= 0 && variante < patterns.length) {
                fish.setVariant(patterns[variante]);
            }
        } else if (entidade instanceof Parrot parrot) {
            parrot.setVariant(Parrot.Variant.byId(variante));
        } else if (entidade instanceof Axolotl axolotl) {
            axolotl.setVariant(Axolotl.Variant.byId(variante));
        } else if (entidade instanceof Frog frog) {
            // Frog and cat variants are taken by position in their registry's holder list, the
            // same registries whose size calcularTotalVariantes returns, so index n is the n-th
            // registered variant.
            List<Holder.Reference<FrogVariant>> frogVariants = BuiltInRegistries.FROG_VARIANT.holders().toList();
            if (variante >= 0 && variante < frogVariants.size()) frog.setVariant(frogVariants.get(variante));
        } else if (entidade instanceof Llama llama) {
            llama.setVariant(Llama.Variant.byId(variante));
        } else if (entidade instanceof Horse horse) {
            horse.setVariant(Variant.byId(variante));
        } else if (entidade instanceof Fox fox) {
            // Only two foxes are offered: index 1 gives the snow type and any other index the red
            // one; mooshrooms below work the same way with brown at index 1.
            fox.setVariant(Fox.Type.byName(variante == 1 ? "snow" : "red"));
        } else if (entidade instanceof Rabbit rabbit) {
            rabbit.setVariant(Rabbit.Variant.byId(variante));
        } else if (entidade instanceof Cat cat) {
            List<Holder.Reference<CatVariant>> catVariants = BuiltInRegistries.CAT_VARIANT.holders().toList();
            if (variante >= 0 && variante < catVariants.size()) cat.setVariant(catVariants.get(variante));
        } else if (entidade instanceof MushroomCow mooshroom) {
            mooshroom.setVariant(variante == 1 ? MushroomCow.MushroomType.BROWN : MushroomCow.MushroomType.RED);
        } else {
            // First fallback: if the current variant value is an enum, the index picks a constant
            // of that enum and a public setVariant taking that exact enum class is called; on
            // success the method returns.
            if (entidade instanceof VariantHolder<?> vh) {
                Object atual = vh.getVariant();
                if (atual instanceof Enum<?> enumVal) {
                    Enum<?>[] constantes = enumVal.getDeclaringClass().getEnumConstants();
                    if (variante >= 0 && variante < constantes.length) {
                        try {
                            @SuppressWarnings({"unchecked", "rawtypes"})
                            Method mSet = entidade.getClass().getMethod("setVariant", enumVal.getDeclaringClass());
                            mSet.invoke(entidade, constantes[variante]);
                            return;
                        } catch (Throwable t) {}
                    }
                }
            }

            try {
                // Second fallback: the first public single-int setter among these names is called
                // with valorParaMod, and the method returns after it.
                for (String nomeMetodo : new String[]{"setVariant", "setVariantType", "setColor", "setVariantId"}) {
                    try {
                        Method m = entidade.getClass().getMethod(nomeMetodo, int.class);
                        m.invoke(entidade, valorParaMod);
                        return;
                    } catch (Throwable t2) {}
                }
            } catch (Throwable t) {}
            
            try {
                // Last fallback: scans public methods for setVariant or setType with one enum
                // parameter and passes the constant at the index; break stops after the first
                // call.
                for (Method m : entidade.getClass().getMethods()) {
                    if ((m.getName().equals("setVariant") || m.getName().equals("setType")) && m.getParameterCount() == 1) {
                        Class<?> pType = m.getParameterTypes()[0];
                        if (pType.isEnum()) {
                            Object[] constantes = pType.getEnumConstants();
                            if (variante >= 0 && variante < constantes.length) {
                                m.invoke(entidade, constantes[variante]);
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable t) {}
        }

    }

    /**
     * Number of variants the preview arrows cycle through for this entity. Namespace and id-path
     * substring rules are checked first, then known vanilla classes; anything else returns 1,
     * which hides the variant control. obterTotalVariantes caches the result per type.
     */
    public static int calcularTotalVariantes(LivingEntity entidade) {
        ResourceLocation chave = BuiltInRegistries.ENTITY_TYPE.getKey(entidade.getType());
        String idPath = chave != null ? chave.getPath().toLowerCase(Locale.ROOT) : "";
        String namespace = chave != null ? chave.getNamespace().toLowerCase(Locale.ROOT) : "";
        String className = entidade.getClass().getName().toLowerCase(Locale.ROOT);

        // These namespace rules return before the vanilla class checks, so they decide the count
        // even for an entity that extends a vanilla class.
        if (namespace.contains("cannibal")) {
            if (idPath.contains("sereia")) return 5;
            if (idPath.contains("martelo")) return 5;
            if (idPath.contains("tubarao_azul")) return 4;
            if (idPath.contains("macaco")) return 3;
            if (idPath.contains("raia")) return 6;
            if (idPath.contains("cavalo_marinho")) return 7;
            // A path containing "canibal" but not "rutia" has 9 variants; one containing "rutia"
            // falls through to the later checks.
            if (idPath.contains("canibal") && !idPath.contains("rutia")) return 9;
        }

        // Variantes específicas para o mod Ice and Fire
        if (namespace.contains("iceandfire") || className.contains("iceandfire")) {
            if (idPath.contains("siren") || className.contains("siren")) {
                return 6; // 3 cores (base 0-2) e 3 padrões monstruosos (variante 3-5)
            }
            if (idPath.contains("dragon") || className.contains("dragon")) {
                return 4;
            }
            if (idPath.contains("hippogryph")) {
                return 7;
            }
            if (idPath.contains("amphithere")) {
                return 5;
            }
            if (idPath.contains("pixie")) {
                return 5;
            }
        }

        // Counts here only apply when the namespace or class name contains "alexsmobs"; a path
        // matching none of these words falls through to the vanilla checks.
        if (namespace.contains("alexsmobs") || className.contains("alexsmobs")) {
            if (idPath.contains("hummingbird") || idPath.contains("beija_flor")) return 3;
            if (idPath.contains("emu")) return 3;
            if (idPath.contains("enderiophage") || idPath.contains("enderiofago")) return 3;
            if (idPath.contains("underminer") || idPath.contains("mineiro")) return 1;
        }

        // Tropical fish, frogs and cats take their counts from the same enum or registries that
        // aplicarVarianteNoMob indexes, so the highest index offered matches the bound checked
        // there.
        if (entidade instanceof TropicalFish) return TropicalFish.Pattern.values().length;
        // The fixed counts for parrots, axolotls, llamas, horses, foxes, rabbits and mooshrooms
        // set how many ids aplicarVarianteNoMob will pass to byId or to its two-way choices.
        if (entidade instanceof Parrot) return 5;
        if (entidade instanceof Axolotl) return 5;
        if (entidade instanceof Frog) return BuiltInRegistries.FROG_VARIANT.size();
        if (entidade instanceof Llama) return 4;
        if (entidade instanceof Horse) return 7;
        if (entidade instanceof Fox) return 2;
        if (entidade instanceof Rabbit) return 6;
        if (entidade instanceof Cat) return BuiltInRegistries.CAT_VARIANT.size();
        if (entidade instanceof MushroomCow) return 2;
        return 1;
    }

    /**
     * A biome where the type can spawn: registry id, display name, dimension code (1 for nether, 2
     * for end, 0 when neither test matched in obterInfoSpawn) and the summed spawn weight.
     */
    public record EntradaBiomaInfo(ResourceLocation id, String nome, int dimensao, int peso) {}
    /**
     * Everything the conditions view shows for a type; bandoMin and bandoMax are group sizes, and
     * origemEspecial, when not null, replaces the light and floor lines.
     */
    public record InfoSpawnMob(boolean spawnaNaturalmente, String categoriaNome, String tipoChao, String condicaoLuz, int bandoMin, int bandoMax, List<EntradaBiomaInfo> biomas, GerenciadorSpawnEspecial.InfoOrigemEspecial origemEspecial) {}

    /**
     * Computes and caches the spawn summary for a type. It scans every biome of the integrated
     * server's registry when one runs, otherwise the client level's, adds up the weights of the
     * type's spawner entries across every mob category and records the smallest positive and
     * largest group sizes. Data from GerenciadorCondicoesEspeciais can then override the sizes and
     * supply biomes, and a test entity supplies a group size when none was found.
     */
    private InfoSpawnMob obterInfoSpawn(EntityType<?> tipo) {
        return CACHE_INFO_SPAWN.computeIfAbsent(tipo, t -> {
            Minecraft mc = Minecraft.getInstance();
            List<EntradaBiomaInfo> biomas = new ArrayList<>();
            // Start values chosen so the first positive minCount and any larger maxCount replace
            // them; if nothing replaces maiorBando, the fallbacks further down decide both sizes.
            int menorBando = Integer.MAX_VALUE;
            int maiorBando = 0;

            // Prefers the integrated server's registry, which holds the world's loaded biomes; on
            // a remote server the client level's registry is used, and with neither no biomes are
            // listed.
            Optional<Registry<Biome>> regOpt = mc.getSingleplayerServer() != null 
                ? mc.getSingleplayerServer().registryAccess().registry(Registries.BIOME)
                : mc.level != null ? mc.level.registryAccess().registry(Registries.BIOME) : Optional.empty();

            if (regOpt.isPresent()) {
                Registry<Biome> reg = regOpt.get();
                // Every registered biome is checked, and one is listed when the type appears in
                // any of its category lists, even with a total weight of 0.
                for (Map.Entry<ResourceKey<Biome>, Biome> entry : reg.entrySet()) {
                    Biome biome = entry.getValue();
                    int pesoTotal = 0;
                    boolean spawnaAqui = false;

                    // A type can appear in several categories of one biome, and their weights are
                    // added. Example: weights 80 and 20 in the same biome give a listed weight of
                    // 100.
                    for (MobCategory cat : MobCategory.values()) {
                        List<MobSpawnSettings.SpawnerData> listaSpawns = biome.getMobSettings().getMobs(cat).unwrap();
                        for (MobSpawnSettings.SpawnerData spawnerData : listaSpawns) {
                            if (spawnerData.type == t) {
                                pesoTotal += spawnerData.getWeight().asInt();
                                spawnaAqui = true;
                                // A minCount of 0 is ignored for the minimum. Example: entries of
                                // 2 to 4 and 1 to 3 across biomes leave menorBando 1 and
                                // maiorBando 4.
                                if (spawnerData.minCount > 0 && spawnerData.minCount < menorBando) {
                                    menorBando = spawnerData.minCount;
                                }
                                if (spawnerData.maxCount > maiorBando) {
                                    maiorBando = spawnerData.maxCount;
                                }
                            }
                        }
                    }

                    if (spawnaAqui || pesoTotal > 0) {
                        ResourceLocation chave = entry.getKey().location();
                        Optional<Holder.Reference<Biome>> holderOpt = reg.getHolder(entry.getKey());
                        // A missing translation makes getString return the key itself, which is
                        // detected here and replaced by the path in title case, so "warm_ocean"
                        // becomes "Warm Ocean".
                        String transKey = "biome." + chave.getNamespace() + "." + chave.getPath();
                        Component comp = Component.translatable(transKey);
                        String nome = comp.getString();
                        if (nome.equals(transKey)) {
                            nome = formatarTexto(chave.getPath());
                        }

                        int dim = 0;
                        String path = chave.getPath().toLowerCase(Locale.ROOT);
                        // Nether is decided by biome tag or by words in the path, end by tag or
                        // any path containing "end"; the nether test runs first, so a biome
                        // matching both gets code 1.
                        boolean isNether = (holderOpt.isPresent() && holderOpt.get().is(BiomeTags.IS_NETHER)) || 
                                         path.contains("nether") || path.contains("crimson") || path.contains("warped") || 
                                         path.contains("soul_sand") || path.contains("basalt");
                        boolean isEnd = (holderOpt.isPresent() && holderOpt.get().is(BiomeTags.IS_END)) || 
                                      path.contains("end");
                        
                        if (isNether) {
                            dim = 1;
                        } else if (isEnd) {
                            dim = 2;
                        }

                        biomas.add(new EntradaBiomaInfo(chave, nome, dim, pesoTotal));
                    }
                }
            }

            // Positive group sizes from the special detail replace the scanned ones; zero or
            // negative values keep the scanned sizes.
            GerenciadorCondicoesEspeciais.DetalheEspecial detalheEspecial = GerenciadorCondicoesEspeciais.obterDetalhe(t);
            if (detalheEspecial != null) {
                if (detalheEspecial.minBando() > 0) menorBando = detalheEspecial.minBando();
                if (detalheEspecial.maxBando() > 0) maiorBando = detalheEspecial.maxBando();

                // Extra biomes are used only when the registry scan found none; they get no tag
                // check, so their dimension comes from path words alone, and each carries a fixed
                // weight of 100.
                if (biomas.isEmpty() && !detalheEspecial.biomasExtras().isEmpty()) {
                    for (ResourceLocation biomaId : detalheEspecial.biomasExtras()) {
                        String pathB = biomaId.getPath().toLowerCase(Locale.ROOT);
                        boolean isNether = pathB.contains("nether") || pathB.contains("crimson") || 
                                         pathB.contains("warped") || pathB.contains("soul_sand") || pathB.contains("basalt");
                        boolean isEnd = pathB.contains("end");
                        
                        int dim = 0;
                        if (isNether) {
                            dim = 1;
                        } else if (isEnd) {
                            dim = 2;
                        }

                        String transKey = "biome." + biomaId.getNamespace() + "." + biomaId.getPath();
                        Component comp = Component.translatable(transKey);
                        String nomeBioma = comp.getString();
                        if (nomeBioma.equals(transKey)) {
                            nomeBioma = formatarTexto(biomaId.getPath());
                        }
                        
                        biomas.add(new EntradaBiomaInfo(biomaId, nomeBioma, dim, 100));
                    }
                }
            }

            // When no group size came from biomes or overrides, a throwaway entity is created in
            // the overworld or the client level to read its maximum cluster size, and the minimum
            // becomes 1, or 0 if that size is 0. Any exception while creating it is ignored.
            Level worldContext = mc.getSingleplayerServer() != null ? mc.getSingleplayerServer().overworld() : mc.level;
            if (maiorBando == 0 && worldContext != null) {
                try {
                    Entity entidadeTeste = t.create(worldContext);
                    if (entidadeTeste instanceof Mob mobTeste) {
                        maiorBando = mobTeste.getMaxSpawnClusterSize();
                        menorBando = Math.min(1, maiorBando);
                    }
                } catch (Throwable ignore) {}
            }
            // Final floor: a type with no usable group size is shown as groups of exactly 1.
            if (maiorBando <= 0) {
                menorBando = 1;
                maiorBando = 1;
            }

            // Sorted by display name ignoring case; the conditions list draws in this order and
            // click handling indexes it the same way.
            biomas.sort(Comparator.comparing(EntradaBiomaInfo::nome, String.CASE_INSENSITIVE_ORDER));

            // Any other category, such as MISC, falls to the misc label.
            String nomeCategoria = switch (t.getCategory()) {
                case MONSTER -> Component.translatable("gui.zalvinor.cat_monster").getString();
                case CREATURE -> Component.translatable("gui.zalvinor.cat_creature").getString();
                case AMBIENT -> Component.translatable("gui.zalvinor.cat_ambient").getString();
                case WATER_CREATURE -> Component.translatable("gui.zalvinor.cat_water").getString();
                case WATER_AMBIENT -> Component.translatable("gui.zalvinor.cat_water_ambient").getString();
                case UNDERGROUND_WATER_CREATURE -> Component.translatable("gui.zalvinor.cat_underground_water").getString();
                default -> Component.translatable("gui.zalvinor.cat_misc").getString();
            };
            String tipoChao = Component.translatable("gui.zalvinor.floor_solid").getString();
            String condicaoLuz = Component.translatable("gui.zalvinor.light_any").getString();

            // Light is inferred from the category alone: dark for monsters, bright for creatures,
            // any for the rest, and the floor is the solid label for every type.
            if (t.getCategory() == MobCategory.MONSTER) {
                condicaoLuz = Component.translatable("gui.zalvinor.light_dark").getString();
            } else if (t.getCategory() == MobCategory.CREATURE) {
                condicaoLuz = Component.translatable("gui.zalvinor.light_bright").getString();
            }

            // With a special detail its flag decides natural spawning; otherwise having at least
            // one listed biome does. origemEspecial is null in every entry built here.
            boolean spawnaNaturalmente = detalheEspecial != null ? detalheEspecial.spawnaNaturalmenteRegular() : !biomas.isEmpty();
            return new InfoSpawnMob(spawnaNaturalmente, nomeCategoria, tipoChao, condicaoLuz, menorBando, maiorBando, biomas, null);
        });
    }

    /**
     * Turns a registry path into words: underscores become spaces, empty pieces from repeated
     * underscores are skipped and each word gets its first letter upper-cased, so
     * "soul_sand_valley" becomes "Soul Sand Valley".
     */
    private static String formatarTexto(String path) {
        String[] partes = path.replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String p : partes) {
            if (!p.isEmpty()) {
                sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(" ");
            }
        }
        return sb.toString().trim();
    }

    private void carregarListaDeMobs() {
        if (!todosOsMobs.isEmpty()) return;

        // Maps each type to an egg item found by scanning every item and asking each SpawnEggItem
        // for its type with an empty stack; items that throw are skipped. obterOvoDoMob only
        // consults this map after the two egg tables.
        Map<EntityType<?>, Item> mapaOvosRegistrados = new HashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof SpawnEggItem ovoSpawn) {
                try {
                    EntityType<?> tipoDoOvo = ovoSpawn.getType(ItemStack.EMPTY);
                    if (tipoDoOvo != null) mapaOvosRegistrados.put(tipoDoOvo, item);
                } catch (Exception ignored) {}
            }
        }

        for (EntityType<?> tipo : BuiltInRegistries.ENTITY_TYPE) {
            ItemStack itemOvo = obterOvoDoMob(tipo, mapaOvosRegistrados);
            boolean temOvo = !itemOvo.isEmpty();
            // MISC-category types are dropped unless an egg was found, except these four, which
            // are kept even without one.
            boolean ehMobValido = tipo == EntityType.VILLAGER || tipo == EntityType.WANDERING_TRADER 
                               || tipo == EntityType.IRON_GOLEM || tipo == EntityType.SNOW_GOLEM;

            if (tipo.getCategory() == MobCategory.MISC && !temOvo && !ehMobValido) continue;
            
            String nome = tipo.getDescription().getString();
            todosOsMobs.add(new EntradaMob(tipo, itemOvo, nome));
        }

        // Sorted by the resolved name with String's natural order, which is case-sensitive, so
        // upper-case names come before lower-case ones.
        todosOsMobs.sort(Comparator.comparing(EntradaMob::nomeExibicao));

        // The selection is matched by type, because the entries were just rebuilt and the old
        // record is not in the new list.
        if (ultimoMobTipo != null) {
            for (EntradaMob mob : todosOsMobs) {
                if (mob.tipo() == ultimoMobTipo) {
                    mobSelecionado = mob; 
                    break;
                }
            }
        }
        
        if (mobSelecionado == null && !todosOsMobs.isEmpty()) {
            mobSelecionado = todosOsMobs.get(0);
        }
    }

    private void carregarListaDeMods() {
        if (!listaModsDisponiveis.isEmpty()) return;

        Set<String> modIdsComMobs = new HashSet<>();
        for (EntradaMob mob : todosOsMobs) {
            modIdsComMobs.add(BuiltInRegistries.ENTITY_TYPE.getKey(mob.tipo()).getNamespace());
        }

        // True when the exact id is loaded or any loaded mod id contains "cannibal"; when false a
        // placeholder entry with instalado false is appended.
        boolean cannibalInstalado = ModList.get().isLoaded("cannibalvillages") || ModList.get().getMods().stream()
                .anyMatch(mod -> mod.getModId().toLowerCase(Locale.ROOT).contains("cannibal"));

        List<EntradaMod> listaTemporaria = new ArrayList<>();
        for (String modId : modIdsComMobs) {
            String nomeMod = modId;
            // Display name comes from the mod list when the namespace belongs to a loaded mod,
            // "Minecraft" for the vanilla namespace when no container is found, and the raw
            // namespace otherwise.
            Optional<? extends ModContainer> modInfo = ModList.get().getModContainerById(modId);
            if (modInfo.isPresent()) {
                nomeMod = modInfo.get().getModInfo().getDisplayName();
            } else if (modId.equals("minecraft")) {
                nomeMod = "Minecraft";
            }
            
            ItemStack icone = obterIconeDoMod(modId);
            listaTemporaria.add(new EntradaMod(modId, nomeMod, icone, null, true));
        }

        if (!cannibalInstalado) {
            listaTemporaria.add(new EntradaMod("cannibalvillages", "Cannibal Villages", ItemStack.EMPTY, TEXTURA_CANNIBAL_OFF, false));
        }

        // Order: the vanilla namespace first, then ids containing "cannibal", then the rest by
        // display name ignoring case.
        listaTemporaria.sort((m1, m2) -> {
            boolean m1Mine = m1.modId().equals("minecraft");
            boolean m2Mine = m2.modId().equals("minecraft");
            if (m1Mine && !m2Mine) return -1;
            if (!m1Mine && m2Mine) return 1;

            boolean m1MeuMod = m1.modId().toLowerCase(Locale.ROOT).contains("cannibal");
            boolean m2MeuMod = m2.modId().toLowerCase(Locale.ROOT).contains("cannibal");
            if (m1MeuMod && !m2MeuMod) return -1;
            if (!m1MeuMod && m2MeuMod) return 1;

            return m1.nomeMod().compareToIgnoreCase(m2.nomeMod());
        });

        listaModsDisponiveis.addAll(listaTemporaria);
    }

    /**
     * Gives the selected egg after the same permission check used for summoning. On the integrated
     * server it changes the server-side player's inventory in a task; on a remote server it sends
     * a give command that names only the item id.
     */
    private void darOvoAoJogador() {
        if (!podeUsarComandosOuCriativo()) {
            if (this.minecraft != null && this.minecraft.player != null) {
                this.minecraft.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
            }
            return;
        }

        if (mobSelecionado != null && !mobSelecionado.itemOvo().isEmpty() && this.minecraft != null && this.minecraft.player != null) {
            Minecraft mc = this.minecraft;
            // A copy with count 1, so the stack stored in the entry is never changed or placed
            // into the inventory itself.
            ItemStack ovo = mobSelecionado.itemOvo().copy();
            ovo.setCount(1);

            // On the integrated server the server-side player's inventory is edited in a task on
            // the server thread. Otherwise the egg is requested with a give command, which the
            // server checks itself.
            if (mc.getSingleplayerServer() != null && mc.level != null) {
                // The server player is found by the client player's UUID; when no match exists, no
                // task is scheduled.
                ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                if (sPlayer != null) {
                    mc.getSingleplayerServer().execute(() -> {
                        int slotMao = sPlayer.getInventory().selected;
                        ItemStack itemNaMao = sPlayer.getInventory().getItem(slotMao);

                        // Hand slot rules: an empty hand takes the egg; a stack that
                        // ItemStack.matches reports equal to the egg grows by one until full,
                        // after which the egg goes into the inventory or is dropped; any other
                        // item is moved out of the hand to make room, going into the inventory or
                        // being dropped when there is no space.
                        if (itemNaMao.isEmpty()) {
                            sPlayer.getInventory().setItem(slotMao, ovo);
                        } else if (ItemStack.matches(itemNaMao, ovo)) {
                            if (itemNaMao.getCount() < itemNaMao.getMaxStackSize()) {
                                itemNaMao.grow(1);
                            } else {
                                if (!sPlayer.getInventory().add(ovo)) {
                                    sPlayer.drop(ovo, false);
                                }
                            }
                        } else {
                            sPlayer.getInventory().setItem(slotMao, ovo);
                            if (!sPlayer.getInventory().add(itemNaMao)) {
                                sPlayer.drop(itemNaMao, false);
                            }
                        }
                        // Sends the changed slots to the client so the hotbar shows the new item.
                        sPlayer.containerMenu.broadcastChanges();
                    });
                }
            } else {
                ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(ovo.getItem());
                if (itemKey != null) {
                    mc.player.connection.sendCommand("give @s " + itemKey);
                }
            }
            
            // These run on the client as soon as the task is scheduled or the command sent, before
            // the server has acted on it.
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.egg_received", mobSelecionado.nomeExibicao()), true);
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_PICKUP, 1.2F));
        }
    }

    /**
     * Hands the selected type and its name to GerenciadorTesteSpawn and closes the screen, which
     * also runs this class's onClose.
     */
    private void executarTesteDeSpawn() {
        if (this.minecraft != null && this.minecraft.player != null && mobSelecionado != null) {
            GerenciadorTesteSpawn.iniciarTeste(mobSelecionado.tipo(), mobSelecionado.nomeExibicao());
            this.onClose(); 
        }
    }

    private void favoritarMobSelecionado() {
        if (mobSelecionado != null) {
            GerenciadorFavoritos.alternarFavorito(mobSelecionado.tipo());
            atualizarIconeFavoritoMob();
            // Only the favorites-only view needs refiltering, since toggling a favorite can add
            // the entry to it or remove it.
            if (apenasFavoritos) {
                filtrarListaDeMobs(campoPesquisa.getValue());
            }
        }
    }

    private void filtrarListaDeMobs(String textoDigitado) {
        ultimoTextoPesquisa = textoDigitado;
        mobsFiltrados.clear();
        // Search text is accent-stripped, lowercased and trimmed; names get the same accent
        // removal, so "agua" finds a name spelled with an accented Á.
        String filtro = removerAcentos(textoDigitado).trim();

        if (botaoLimparPesquisa != null) {
            botaoLimparPesquisa.active = !textoDigitado.isEmpty();
        }

        for (EntradaMob mob : todosOsMobs) {
            String modId = BuiltInRegistries.ENTITY_TYPE.getKey(mob.tipo()).getNamespace();
            
            if (modSelecionadoFiltro != null && !modSelecionadoFiltro.equals(modId)) continue;
            if (apenasFavoritos && !GerenciadorFavoritos.isFavorito(mob.tipo())) continue;
            if (!mostrarSemOvo && mob.itemOvo().isEmpty()) continue;

            String idPath = BuiltInRegistries.ENTITY_TYPE.getKey(mob.tipo()).getPath().toLowerCase(Locale.ROOT);
            String idCompleto = BuiltInRegistries.ENTITY_TYPE.getKey(mob.tipo()).toString().toLowerCase(Locale.ROOT);
            String nomeSemAcento = removerAcentos(mob.nomeExibicao());
            String idComEspacos = idPath.replace('_', ' ');

            // A letter matches when either the id path or the accent-free name starts with it;
            // clicking '#' stores null, so this check only runs for real letters.
            if (letraSelecionada != null && letraSelecionada != '#') {
                char letraFiltro = Character.toLowerCase(letraSelecionada);
                boolean comecaComLetra = idPath.startsWith(String.valueOf(letraFiltro)) || nomeSemAcento.startsWith(String.valueOf(letraFiltro));
                if (!comecaComLetra) continue;
            }

            // Empty text keeps every entry; otherwise a substring of the name, the path, the path
            // with spaces or the full namespace:path id is enough. Example: "zombie villager"
            // matches the path "zombie_villager" through the spaced form, and "minecraft:" matches
            // every vanilla entry.
            if (filtro.isEmpty() || nomeSemAcento.contains(filtro) || idPath.contains(filtro) || idComEspacos.contains(filtro) || idCompleto.contains(filtro)) {
                mobsFiltrados.add(mob);
            }
        }

        // Here an empty list still counts as one page, so page 0 is kept; a page past the new end
        // goes back to 0, not to the last page. Example: on page 3 with 45 results, which make 2
        // pages, the grid returns to page 0.
        int totalPaginas = Math.max(1, (int) Math.ceil(mobsFiltrados.size() / (double) MOBS_POR_PAGINA));
        if (paginaAtual >= totalPaginas) {
            paginaAtual = 0;
        }

        ultimaPagina = paginaAtual;
        atualizarBotoesDePagina();
    }

    /**
     * Hit test for the letter bar: the left 10 pixels scroll back, pixels 130 to 140 scroll
     * forward and the 120 pixels between hold ten letter slots. Clicks on an arrow that cannot
     * scroll are still consumed, so they do not fall through to the grid.
     */
    private boolean gerenciarCliqueAlfabeto(double mouseX, double mouseY) {
        int alfaX = posicaoX + 16;
        int alfaY = posicaoY + 42;
        
        if (mouseY < alfaY || mouseY > alfaY + 12) return false;
        
        int maxScroll = LETRAS_ALFABETO.length() - LETRAS_VISIVEIS;
        
        if (mouseX >= alfaX && mouseX < alfaX + 10) {
            if (scrollAlfabeto > 0) {
                scrollAlfabeto--;
                if (this.minecraft != null) {
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.4F));
                }
            }
            return true;
        }
        
        if (mouseX >= alfaX + 130 && mouseX <= alfaX + 140) {
            if (scrollAlfabeto < maxScroll) {
                scrollAlfabeto++;
                if (this.minecraft != null) {
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.4F));
                }
            }
            return true;
        }
        
        if (mouseX >= alfaX + 10 && mouseX < alfaX + 130) {
            // The slot comes from the x offset: a click 30 pixels right of the left arrow is slot
            // 30 / 12 = 2, so with scroll 5 it picks index 7, the letter 'G'.
            int indiceVisivel = (int) ((mouseX - (alfaX + 10)) / LARGURA_SLOT_LETRA);
            int indiceReal = scrollAlfabeto + indiceVisivel;
            if (indiceReal >= 0 && indiceReal < LETRAS_ALFABETO.length()) {
                char caractere = LETRAS_ALFABETO.charAt(indiceReal);
                // Clicking '#' or the letter already chosen clears the filter, so each letter slot
                // toggles.
                if (caractere == '#' || (letraSelecionada != null && letraSelecionada == caractere)) {
                    letraSelecionada = null;
                } else {
                    letraSelecionada = caractere;
                }
                
                ultimaLetraSelecionada = letraSelecionada;
                filtrarListaDeMobs(campoPesquisa.getValue());
                
                if (this.minecraft != null) {
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Hit test for the mod bar, laid out like renderizarBarraMods with 10-pixel arrows at both
     * ends and 19-pixel slots from x + 11. Clicking an installed mod toggles it as the only
     * namespace filter; clicking the placeholder opens TelaDivulgacaoCannibal instead.
     */
    private boolean gerenciarCliqueMods(double mouseX, double mouseY) {
        if (listaModsDisponiveis.isEmpty()) return false;
        
        int modsX = posicaoX + 166;
        int modsY = posicaoY + 24;
        int larguraTotal = 158;
        
        if (mouseY < modsY || mouseY > modsY + 30) return false;
        
        // With seven mods or fewer maxScroll is 0 and the arrows do nothing. Example: 12 mods
        // allow scroll values 0 to 5.
        int maxScroll = Math.max(0, listaModsDisponiveis.size() - MODS_VISIVEIS);
        
        if (mouseX >= modsX && mouseX <= modsX + 10) {
            if (scrollMods > 0) {
                scrollMods--;
                if (this.minecraft != null) {
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.4F));
                }
            }
            return true;
        }
        
        if (mouseX >= modsX + larguraTotal - 10 && mouseX <= modsX + larguraTotal) {
            if (scrollMods < maxScroll) {
                scrollMods++;
                if (this.minecraft != null) {
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.4F));
                }
            }
            return true;
        }
        
        int inicioX = modsX + 11;
        int visiveis = Math.min(MODS_VISIVEIS, listaModsDisponiveis.size());
        
        for (int i = 0; i < visiveis; i++) {
            int indice = scrollMods + i;
            if (indice >= listaModsDisponiveis.size()) break;
            
            int slotX = inicioX + i * LARGURA_SLOT_MOD;
            if (mouseX >= slotX && mouseX < slotX + LARGURA_SLOT_MOD) {
                EntradaMod mod = listaModsDisponiveis.get(indice);
                
                if (!mod.instalado()) {
                    if (this.minecraft != null) {
                        this.minecraft.setScreen(new TelaDivulgacaoCannibal(this));
                    }
                    return true;
                }
                
                if (modSelecionadoFiltro != null && modSelecionadoFiltro.equals(mod.modId())) {
                    modSelecionadoFiltro = null;
                } else {
                    modSelecionadoFiltro = mod.modId();
                }
                
                ultimoModSelecionado = modSelecionadoFiltro;
                filtrarListaDeMobs(campoPesquisa.getValue());
                if (this.minecraft != null) {
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
                }
                return true;
            }
        }
        
        return false;
    }

    /**
     * Runs on every open and resize. It clears the variant and spawn caches, hides the green
     * frame, centres the window, copies the static filter state back into the instance fields,
     * loads the lists if empty and then creates the widgets at fixed offsets from the window
     * corner. The final filter call comes after the page buttons exist, because it enables or
     * disables them.
     */
    @Override
    protected void init() {
        this.ultimoIdiomaTela = (this.minecraft != null && this.minecraft.getLanguageManager() != null)
                ? this.minecraft.getLanguageManager().getSelected()
                : "";
        // Both caches are static, so clearing them here stops data from an earlier world or
        // language from being shown.
        cacheTotalVariantes.clear();
        CACHE_INFO_SPAWN.clear();
        ConfiguracoesMod.carregar();
        mostrarQuadradoVerde = false;
        posicaoX = (this.width - LARGURA_JANELA) / 2;
        posicaoY = (this.height - ALTURA_JANELA) / 2;
        valorZoom = ultimoValorZoom;
        mostrarSemOvo = ultimoMostrarSemOvo;
        apenasFavoritos = ultimoApenasFavoritos;
        paginaAtual = ultimaPagina;
        letraSelecionada = ultimaLetraSelecionada;
        modSelecionadoFiltro = ultimoModSelecionado;

        carregarListaDeMobs();
        carregarListaDeMods();

        botaoFechar = this.addRenderableWidget(Button.builder(Component.literal("§c✕"), b -> this.onClose())
                .bounds(posicaoX + LARGURA_JANELA - 20, posicaoY + 5, 16, 14).build());
                
        botaoConfiguracoes = this.addRenderableWidget(Button.builder(Component.literal("⚙"), b -> abrirConfiguracoes())
                .bounds(posicaoX + LARGURA_JANELA - 38, posicaoY + 5, 16, 14).build());

        botaoUltimoResultado = this.addRenderableWidget(Button.builder(Component.literal("→"), b -> abrirUltimoResultado())
                .bounds(posicaoX + LARGURA_JANELA - 56, posicaoY + 5, 16, 14).build());
        
        // Disabled while no test result is stored; its state is only refreshed here, on init.
        botaoUltimoResultado.active = GerenciadorTesteSpawn.obterUltimoResultado() != null;

        botaoLimparPesquisa = this.addRenderableWidget(Button.builder(Component.literal("✕"), b -> limparPesquisa())
                .bounds(posicaoX + 16, posicaoY + 24, 16, 16).build());

        // Added with addWidget rather than addRenderableWidget, so the field takes input but
        // render has to draw it explicitly.
        campoPesquisa = new EditBox(this.font, posicaoX + 16 + 18, posicaoY + 24, 86, 16, Component.translatable("gui.zalvinor.search_hint"));
        campoPesquisa.setHint(Component.translatable("gui.zalvinor.search_hint"));
        campoPesquisa.setValue(ultimoTextoPesquisa);
        // setValue runs before setResponder, so restoring the old text does not start a filter
        // pass before the page buttons exist.
        campoPesquisa.setResponder(this::filtrarListaDeMobs);
        this.addWidget(campoPesquisa);

        botaoFiltroFavoritos = this.addRenderableWidget(Button.builder(Component.literal(apenasFavoritos ? "§e★" : "§7☆"), b -> alternarFiltroFavoritos())
                .bounds(posicaoX + 16 + 106, posicaoY + 24, 16, 16).build());

        botaoFiltroSemOvo = this.addRenderableWidget(Button.builder(Component.empty(), b -> alternarFiltroSemOvo())
                .bounds(posicaoX + 16 + 124, posicaoY + 24, 16, 16).build());

        botaoPaginaAnterior = this.addRenderableWidget(Button.builder(Component.literal("<"), b -> mudarPagina(-1))
                .bounds(posicaoX + 116, posicaoY + 162, 19, 20).build());

        botaoProximaPagina = this.addRenderableWidget(Button.builder(Component.literal(">"), b -> mudarPagina(1))
                .bounds(posicaoX + 136, posicaoY + 162, 20, 20).build());

        // caixaDireita is posicaoX + 324 and caixaFundo is posicaoY + 158, the same preview-box
        // corners that the mouse handlers and the renderer compute.
        int caixaDireita = posicaoX + LARGURA_JANELA - 16;
        int caixaFundo = posicaoY + 158;

        botaoFavoritarMob = this.addRenderableWidget(Button.builder(Component.literal("☆"), b -> favoritarMobSelecionado())
                .bounds(caixaDireita - 20, posicaoY + 57 + 3, 16, 16).build());
        atualizarIconeFavoritoMob();

        // Its y is moved every frame in render, upward while the variant control occupies the
        // box's bottom right corner.
        botaoAlternarCondicoes = this.addRenderableWidget(Button.builder(Component.literal(modoCondicoes ? "§a3D" : "\uD83D\uDCCB"), b -> alternarModoCondicoes())
                .bounds(caixaDireita - 18, caixaFundo - 34, 15, 15).build());

        int caixaEsquerda = posicaoX + 166;
        int larguraCaixaPreta = caixaDireita - caixaEsquerda;

        // The slider spans the width of the preview box below it and starts at the restored zoom.
        barraDeZoom = this.addRenderableWidget(new BarraDeZoom(caixaEsquerda, posicaoY + 162, larguraCaixaPreta, 20, valorZoom));

        int larguraBotaoTestar = 262;
        botaoTestar = this.addRenderableWidget(
            Button.builder(Component.translatable("gui.zalvinor.test_button"), b -> executarTesteDeSpawn())
                .bounds(posicaoX + 16, posicaoY + 190, larguraBotaoTestar, 20).build()
        );

        botaoDarOvo = this.addRenderableWidget(
            Button.builder(Component.empty(), b -> darOvoAoJogador())
                .bounds(posicaoX + 16 + larguraBotaoTestar + 3, posicaoY + 190, 20, 20).build()
        );


        botaoInvocarMob = this.addRenderableWidget(
            Button.builder(Component.empty(), b -> invocarMobNoMundo())
                .bounds(posicaoX + 16 + larguraBotaoTestar + 26, posicaoY + 190, 20, 20).build()
        );

        atualizarBotoesAcao();
        filtrarListaDeMobs(campoPesquisa.getValue());
    }

    /**
     * Summons the selected type in front of the player after the permission check. On the
     * integrated server the entity is built and added on the server thread with the chosen
     * variant; on a remote server a summon command carries the position only.
     */
    private void invocarMobNoMundo() {
        if (!podeUsarComandosOuCriativo()) {
            if (this.minecraft != null && this.minecraft.player != null) {
                this.minecraft.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
            }
            return;
        }

        if (mobSelecionado != null && this.minecraft != null && this.minecraft.player != null && this.minecraft.level != null) {
            Minecraft mc = this.minecraft;
            Player player = mc.player;
            Vec3 olhar = player.getLookAngle();
            // Only x and z of the unit look vector are used, so the offset is 2 blocks when
            // looking level and shrinks toward 0 as the player looks straight up or down; y stays
            // at the player's feet.
            double posX = player.getX() + olhar.x * 2.0;
            double posY = player.getY();
            double posZ = player.getZ() + olhar.z * 2.0;

            if (mc.getSingleplayerServer() != null) {
                ServerLevel sLevel = mc.getSingleplayerServer().getLevel(mc.level.dimension());
                if (sLevel != null) {
                    // Type, variant and yaw are read here, on the client thread; the entity is
                    // created and added in a task on the server thread.
                    EntityType<?> tipo = mobSelecionado.tipo();
                    int variante = varianteAtualMob;
                    // Yaw plus 180 makes the new mob face the player.
                    float yawMob = player.getYRot() + 180.0F;
                    mc.getSingleplayerServer().execute(() -> {
                        Entity entidade = tipo.create(sLevel);
                        if (entidade != null) {
                            entidade.moveTo(posX, posY, posZ, yawMob, 0.0F);
                            if (entidade instanceof Mob mob) {
                                // Runs the mob's spawn initialization as a command spawn, using
                                // the local difficulty at the target block.
                                mob.finalizeSpawn(sLevel, sLevel.getCurrentDifficultyAt(BlockPos.containing(posX, posY, posZ)), MobSpawnType.COMMAND, null);
                            }
                            if (entidade instanceof LivingEntity viva) {
                                viva.yHeadRot = viva.getYRot();
                                // The variant is set after finalizeSpawn, which may roll one of its
                                // own, and before the entity is added to the level.
                                aplicarVarianteNoMob(viva, variante);
                            }
                            // The entity is added last, once position, initialization and variant
                            // are all in place.
                            sLevel.addFreshEntity(entidade);
                        }
                    });
                }
            } else {
                ResourceLocation mobKey = BuiltInRegistries.ENTITY_TYPE.getKey(mobSelecionado.tipo());
                if (mobKey != null) {
                    // Locale.ROOT keeps a dot as the decimal separator so the command parses under
                    // any system locale; coordinates are rounded to two decimals.
                    mc.player.connection.sendCommand(String.format(Locale.ROOT, "summon %s %.2f %.2f %.2f", mobKey, posX, posY, posZ));
                }
            }
            
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.mob_spawned", mobSelecionado.nomeExibicao()), true);
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.EVOKER_CAST_SPELL, 1.0F));
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen in singleplayer, so summoned
        // mobs and started tests act at once.
        return false; 
    }

    /**
     * Clears the field and refilters with empty text, which also disables the clear button.
     */
    private void limparPesquisa() {
        campoPesquisa.setValue("");
        filtrarListaDeMobs("");
    }

    /**
     * Allows the egg, summon and teleport actions in creative, at permission level 2 or higher, or
     * on an integrated server whose world allows commands or lists the player as operator. Outside
     * those cases, including a remote server without level 2, it returns false.
     */
    private boolean podeUsarComandosOuCriativo() {
        if (this.minecraft == null || this.minecraft.player == null) return false;
        Player player = this.minecraft.player;

        if (player.isCreative()) return true;
        if (player.hasPermissions(2)) return true;

        if (this.minecraft.getSingleplayerServer() != null) {
            return this.minecraft.getSingleplayerServer().getWorldData().isAllowCommands() || 
                   this.minecraft.getSingleplayerServer().getPlayerList().isOp(player.getGameProfile());
        }
        return false;
    }

    /**
     * Clicks are offered in a fixed order and the first handler that takes one stops the rest:
     * environment tabs, biome rows in conditions mode, variant arrows, the two buttons placed
     * inside the preview box, preview drag or reset, then for the left button the clear button,
     * mod bar, letter bar and grid, and finally the widgets through super.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int botao) {
        
        EntityType<?> tipoMob = mobSelecionado != null ? mobSelecionado.tipo() : null;
        if (GerenciadorAbasAmbiente.gerenciarClique(posicaoX, posicaoY, mouseX, mouseY, botao, tipoMob)) {
            return true;
        }

        int caixaEsquerda = posicaoX + 166;
        int caixaDireita = posicaoX + 324;
        int caixaTopo = posicaoY + 57;
        int caixaFundo = posicaoY + 158;

        // The biome list only reacts to a left click in conditions mode.
        if (modoCondicoes && mobSelecionado != null && botao == 0) {
            InfoSpawnMob info = obterInfoSpawn(mobSelecionado.tipo());
            int totalBiomas = info.biomas().size();

            if (totalBiomas > 0) {
                int areaBiomasY = obterYAreaBiomasCondicoes(caixaTopo, info);
                // At most three rows are hit-tested, matching mouseScrolled's limit; rows are 10
                // pixels tall from the y given by obterYAreaBiomasCondicoes.
                int visiveis = Math.min(3, totalBiomas - scrollBiomasCondicoes);
                for (int i = 0; i < visiveis; i++) {
                    int itemY = areaBiomasY + i * 10;
                    if (mouseX >= caixaEsquerda + 6 && mouseX <= caixaDireita - 6 && mouseY >= itemY && mouseY < itemY + 10) {
                        int idx = scrollBiomasCondicoes + i;
                        EntradaBiomaInfo biomaEscolhido = info.biomas().get(idx);

                        if (!podeUsarComandosOuCriativo()) {
                                if (this.minecraft != null && this.minecraft.player != null) {
                                    this.minecraft.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                                }
                                return true;
                            }

                            // Teleporting needs the same permission as summoning; the biome id,
                            // the type and the biome's dimension code are passed on together.
                            GerenciadorAbasAmbiente.teleportarParaBiomaEspecifico(this.minecraft, biomaEscolhido.id(), mobSelecionado.tipo(), biomaEscolhido.dimensao());
                            return true;
                        }
                }
            }
        }

        if (!modoCondicoes && mobSelecionado != null) {
            LivingEntity entidadeAtual = cacheEntidades.get(mobSelecionado.tipo());
            int totalVariantes = obterTotalVariantes(entidadeAtual);
            if (totalVariantes > 1 && botao == 0) {
            // The control's width depends on the counter text, so its position is recomputed with
            // the same formula render uses; both must change together for clicks to land on the
            // drawn arrows.
            String textoContador = (varianteAtualMob + 1) + "/" + totalVariantes;
            int larguraTexto = this.font.width(textoContador);
            int larguraControle = larguraTexto + 28;
            
            int xControle = caixaDireita - larguraControle - 4;
            int yControle = caixaFundo - 15;
            
            int setaEsqX = xControle + 5;
            int setaDirX = caixaDireita - 10;

                if (mouseX >= setaEsqX - 3 && mouseX <= setaEsqX + 8 && mouseY >= yControle && mouseY <= yControle + 12) {
                    // Adding totalVariantes before the modulo keeps the result non-negative: from
                    // 0 with 5 variants it wraps to 4, and the right arrow below wraps 4 back to
                    // 0.
                    varianteAtualMob = (varianteAtualMob - 1 + totalVariantes) % totalVariantes;
                    aplicarVarianteNoMob(entidadeAtual, varianteAtualMob);
                    if (this.minecraft != null) {
                        this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.3F));
                    }
                    return true;
                }
                if (mouseX >= setaDirX - 4 && mouseX <= setaDirX + 7 && mouseY >= yControle && mouseY <= yControle + 12) {
                    varianteAtualMob = (varianteAtualMob + 1) % totalVariantes;
                    aplicarVarianteNoMob(entidadeAtual, varianteAtualMob);
                    if (this.minecraft != null) {
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.3F));
                    }
                    return true;
                }
            }
        }

        // These two buttons lie inside the preview box, so they are passed to super first;
        // otherwise the drag check below would take their clicks.
        if (botaoFavoritarMob != null && botaoFavoritarMob.isMouseOver(mouseX, mouseY)) {
            return super.mouseClicked(mouseX, mouseY, botao);
        }

        if (botaoAlternarCondicoes != null && botaoAlternarCondicoes.isMouseOver(mouseX, mouseY)) {
            return super.mouseClicked(mouseX, mouseY, botao);
        }

        // A left press inside the preview starts a drag that mouseReleased ends; conditions mode
        // skips this so the box does not rotate while it shows text.
        if (!modoCondicoes && mouseX >= caixaEsquerda && mouseX <= caixaDireita && mouseY >= caixaTopo && mouseY <= caixaFundo) {
            if (botao == 0) {
                arrastandoPrevia = true;
                return true;
            } else if (botao == 1 || botao == 2) {
                // Right or middle click inside the preview resets the manual rotation to face
                // forward.
                rotacaoManualY = 0.0f;
                if (this.minecraft != null) {
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.2F));
                }
                return true;
            }
        }

        // The clear button is handled directly and the method returns before super, so the
        // button's own press handler does not run a second time.
        if (botao == 0) {
            if (botaoLimparPesquisa != null && botaoLimparPesquisa.isMouseOver(mouseX, mouseY)) {
                limparPesquisa();
                if (this.minecraft != null) {
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F));
                }
                return true;
            }

            // Both bar handlers return false for a click outside their bar, so the grid test below
            // still runs.
            if (gerenciarCliqueMods(mouseX, mouseY)) return true;
            if (gerenciarCliqueAlfabeto(mouseX, mouseY)) return true;

            // Grid slots step 20 pixels across and 21 down from the window offset (16, 57); a hit
            // on slot k of the page selects index page × 40 + k.
            int inicio = paginaAtual * MOBS_POR_PAGINA;
            int fim = Math.min(inicio + MOBS_POR_PAGINA, mobsFiltrados.size());

            for (int i = inicio; i < fim; i++) {
                int indiceNaPagina = i - inicio;
                int coluna = indiceNaPagina % COLUNAS;
                int linha = indiceNaPagina / COLUNAS;
                int slotX = posicaoX + 16 + coluna * 20;
                int slotY = posicaoY + 57 + linha * 21;

                if (mouseX >= slotX && mouseX <= slotX + 20 && mouseY >= slotY && mouseY <= slotY + 20) {
                    selecionarMobPorIndice(i);
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, botao);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int botao, double dragX, double dragY) {
        // Environment tabs get drags first; a preview drag only rotates outside conditions mode.
        if (GerenciadorAbasAmbiente.mouseDragged(mouseX, mouseY, botao, dragX, dragY)) return true;
        if (arrastandoPrevia && botao == 0 && !modoCondicoes) {
            // Each pixel dragged sideways turns the model 1.8 degrees, and vertical drag is
            // ignored.
            rotacaoManualY += (float) dragX * 1.8f;
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, botao, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int botao) {
        GerenciadorAbasAmbiente.mouseReleased(mouseX, mouseY, botao);
        // Releasing the left button anywhere ends a preview drag, even outside the box.
        if (botao == 0) arrastandoPrevia = false;
        return super.mouseReleased(mouseX, mouseY, botao);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Environment tabs get wheel events first. Over the preview the wheel zooms, or scrolls
        // biomes in conditions mode; over the mod and letter bars it scrolls one slot per event,
        // with a negative scrollY moving forward.
        if (GerenciadorAbasAmbiente.mouseScrolled(mouseX, mouseY, scrollY)) return true;
        int caixaEsquerda = posicaoX + 166;
        int caixaDireita = posicaoX + 324;
        int caixaTopo = posicaoY + 57;
        int caixaFundo = posicaoY + 158;

        if (mobSelecionado != null && mouseX >= caixaEsquerda && mouseX <= caixaDireita && mouseY >= caixaTopo && mouseY <= caixaFundo) {
            if (modoCondicoes) {
                InfoSpawnMob info = obterInfoSpawn(mobSelecionado.tipo());
                // Conditions scroll stops once the last three biomes are in view.
                int maxScroll = Math.max(0, info.biomas().size() - 3);
                if (scrollY < 0) {
                    scrollBiomasCondicoes = Math.min(maxScroll, scrollBiomasCondicoes + 1);
                } else if (scrollY > 0) {
                    scrollBiomasCondicoes = Math.max(0, scrollBiomasCondicoes - 1);
                }
                return true;
            }
            // Each notch changes zoom by 0.05 and the slider is moved to match; for example 0.5
            // plus one notch up becomes 0.55, shown as 55 %.
            double novoZoom = Mth.clamp(valorZoom + (scrollY * 0.05), 0.0, 1.0);
            if (novoZoom != valorZoom) {
                valorZoom = novoZoom;
                ultimoValorZoom = novoZoom;
                if (barraDeZoom != null) barraDeZoom.definirValor(novoZoom);
            }
            return true;
        }

        int modsX = posicaoX + 166;
        int modsY = posicaoY + 24;
        int larguraMods = 158;
        // Wheel over the mod bar moves one slot, clamped between 0 and the mod count minus seven.
        if (mouseX >= modsX && mouseX <= modsX + larguraMods && mouseY >= modsY && mouseY <= modsY + 30) {
            int maxScroll = Math.max(0, listaModsDisponiveis.size() - MODS_VISIVEIS);
            if (scrollY < 0) {
                scrollMods = Math.min(maxScroll, scrollMods + 1);
            } else if (scrollY > 0) {
                scrollMods = Math.max(0, scrollMods - 1);
            }
            return true;
        }

        int alfaX = posicaoX + 16;
        int alfaY = posicaoY + 42;
        // Same for the letter bar, clamped between 0 and 17.
        if (mouseX >= alfaX && mouseX <= alfaX + 140 && mouseY >= alfaY && mouseY <= alfaY + 12) {
            int maxScroll = LETRAS_ALFABETO.length() - LETRAS_VISIVEIS;
            if (scrollY < 0) {
                scrollAlfabeto = Math.min(maxScroll, scrollAlfabeto + 1);
            } else if (scrollY > 0) {
                scrollAlfabeto = Math.max(0, scrollAlfabeto - 1);
            }
            return true;
        }

        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /**
     * Moves the selection by delta entries in mobsFiltrados, ±1 for left and right and ±COLUNAS
     * for up and down, turning pages as needed. Returns false when the move cannot happen, so the
     * key falls through to other handlers.
     */
    private boolean navegarGradeTeclado(int delta) {
        if (mobsFiltrados.isEmpty()) return false;

        // If the selected entry is not among the current results, movement starts from the first
        // entry of the visible page.
        int indiceAtual = mobSelecionado != null ? mobsFiltrados.indexOf(mobSelecionado) : -1;
        if (indiceAtual == -1) {
            indiceAtual = paginaAtual * MOBS_POR_PAGINA;
        }

        int novoIndice = indiceAtual + delta;
        // Up from the first row hands focus back to the search field instead of clamping.
        if (delta == -COLUNAS && novoIndice < 0 && campoPesquisa != null) {
            campoPesquisa.setFocused(true);
            setFocused(campoPesquisa);
            return true;
        }
        if (novoIndice < 0) {
            novoIndice = 0;
        } else if (novoIndice >= mobsFiltrados.size()) {
            // Down from a row whose column below lies past the end lands on the last entry, and is
            // refused when already on it. Example: with 45 results, Down from index 40 gives 47,
            // clamped to 44.
            if (delta == COLUNAS && indiceAtual < mobsFiltrados.size() - 1) {
                novoIndice = mobsFiltrados.size() - 1;
            } else {
                return false;
            }
        }

        // Left at index 0 clamps to 0 and stops here, so no sound plays.
        if (novoIndice == indiceAtual) return false;

        // Index 40 with 40 per page is page 1, so crossing a page edge by keyboard flips the grid
        // to the new page.
        int novaPagina = novoIndice / MOBS_POR_PAGINA;
        if (novaPagina != paginaAtual) {
            paginaAtual = novaPagina;
            ultimaPagina = paginaAtual;
            atualizarBotoesDePagina();
        }

        selecionarMobPorIndice(novoIndice);

        // Plays the configured grid sound at the configured volume times the option's multiplier,
        // as the hover sound in render does.
        if (this.minecraft != null && ConfiguracoesMod.somGradeAtivado && ConfiguracoesMod.volumeSomGrade > 0.0F) {
            ConfiguracoesMod.OpcaoSom somConfig = ConfiguracoesMod.obterSomAtual();
            float volumeFinal = ConfiguracoesMod.volumeSomGrade * somConfig.multiplicadorVolume();
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(somConfig.som(), somConfig.pitch(), volumeFinal));
        }

        return true;
    }

    /**
     * Typed characters go to the environment tabs first, then to the search field only while it
     * has focus.
     */
    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (GerenciadorAbasAmbiente.charTyped(codePoint, modifiers)) return true;
        if (campoPesquisa != null && campoPesquisa.isFocused()) {
            if (campoPesquisa.charTyped(codePoint, modifiers)) return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    /**
     * Key order: environment tabs, Enter to start a test, then the search field's keys while it is
     * focused, otherwise the arrow keys move through the grid.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (GerenciadorAbasAmbiente.keyPressed(keyCode, scanCode, modifiers)) return true;
        boolean campoFocado = campoPesquisa != null && campoPesquisa.isFocused();

        // Enter starts the test even while typing in the search field, because it is checked
        // before the focus branch.
        if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && mobSelecionado != null) {
            executarTesteDeSpawn();
            return true;
        }

        if (campoFocado) {
            // Down leaves the field and shows the selection box, selecting the first result if
            // the selected mob is not among the results.
            if (keyCode == GLFW.GLFW_KEY_DOWN) {
                campoPesquisa.setFocused(false);
                setFocused(null);
                mostrarQuadradoVerde = true;
                if (!mobsFiltrados.contains(mobSelecionado) && !mobsFiltrados.isEmpty()) {
                    selecionarMobPorIndice(0);
                }
                return true;
            }
            if (campoPesquisa.keyPressed(keyCode, scanCode, modifiers)) {
                return true;
            }
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        if (keyCode == GLFW.GLFW_KEY_LEFT) {
            return navegarGradeTeclado(-1);
        } else if (keyCode == GLFW.GLFW_KEY_RIGHT) {
            return navegarGradeTeclado(1);
        } else if (keyCode == GLFW.GLFW_KEY_UP) {
            return navegarGradeTeclado(-COLUNAS);
        } else if (keyCode == GLFW.GLFW_KEY_DOWN) {
            return navegarGradeTeclado(COLUNAS);
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Moves one page when the result stays between 0 and the last page and stores it statically;
     * the selection is not changed.
     */
    private void mudarPagina(int direcao) {
        int totalPaginas = (int) Math.ceil(mobsFiltrados.size() / (double) MOBS_POR_PAGINA);
        int novaPagina = paginaAtual + direcao;
        if (novaPagina >= 0 && novaPagina < totalPaginas) {
            paginaAtual = novaPagina;
            ultimaPagina = paginaAtual;
            atualizarBotoesDePagina();
        }
    }

    /**
     * Eases an icon's scale toward 1.6 while its slot is hovered and back to 1.0 otherwise,
     * closing 35 % of the gap each frame. Example: from 1.0 a hovered icon goes to 1.21, then
     * 1.3465; once within 0.01 of the target it snaps to it.
     */
    private float obterEscalaAnimada(EntityType<?> tipo, boolean focado) {
        float atual = escalaAnimacaoOvos.getOrDefault(tipo, 1.0f);
        float alvo = focado ? 1.6f : 1.0f;
        if (Math.abs(atual - alvo) > 0.01f) {
            atual += (alvo - atual) * 0.35f;
            escalaAnimacaoOvos.put(tipo, atual);
        } else {
            atual = alvo;
            // At rest a scale of 1.0 is removed from the map, so it only holds types that are
            // enlarged or still moving.
            if (atual > 1.01f) escalaAnimacaoOvos.put(tipo, atual);
            else escalaAnimacaoOvos.remove(tipo);
        }
        return atual;
    }

    /**
     * Icon for a namespace, taken from the first hit of: a grass block for the vanilla namespace,
     * the icon of a creative tab registered under that namespace, the egg of one of its listed
     * mobs, any item in that namespace, and a name tag as last resort.
     */
    private ItemStack obterIconeDoMod(String modId) {
        if (modId.equals("minecraft")) return new ItemStack(Blocks.GRASS_BLOCK);

        for (CreativeModeTab aba : BuiltInRegistries.CREATIVE_MODE_TAB) {
            ResourceLocation chaveAba = BuiltInRegistries.CREATIVE_MODE_TAB.getKey(aba);
            if (chaveAba != null && chaveAba.getNamespace().equals(modId)) {
                ItemStack iconeAba = aba.getIconItem();
                if (!iconeAba.isEmpty()) return iconeAba;
            }
        }

        for (EntradaMob mob : todosOsMobs) {
            if (BuiltInRegistries.ENTITY_TYPE.getKey(mob.tipo()).getNamespace().equals(modId) && !mob.itemOvo().isEmpty()) {
                return mob.itemOvo();
            }
        }

        for (Item item : BuiltInRegistries.ITEM) {
            if (BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(modId)) {
                return new ItemStack(item);
            }
        }

        return new ItemStack(Items.NAME_TAG);
    }

    /**
     * Same slot geometry as gerenciarCliqueMods and renderizarBarraMods, returning the entry under
     * the cursor or null; render uses it for the mod tooltip.
     */
    private EntradaMod obterModSobMouse(double mouseX, double mouseY) {
        if (listaModsDisponiveis.isEmpty()) return null;

        int modsX = posicaoX + 166;
        int modsY = posicaoY + 24;

        if (mouseY < modsY || mouseY > modsY + 30) return null;

        int inicioX = modsX + 11;
        int visiveis = Math.min(MODS_VISIVEIS, listaModsDisponiveis.size());

        for (int i = 0; i < visiveis; i++) {
            int indice = scrollMods + i;
            if (indice >= listaModsDisponiveis.size()) break;

            int slotX = inicioX + i * LARGURA_SLOT_MOD;
            if (mouseX >= slotX && mouseX < slotX + LARGURA_SLOT_MOD) {
                return listaModsDisponiveis.get(indice);
            }
        }

        return null;
    }

    /**
     * Finds an egg for a type by trying, in order: the vanilla egg table, NeoForge's deferred egg
     * table, the scanned item map, items named path_spawn_egg and spawn_egg_path in the same
     * namespace, and finally the egg of a parent type whose id is the path minus a part suffix.
     * Returns ItemStack.EMPTY when all fail, which marks the entry as eggless.
     */
    private ItemStack obterOvoDoMob(EntityType<?> tipo, Map<EntityType<?>, Item> mapaOvos) {
        SpawnEggItem ovoVanilla = SpawnEggItem.byId(tipo);
        if (ovoVanilla != null) return new ItemStack(ovoVanilla);

        SpawnEggItem ovoNeo = DeferredSpawnEggItem.byId(tipo);
        if (ovoNeo != null) {
            return new ItemStack(ovoNeo);
        }

        Item itemDoMapa = mapaOvos.get(tipo);
        if (itemDoMapa != null) return new ItemStack(itemDoMapa);

        ResourceLocation chave = BuiltInRegistries.ENTITY_TYPE.getKey(tipo);
        if (chave != null) {
            ResourceLocation idTentativa1 = ResourceLocation.tryParse(chave.getNamespace() + ":" + chave.getPath() + "_spawn_egg");
            if (idTentativa1 != null) {
                Item item1 = BuiltInRegistries.ITEM.get(idTentativa1);
                // A missing id resolves to air in the item registry, so air counts as not found.
                if (item1 != null && item1 != Items.AIR) return new ItemStack(item1);
            }

            ResourceLocation idTentativa2 = ResourceLocation.tryParse(chave.getNamespace() + ":spawn_egg_" + chave.getPath());
            if (idTentativa2 != null) {
                Item item2 = BuiltInRegistries.ITEM.get(idTentativa2);
                if (item2 != null && item2 != Items.AIR) return new ItemStack(item2);
            }

            // Suffix lengths are 5 for _part, _head, _body and _tail and 8 for _segment; for
            // example "worm_segment" gives the parent path "worm".
            String path = chave.getPath();
            String pathPai = null;
            if (path.endsWith("_part")) {
                pathPai = path.substring(0, path.length() - 5);
            } else if (path.endsWith("_head")) {
                pathPai = path.substring(0, path.length() - 5);
            } else if (path.endsWith("_body")) {
                pathPai = path.substring(0, path.length() - 5);
            } else if (path.endsWith("_tail")) {
                pathPai = path.substring(0, path.length() - 5);
            } else if (path.endsWith("_segment")) {
                pathPai = path.substring(0, path.length() - 8);
            }

            if (pathPai != null) {
                ResourceLocation chavePai = ResourceLocation.tryParse(chave.getNamespace() + ":" + pathPai);
                if (chavePai != null && BuiltInRegistries.ENTITY_TYPE.containsKey(chavePai)) {
                    EntityType<?> tipoPai = BuiltInRegistries.ENTITY_TYPE.get(chavePai);
                    // The parent must be a registered, different type, and only the direct egg
                    // lookups are tried for it, not the name-based guesses.
                    if (tipoPai != null && tipoPai != tipo) {
                        SpawnEggItem ovoPai = SpawnEggItem.byId(tipoPai);
                        if (ovoPai != null) return new ItemStack(ovoPai);
                        
                        SpawnEggItem ovoPaiNeo = DeferredSpawnEggItem.byId(tipoPai);
                        if (ovoPaiNeo != null) {
                            return new ItemStack(ovoPaiNeo);
                        }

                        Item itemPai = mapaOvos.get(tipoPai);
                        if (itemPai != null) return new ItemStack(itemPai);
                    }
                }
            }
        }

        return ItemStack.EMPTY;
    }
    /**
     * Variant counts per type, static and cleared together with CACHE_INFO_SPAWN in init and
     * recarregarIdioma.
     */
    private static final Map<EntityType<?>, Integer> cacheTotalVariantes = new HashMap<>();

    /**
     * Returns 1 when the preview has no living entity, which hides the variant control; otherwise
     * the cached count for the entity's type, computed from the first entity seen for it.
     */
    private int obterTotalVariantes(LivingEntity entidade) {
        if (entidade == null) return 1;
        return cacheTotalVariantes.computeIfAbsent(entidade.getType(), t -> calcularTotalVariantes(entidade));
    }

    @Override
    public void onClose() {
        // Clears the flag set by abrirUltimoResultado so the key does not reopen the result
        // screen after this screen closes.
        GerenciadorTesteSpawn.definirAbrirResultadoNaTecla(false);
        super.onClose();
    }

    /**
     * Normalizes to NFD so accented letters split into a base letter plus combining marks, removes
     * every mark and lowercases with Locale.ROOT, so "Água Viva" becomes "agua viva"; null gives
     * an empty string.
     */
    private static String removerAcentos(String texto) {
        if (texto == null) return "";
        String normalizado = Normalizer.normalize(texto, Normalizer.Form.NFD);
        return normalizado.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Draws nothing, so the only background is the renderTransparentBackground call that render
     * makes before the window frame.
     */
    @Override
    public void renderBackground(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
    }

    /**
     * Frame order: language check, background and frame, tabs, title, search field and widgets,
     * filter icon, letter and mod bars, grid, hover sound, preview, action button icons and
     * variant control, then at most one tooltip picked by the else-if chain, with the biome
     * tooltip returning early.
     */
    @Override
    public void render(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
        String idiomaAtual = this.minecraft != null && this.minecraft.getLanguageManager() != null
                ? this.minecraft.getLanguageManager().getSelected()
                : "";
        // A changed language reloads every cached name before anything is drawn this frame.
        if (!idiomaAtual.isEmpty() && !idiomaAtual.equals(this.ultimoIdiomaTela)) {
            this.ultimoIdiomaTela = idiomaAtual;
            recarregarIdioma();
        }
        this.renderTransparentBackground(desenhista);

        int corFundo = ConfiguracoesMod.temaEscuro ? 0xFF282828 : 0xFFC6C6C6;
        int corBordaClara = ConfiguracoesMod.temaEscuro ? 0xFF484848 : 0xFFFFFFFF;
        int corBordaEscura = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF555555;
        int corTitulo = ConfiguracoesMod.temaEscuro ? 0xFFFFFF : 0x303030;

        desenhista.fill(posicaoX, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corFundo);
        desenhista.fill(posicaoX, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + 2, corBordaClara);
        desenhista.fill(posicaoX, posicaoY, posicaoX + 2, posicaoY + ALTURA_JANELA, corBordaClara);
        desenhista.fill(posicaoX + LARGURA_JANELA - 2, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corBordaEscura);
        desenhista.fill(posicaoX, posicaoY + ALTURA_JANELA - 2, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corBordaEscura);

        GerenciadorAbasAmbiente.renderizarAbas(desenhista, posicaoX, posicaoY, mouseX, mouseY);

        Component titulo = Component.translatable("gui.zalvinor.title");
        desenhista.drawString(this.font, titulo, posicaoX + 16, posicaoY + 8, corTitulo, false);

        // The field is not a renderable widget, so it is drawn here explicitly.
        campoPesquisa.render(desenhista, mouseX, mouseY, partialTicks);
        super.render(desenhista, mouseX, mouseY, partialTicks);

        // The check texture shows while eggless mobs are hidden and the uncheck texture while they
        // are shown.
        ResourceLocation iconeFiltro = mostrarSemOvo ? TEXTURA_SEMOVO_UNCHECK : TEXTURA_SEMOVO_CHECK;
        if (iconeFiltro != null) {
            desenhista.blit(iconeFiltro, botaoFiltroSemOvo.getX() + 2, botaoFiltroSemOvo.getY() + 2, 0, 0, 12, 12, 12, 12);
        }

        renderizarBarraAlfabeto(desenhista, mouseX, mouseY);
        renderizarBarraMods(desenhista, mouseX, mouseY);

        // Only the current page's slice of mobsFiltrados is drawn, using the same 20 by 21 pixel
        // pitch as the click test.
        int inicio = paginaAtual * MOBS_POR_PAGINA;
        int fim = Math.min(inicio + MOBS_POR_PAGINA, mobsFiltrados.size());
        
        EntradaMob mobSobOMouse = null;

        for (int i = inicio; i < fim; i++) {
            int indiceNaPagina = i - inicio;
            int coluna = indiceNaPagina % COLUNAS;
            int linha = indiceNaPagina / COLUNAS;
            int slotX = posicaoX + 16 + coluna * 20;
            int slotY = posicaoY + 57 + linha * 21;

            EntradaMob mob = mobsFiltrados.get(i);
            // The green frame marks the selected entry only after mostrarQuadradoVerde is set by a
            // click, an arrow key or Down from the search field.
            boolean selecionado = mostrarQuadradoVerde && (mobSelecionado != null && mobSelecionado.tipo() == mob.tipo());
            boolean focado = mouseX >= slotX && mouseX <= slotX + 20 && mouseY >= slotY && mouseY <= slotY + 20;

            if (focado) {
                mobSobOMouse = mob;
            }

            if (selecionado) {
                desenhista.fill(slotX, slotY, slotX + 20, slotY + 20, 0x4400AA00); 
                desenhista.fill(slotX, slotY, slotX + 20, slotY + 1, 0xFF00AA00);
                desenhista.fill(slotX, slotY + 19, slotX + 20, slotY + 20, 0xFF00AA00);
                desenhista.fill(slotX, slotY + 1, slotX + 1, slotY + 20, 0xFF00AA00);
                desenhista.fill(slotX + 19, slotY, slotX + 20, slotY + 20, 0xFF00AA00);
            }

            float escala = obterEscalaAnimada(mob.tipo(), focado);

            desenhista.pose().pushPose();
            float centroSlotX = slotX + 10.0f;
            float centroSlotY = slotY + 10.0f;

            // Scales around the slot centre and lifts a hovered icon to z 50 so the enlarged egg
            // draws over its neighbours; the favorite star is scaled along with it.
            desenhista.pose().translate(centroSlotX, centroSlotY, focado ? 50.0f : 0.0f);
            desenhista.pose().scale(escala, escala, 1.0f);
            desenhista.pose().translate(-centroSlotX, -centroSlotY, 0.0f);

            if (!mob.itemOvo().isEmpty()) {
                desenhista.renderItem(mob.itemOvo(), slotX + 2, slotY + 2);
            } else if (TEXTURA_SEM_OVO != null) {
                desenhista.blit(TEXTURA_SEM_OVO, slotX + 2, slotY + 2, 0, 0, 16, 16, 16, 16);
            }

            if (GerenciadorFavoritos.isFavorito(mob.tipo())) {
                desenhista.drawString(this.font, "§e★", slotX + 12, slotY + 11, 0xFFFFFF, false);
            }
            desenhista.pose().popPose();

            // A hovered slot that is not selected gets a faint overlay, drawn after popPose so it
            // keeps the slot's normal size.
            if (focado && !selecionado) {
                desenhista.fill(slotX, slotY, slotX + 20, slotY + 20, 0x22FFFFFF); 
            }
        }
        
        // The hover sound plays only when the hovered type changes, and leaving the grid resets
        // the tracker so returning to the same slot plays it again.
        if (mobSobOMouse != null) {
            if (ultimoMobFocado != mobSobOMouse.tipo()) {
                if (this.minecraft != null && ConfiguracoesMod.somGradeAtivado && ConfiguracoesMod.volumeSomGrade > 0.0F) {
                    ConfiguracoesMod.OpcaoSom somConfig = ConfiguracoesMod.obterSomAtual();
                    float volumeFinal = ConfiguracoesMod.volumeSomGrade * somConfig.multiplicadorVolume();
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(somConfig.som(), somConfig.pitch(), volumeFinal));
                }
                ultimoMobFocado = mobSobOMouse.tipo();
            }
        } else {
            ultimoMobFocado = null;
        }

        renderizarPreviaMob(desenhista, mouseX, mouseY);

        // The egg button shows the selected egg, or the no-egg placeholder, over its empty label.
        if (botaoDarOvo != null) {
            if (mobSelecionado != null && !mobSelecionado.itemOvo().isEmpty()) {
                desenhista.renderItem(mobSelecionado.itemOvo(), botaoDarOvo.getX() + 2, botaoDarOvo.getY() + 2);
            } else if (TEXTURA_SEM_OVO != null) {
                desenhista.blit(TEXTURA_SEM_OVO, botaoDarOvo.getX() + 2, botaoDarOvo.getY() + 2, 0, 0, 16, 16, 16, 16);
            }
        }

        // The summon button carries a spawner icon over its empty label.
        if (botaoInvocarMob != null) {
            desenhista.renderItem(new ItemStack(Items.SPAWNER), botaoInvocarMob.getX() + 2, botaoInvocarMob.getY() + 2);
        }

        // Variant data comes from the cached preview entity; until the preview has created one the
        // count is 1 and the control stays hidden.
        LivingEntity entidadeAtualParaTooltip = mobSelecionado != null ? cacheEntidades.get(mobSelecionado.tipo()) : null;
        int totalVariantesParaTooltip = obterTotalVariantes(entidadeAtualParaTooltip);

        int caixaEsquerda = posicaoX + 166;
        int caixaDireita = posicaoX + 324;
        int caixaTopo = posicaoY + 57;
        int caixaFundo = posicaoY + 158;
        if (botaoAlternarCondicoes != null) {
            // The conditions button moves up 16 pixels while the variant control is drawn in the
            // same corner.
            int btnY = (!modoCondicoes && totalVariantesParaTooltip > 1) ? caixaFundo - 34 : caixaFundo - 18;
            botaoAlternarCondicoes.setY(btnY);
        }

        boolean hoverSetaEsqVar = false;
        boolean hoverSetaDirVar = false;
        // This layout must stay identical to the hit test in mouseClicked: width is the counter
        // text plus 28, the right edge sits 4 pixels inside the box and the arrows sit at fixed
        // offsets from each end.
        if (!modoCondicoes && totalVariantesParaTooltip > 1) {
            String textoContador = (varianteAtualMob + 1) + "/" + totalVariantesParaTooltip;
            int larguraTexto = this.font.width(textoContador);
            int larguraControle = larguraTexto + 28;
            int xControle = caixaDireita - larguraControle - 4;
            int yControle = caixaFundo - 15;

            desenhista.fill(xControle, yControle, caixaDireita - 4, caixaFundo - 3, 0x55000000);

            int setaEsqX = xControle + 5;
            int textoX = xControle + 14 + larguraTexto / 2;
            int setaDirX = caixaDireita - 10;

            hoverSetaEsqVar = mouseX >= setaEsqX - 3 && mouseX <= setaEsqX + 8 && mouseY >= yControle && mouseY <= yControle + 12;
            hoverSetaDirVar = mouseX >= setaDirX - 4 && mouseX <= setaDirX + 7 && mouseY >= yControle && mouseY <= yControle + 12;

            int corEsqVar = hoverSetaEsqVar ? 0xFFFFAA : 0x88AAAAAA;
            desenhista.drawString(this.font, "<", setaEsqX, yControle + 2, corEsqVar, false);
            desenhista.drawCenteredString(this.font, textoContador, textoX, yControle + 2, 0x88CCCCCC);
            int corDirVar = hoverSetaDirVar ? 0xFFFFAA : 0x88AAAAAA;
            desenhista.drawString(this.font, ">", setaDirX - 2, yControle + 2, corDirVar, false);
        }

        GerenciadorAbasAmbiente.renderizarTooltips(desenhista, this.font, posicaoX, posicaoY, mouseX, mouseY);

        if (modoCondicoes && mobSelecionado != null) {
            InfoSpawnMob info = obterInfoSpawn(mobSelecionado.tipo());
            int totalBiomas = info.biomas().size();
            if (totalBiomas > 0) {
                int areaBiomasY = obterYAreaBiomasCondicoes(caixaTopo, info);
                int visiveis = Math.min(3, totalBiomas - scrollBiomasCondicoes);
                for (int i = 0; i < visiveis; i++) {
                    int itemY = areaBiomasY + i * 10;
                    if (mouseX >= caixaEsquerda + 6 && mouseX <= caixaDireita - 6 && mouseY >= itemY && mouseY < itemY + 10) {
                        int idx = scrollBiomasCondicoes + i;
                        EntradaBiomaInfo biomaHover = info.biomas().get(idx);

                        String textoTooltip = "§aTeleportar para: §e" + biomaHover.nome();
                        if (biomaHover.peso() > 0) {
                            textoTooltip += " §7(Peso: §a" + biomaHover.peso() + "§7)";
                        }
                        desenhista.renderTooltip(this.font, Component.literal(textoTooltip), mouseX, mouseY);
                        // Returning here skips the rest of the tooltip chain, so only the biome
                        // tooltip shows.
                        return;
                    }
                }
            }
        }

        int maxScrollMods = Math.max(0, listaModsDisponiveis.size() - MODS_VISIVEIS);
        // Arrow areas cover the full 30-pixel height of the mod bar, and their tooltips only
        // appear while that arrow can still scroll.
        boolean hoverSetaEsqMods = mouseX >= posicaoX + 166 && mouseX <= posicaoX + 166 + 10 && mouseY >= posicaoY + 24 && mouseY <= posicaoY + 54;
        boolean hoverSetaDirMods = mouseX >= posicaoX + 166 + 148 && mouseX <= posicaoX + 166 + 158 && mouseY >= posicaoY + 24 && mouseY <= posicaoY + 54;

        // Tooltip priority: mod slot, mod arrows, variant arrows, conditions button, grid slot,
        // then the buttons; the first true condition draws and the rest are skipped.
        EntradaMod modHover = obterModSobMouse(mouseX, mouseY);
        if (modHover != null) {
            if (!modHover.instalado()) {
                desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.mod_not_installed", modHover.nomeMod()), mouseX, mouseY);
            } else {
                desenhista.renderTooltip(this.font, Component.literal(modHover.nomeMod()), mouseX, mouseY);
            }
        }
        else if (hoverSetaDirMods && scrollMods < maxScrollMods) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.more_mods"), mouseX, mouseY);
        }
        else if (hoverSetaEsqMods && scrollMods > 0) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.prev_mods"), mouseX, mouseY);
        }
        else if (!modoCondicoes && totalVariantesParaTooltip > 1 && hoverSetaEsqVar) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.prev_variant"), mouseX, mouseY);
        }
        else if (!modoCondicoes && totalVariantesParaTooltip > 1 && hoverSetaDirVar) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.next_variant"), mouseX, mouseY);
        }
        else if (botaoAlternarCondicoes != null && botaoAlternarCondicoes.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable(modoCondicoes ? "gui.zalvinor.view_3d" : "gui.zalvinor.view_conditions"), mouseX, mouseY);
        }
        else if (mobSobOMouse != null) {
            desenhista.pose().pushPose();
            // The grid tooltip is pushed to z 500 so it draws above icons lifted to z 50.
            desenhista.pose().translate(0.0f, 0.0f, 500.0f); 
            desenhista.renderTooltip(this.font, Component.literal(mobSobOMouse.nomeExibicao()), mouseX, mouseY);
            desenhista.pose().popPose();
        }
        else if (botaoTestar != null && botaoTestar.isHovered()) {
            List<Component> linhasTooltip = new ArrayList<>();
            linhasTooltip.add(Component.translatable("gui.zalvinor.test_tooltip_title"));
            if (ConfiguracoesMod.limparMobsAoIniciarTeste) {
                linhasTooltip.add(Component.translatable("gui.zalvinor.test_tooltip_warn"));
            }
            desenhista.renderComponentTooltip(this.font, linhasTooltip, mouseX, mouseY);
        }
        else if (botaoDarOvo != null && botaoDarOvo.isHovered()) {
            if (mobSelecionado != null && !mobSelecionado.itemOvo().isEmpty()) {
                desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.give_egg"), mouseX, mouseY);
            } else {
                desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.no_egg_available"), mouseX, mouseY);
            }
        }
        else if (botaoInvocarMob != null && botaoInvocarMob.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.summon_mob"), mouseX, mouseY);
        }
        else if (botaoLimparPesquisa.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.clear_search"), mouseX, mouseY);
        }
        else if (botaoUltimoResultado != null && botaoUltimoResultado.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.last_result"), mouseX, mouseY);
        }
        else if (botaoConfiguracoes.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.settings"), mouseX, mouseY);
        }
        else if (botaoFiltroSemOvo.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.toggle_no_egg"), mouseX, mouseY);
        }
        else if (botaoFiltroFavoritos.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.filter_favorites"), mouseX, mouseY);
        }
        else if (botaoFavoritarMob.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.toggle_favorite"), mouseX, mouseY);
        }
        else if (botaoFechar.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.close"), mouseX, mouseY);
        }
    }

    /**
     * Draws the letter bar: an inset box, two arrows that turn dark grey when they cannot scroll,
     * and ten letter slots from the scroll offset, with the same pixel offsets that
     * gerenciarCliqueAlfabeto and mouseScrolled use.
     */
    private void renderizarBarraAlfabeto(GuiGraphics desenhista, int mouseX, int mouseY) {
        int alfaX = posicaoX + 16;
        int alfaY = posicaoY + 42;
        
        desenhista.fill(alfaX, alfaY, alfaX + 140, alfaY + 12, 0xFF303030);
        desenhista.fill(alfaX, alfaY, alfaX + 140, alfaY + 1, 0xFF151515); 
        desenhista.fill(alfaX, alfaY, alfaX + 1, alfaY + 12, 0xFF151515); 
        desenhista.fill(alfaX, alfaY + 11, alfaX + 140, alfaY + 12, 0xFF454545); 
        desenhista.fill(alfaX + 139, alfaY, alfaX + 140, alfaY + 12, 0xFF454545); 

        boolean podeRolarEsquerda = scrollAlfabeto > 0;
        boolean hoverEsquerda = mouseX >= alfaX && mouseX < alfaX + 10 && mouseY >= alfaY && mouseY <= alfaY + 12;
        // Arrow colours: white when it can scroll, highlighted on hover, dark grey when it cannot.
        int corSetaEsq = podeRolarEsquerda ? (hoverEsquerda ? 0xFFFFAA : 0xFFFFFF) : 0x555555;
        desenhista.drawCenteredString(this.font, "<", alfaX + 5, alfaY + 2, corSetaEsq);
        
        int maxScroll = LETRAS_ALFABETO.length() - LETRAS_VISIVEIS;
        boolean podeRolarDireita = scrollAlfabeto < maxScroll;
        boolean hoverDireita = mouseX >= alfaX + 130 && mouseX <= alfaX + 140 && mouseY >= alfaY && mouseY <= alfaY + 12;
        int corSetaDir = podeRolarDireita ? (hoverDireita ? 0xFFFFAA : 0xFFFFFF) : 0x555555;
        desenhista.drawCenteredString(this.font, ">", alfaX + 135, alfaY + 2, corSetaDir);

        for (int i = 0; i < LETRAS_VISIVEIS; i++) {
            int indice = scrollAlfabeto + i;
            if (indice >= LETRAS_ALFABETO.length()) break;

            char caractere = LETRAS_ALFABETO.charAt(indice);
            int slotX = alfaX + 10 + i * LARGURA_SLOT_LETRA;
            
            boolean hoverLetra = mouseX >= slotX && mouseX < slotX + LARGURA_SLOT_LETRA && mouseY >= alfaY && mouseY <= alfaY + 12;
            // '#' is highlighted while no letter is chosen, since clicking it is how the filter is
            // cleared.
            boolean selecionada = (letraSelecionada != null && letraSelecionada == caractere) || (letraSelecionada == null && caractere == '#');
            
            if (selecionada) {
                desenhista.fill(slotX, alfaY + 1, slotX + LARGURA_SLOT_LETRA, alfaY + 11, 0xFF00AA00);
            } else if (hoverLetra) {
                desenhista.fill(slotX, alfaY + 1, slotX + LARGURA_SLOT_LETRA, alfaY + 11, 0x33FFFFFF);
            }

            int corTexto = selecionada ? 0xFFFFFF : (hoverLetra ? 0xFFFFAA : 0xAAAAAA);
            desenhista.drawCenteredString(this.font, String.valueOf(caractere), slotX + 6, alfaY + 2, corTexto);
        }
    }

    /**
     * Draws the mod bar with the same geometry as gerenciarCliqueMods: inset box, arrows at both
     * ends and up to seven slots, each showing the custom texture when one is set and the icon
     * stack otherwise.
     */
    private void renderizarBarraMods(GuiGraphics desenhista, int mouseX, int mouseY) {
        if (listaModsDisponiveis.isEmpty()) return;
        
        int modsX = posicaoX + 166;
        int modsY = posicaoY + 24;
        int larguraTotal = 158;
        int alturaTotal = 30;
        
        desenhista.fill(modsX, modsY, modsX + larguraTotal, modsY + alturaTotal, 0xFF303030);
        desenhista.fill(modsX, modsY, modsX + larguraTotal, modsY + 1, 0xFF151515); 
        desenhista.fill(modsX, modsY, modsX + 1, modsY + alturaTotal, 0xFF151515); 
        desenhista.fill(modsX, modsY + alturaTotal - 1, modsX + larguraTotal, modsY + alturaTotal, 0xFF454545); 
        desenhista.fill(modsX + larguraTotal - 1, modsY, modsX + larguraTotal, modsY + alturaTotal, 0xFF454545); 

        boolean podeRolarEsquerda = scrollMods > 0;
        boolean hoverEsq = mouseX >= modsX && mouseX <= modsX + 10 && mouseY >= modsY && mouseY <= modsY + alturaTotal;
        int corEsq = podeRolarEsquerda ? (hoverEsq ? 0xFFFFAA : 0xFFFFFF) : 0x555555;
        // Both the symbol and the colour change to show whether scrolling is possible.
        desenhista.drawCenteredString(this.font, podeRolarEsquerda ? "«" : "<", modsX + 5, modsY + 11, corEsq);

        int maxScroll = Math.max(0, listaModsDisponiveis.size() - MODS_VISIVEIS);
        boolean podeRolarDireita = scrollMods < maxScroll;
        boolean hoverDir = mouseX >= modsX + larguraTotal - 10 && mouseX <= modsX + larguraTotal && mouseY >= modsY && mouseY <= modsY + alturaTotal;
        int corDir = podeRolarDireita ? (hoverDir ? 0xFFFF55 : 0xFFFFAA) : 0x555555;
        desenhista.drawCenteredString(this.font, podeRolarDireita ? "»" : ">", modsX + larguraTotal - 5, modsY + 11, corDir);

        int inicioX = modsX + 11;
        // With fewer than seven mods the remaining slots stay empty, and the index check also
        // stops at the end of the list.
        int visiveis = Math.min(MODS_VISIVEIS, listaModsDisponiveis.size());

        for (int i = 0; i < visiveis; i++) {
            int indice = scrollMods + i;
            if (indice >= listaModsDisponiveis.size()) break;

            EntradaMod mod = listaModsDisponiveis.get(indice);
            int slotX = inicioX + i * LARGURA_SLOT_MOD;

            boolean selecionado = (modSelecionadoFiltro != null && modSelecionadoFiltro.equals(mod.modId()));
            boolean hover = mouseX >= slotX && mouseX < slotX + LARGURA_SLOT_MOD && mouseY >= modsY + 2 && mouseY < modsY + alturaTotal - 2;

            if (selecionado) {
                desenhista.fill(slotX, modsY + 2, slotX + 18, modsY + alturaTotal - 2, 0x4400AA00);
                desenhista.fill(slotX, modsY + 2, slotX + 18, modsY + 3, 0xFF00AA00);
                desenhista.fill(slotX, modsY + alturaTotal - 3, slotX + 18, modsY + alturaTotal - 2, 0xFF00AA00);
                desenhista.fill(slotX, modsY + 2, slotX + 1, modsY + alturaTotal - 2, 0xFF00AA00);
                desenhista.fill(slotX + 17, modsY + 2, slotX + 18, modsY + alturaTotal - 2, 0xFF00AA00);
            } else if (hover) {
                desenhista.fill(slotX, modsY + 2, slotX + 18, modsY + alturaTotal - 2, 0x33FFFFFF);
            }

            if (mod.texturaPersonalizada() != null) {
                desenhista.blit(mod.texturaPersonalizada(), slotX + 1, modsY + 7, 0, 0, 16, 16, 16, 16);
            } else if (!mod.icone().isEmpty()) {
                desenhista.renderItem(mod.icone(), slotX + 1, modsY + 7);
            }
        }
    }

    /**
     * Draws the preview box. In conditions mode it lists the spawn summary and a clipped,
     * scrollable biome list; otherwise it fits the cached entity into the box by its bounding box,
     * applies zoom and per-type corrections, turns it toward the mouse and renders it clipped to
     * the box.
     */
    private void renderizarPreviaMob(GuiGraphics desenhista, int mouseX, int mouseY) {
        if (mobSelecionado == null || this.minecraft == null || this.minecraft.level == null) return;

        int caixaEsquerda = posicaoX + 166;
        int caixaDireita = posicaoX + 324;
        int caixaTopo = posicaoY + 57;
        int caixaFundo = posicaoY + 158;
        // 146 pixels of text width; obterYAreaBiomasCondicoes repeats this value, so both must
        // change together.
        int larguraDisponivel = caixaDireita - caixaEsquerda - 12;
        int centroMobX = (caixaEsquerda + caixaDireita) / 2;

        int corFundoPrevia = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF222222;
        int corBordaPreviaEscura = ConfiguracoesMod.temaEscuro ? 0xFF0A0A0A : 0xFF111111;
        int corBordaPreviaClara = ConfiguracoesMod.temaEscuro ? 0xFF353535 : 0xFF444444;

        desenhista.fill(caixaEsquerda, caixaTopo, caixaDireita, caixaFundo, corFundoPrevia);
        desenhista.fill(caixaEsquerda, caixaTopo, caixaDireita, caixaTopo + 1, corBordaPreviaEscura);
        desenhista.fill(caixaEsquerda, caixaTopo, caixaEsquerda + 1, caixaFundo, corBordaPreviaEscura);
        desenhista.fill(caixaDireita - 1, caixaTopo, caixaDireita, caixaFundo, corBordaPreviaClara);
        desenhista.fill(caixaEsquerda, caixaFundo - 1, caixaDireita, caixaFundo, corBordaPreviaClara);
        desenhista.drawCenteredString(this.font, mobSelecionado.nomeExibicao(), centroMobX, caixaTopo + 6, modoCondicoes ? 0xFFFFAA : 0xFFFFFF);

        if (modoCondicoes) {
            InfoSpawnMob info = obterInfoSpawn(mobSelecionado.tipo());
            int linhaY = caixaTopo + 18;

            desenhista.drawString(this.font, Component.translatable("gui.zalvinor.label_type", info.categoriaNome()), caixaEsquerda + 6, linhaY, 0xFFFFFF, false);
            linhaY += 11;

            List<FormattedCharSequence> linhasInfo = obterLinhasInfoSpawn(info, larguraDisponivel);
            for (FormattedCharSequence linha : linhasInfo) {
                desenhista.drawString(this.font, linha, caixaEsquerda + 6, linhaY, 0xFFFFFF, false);
                linhaY += 10;
            }
            linhaY += 2;

            int totalBiomas = info.biomas().size();
            Component tituloBiomas = info.origemEspecial() != null
                    ? Component.translatable("gui.zalvinor.biomes_structure_count", totalBiomas)
                    : Component.translatable("gui.zalvinor.biomes_count", totalBiomas);
            desenhista.drawString(this.font, "§e" + tituloBiomas.getString(), caixaEsquerda + 6, linhaY, 0xFFFFAA, false);

            // The list is clipped to the box so a partial last row does not spill past the bottom
            // border.
            int areaBiomasY = obterYAreaBiomasCondicoes(caixaTopo, info);
            desenhista.enableScissor(caixaEsquerda + 1, areaBiomasY, caixaDireita - 1, caixaFundo - 1);

            if (totalBiomas == 0) {
                desenhista.drawString(this.font, "§8" + Component.translatable("gui.zalvinor.no_biomes_listed").getString(), caixaEsquerda + 10, areaBiomasY + 2, 0x888888, false);
            } else {
                int espacoRestante = Math.max(10, caixaFundo - areaBiomasY);
                int maxVisiveis = Math.max(1, espacoRestante / 10);
                int visiveis = Math.min(maxVisiveis, totalBiomas - scrollBiomasCondicoes);

                for (int i = 0; i < visiveis; i++) {
                    int idx = scrollBiomasCondicoes + i;
                    EntradaBiomaInfo bioma = info.biomas().get(idx);
                    int itemY = areaBiomasY + i * 10;
                    boolean hoverBioma = mouseX >= caixaEsquerda + 6 && mouseX <= caixaDireita - 6 && mouseY >= itemY && mouseY < itemY + 10;
                    
                    if (hoverBioma) {
                        desenhista.fill(caixaEsquerda + 6, itemY - 1, caixaDireita - 6, itemY + 9, 0x4400AA00);
                    }
                    
                    String cor = hoverBioma ? "§e" : "§f";
                    // Names are cut to fit, leaving 42 pixels for the right-aligned weight, or 18
                    // when no weight is shown.
                    int larguraDisponivelBioma = caixaDireita - caixaEsquerda - (bioma.peso() > 0 ? 42 : 18);
                    String textoNome = this.font.plainSubstrByWidth(bioma.nome(), larguraDisponivelBioma);
                    
                    desenhista.drawString(this.font, "§7• " + cor + textoNome, caixaEsquerda + 8, itemY, hoverBioma ? 0xFFFFAA : 0xDDDDDD, false);
                    
                    if (bioma.peso() > 0) {
                        String strPeso = String.valueOf(bioma.peso());
                        int xPeso = caixaDireita - 8 - this.font.width(strPeso);
                        desenhista.drawString(this.font, strPeso, xPeso, itemY, 0x55FF55, false);
                    }
                }
            }

            desenhista.disableScissor();
            return;
        }

        // One entity per type is created in the client level and reused for the life of this
        // screen, starting at the chosen variant. Non-living types store null and show the
        // no-preview text.
        LivingEntity entidadeViva = cacheEntidades.computeIfAbsent(mobSelecionado.tipo(), t -> {
            Entity entidade = t.create(this.minecraft.level);
            if (entidade instanceof LivingEntity viva) aplicarVarianteNoMob(viva, varianteAtualMob);
            return entidade instanceof LivingEntity viva ? viva : null;
        });

        // Copying the player's tick count keeps tick-driven animations moving although the preview
        // entity is never ticked itself.
        if (entidadeViva != null) {
            if (this.minecraft.player != null) {
                entidadeViva.tickCount = this.minecraft.player.tickCount;
            } else {
                entidadeViva.tickCount = (int) this.minecraft.level.getGameTime();
            }

            // Aquatic when it is a water animal or fish, breathes underwater or belongs to one of
            // the water categories; such entities are posed as swimming and off the ground.
            boolean isAquatico = entidadeViva instanceof WaterAnimal || entidadeViva instanceof AbstractFish || 
                                 entidadeViva.canBreatheUnderwater() || 
                                 entidadeViva.getType().getCategory() == MobCategory.WATER_CREATURE || 
                                 entidadeViva.getType().getCategory() == MobCategory.WATER_AMBIENT || 
                                 entidadeViva.getType().getCategory() == MobCategory.UNDERGROUND_WATER_CREATURE;

            // Each frame the preview entity is frozen: no gravity, no hurt or death animation, no
            // motion and no walk cycle.
            entidadeViva.setNoGravity(true);
            entidadeViva.hurtTime = 0;
            entidadeViva.deathTime = 0;
            entidadeViva.setDeltaMovement(Vec3.ZERO);
            entidadeViva.walkAnimation.setSpeed(0.0f);
            entidadeViva.walkAnimation.update(0.0f, 0.0f);

            if (isAquatico) {
                entidadeViva.setOnGround(false);
                entidadeViva.setSwimming(true);
                entidadeViva.setAirSupply(entidadeViva.getMaxAirSupply());
                if (!entidadeViva.isInWater()) {
                    // Procura por reflexao o campo booleano que faz a entidade contar como dentro da agua
                    try {
                        for (Field campo : Entity.class.getDeclaredFields()) {
                            if (campo.getType() == boolean.class) {
                                campo.setAccessible(true);
                                boolean valorOriginal = campo.getBoolean(entidadeViva);
                                campo.setBoolean(entidadeViva, true);
                                // The loop stops at the first boolean field that makes isInWater()
                                // report true. It only runs while the entity is not already
                                // counted as in water. Any other field gets its own value back.
                                if (entidadeViva.isInWater()) {
                                    break;
                                }
                                campo.setBoolean(entidadeViva, valorOriginal);
                            }
                        }
                    } catch (Throwable ignore) {}
                }
            } else {
                entidadeViva.setOnGround(true);
                entidadeViva.setSwimming(false);
            }

            // Old and previous positions are set to the current one so interpolation between
            // frames cannot shift the model.
            entidadeViva.xOld = entidadeViva.getX();
            entidadeViva.yOld = entidadeViva.getY();
            entidadeViva.zOld = entidadeViva.getZ();
            entidadeViva.xo = entidadeViva.getX();
            entidadeViva.yo = entidadeViva.getY();
            entidadeViva.zo = entidadeViva.getZ();

            if (entidadeViva instanceof AbstractFish peixe) {
                peixe.setFromBucket(true);
            }

            String idPath = BuiltInRegistries.ENTITY_TYPE.getKey(entidadeViva.getType()).getPath().toLowerCase(Locale.ROOT);
            String className = entidadeViva.getClass().getName().toLowerCase(Locale.ROOT);
            String nomeFormatado = removerAcentos(mobSelecionado.nomeExibicao());

            // Name-based flags drive the scale and offset tweaks below; each compares the id path
            // and the accent-free display name, and isRutia is decided first so a path containing
            // both words is not counted as isCanibal.
            boolean isRutia = idPath.contains("rutia") || nomeFormatado.contains("rutia");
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
            
            // A type counts as a dragon by path or class name; the vanilla ender dragon is split
            // off and handled on its own.
            boolean isDragon = idPath.contains("dragon") || idPath.contains("dragao") || className.contains("dragon");
            boolean isEnderDragon = entidadeViva instanceof EnderDragon;
            boolean isIceAndFireDragon = isDragon && !isEnderDragon;

            // Heights and widths under 0.4 are raised to 0.4, which caps how far a tiny mob can be
            // enlarged.
            float altura = Math.max(0.4f, entidadeViva.getBbHeight());
            float largura = Math.max(0.4f, entidadeViva.getBbWidth());
            float fatorVisual = 1.0f;
            if (entidadeViva instanceof Squid || entidadeViva instanceof Ghast) {
                fatorVisual = 1.35f;
            } else if (entidadeViva instanceof AbstractFish) {
                fatorVisual = 1.2f;
            }

            // The base scale fits the model into 48 pixels of height and 66 of width. Example: a
            // 1.8 by 0.6 entity gives 48 / 1.8 ≈ 26.7 and 66 / 0.6 = 110, so height wins at about
            // 26.7 pixels per block.
            float escalaPorAltura = 48.0f / (altura * fatorVisual);
            float escalaPorLargura = 66.0f / (largura * fatorVisual);
            float escalaBase = Math.min(escalaPorAltura, escalaPorLargura);
            
            // Zoom 0 to 1 maps to a multiplier of 0.3 to 1.7, exactly 1.0 at the default 0.5; the
            // product is floored at 1 before the per-type adjustments.
            float multiplicadorZoom = 0.3f + (float)(valorZoom * 1.4f);
            float escala = Math.max(1.0f, escalaBase * multiplicadorZoom);

            // Only the first matching type adjustment applies; the giant squid and rutia branches
            // replace escala instead of multiplying it.
            if (isEnderDragon || entidadeViva instanceof WitherBoss) {
                escala *= 2.0f; 
            } else if (isIceAndFireDragon) {
                escala *= 1.75f;
            } else if (isLulaGigante) {
                escala = Math.max(2.0f, escalaBase * multiplicadorZoom * 0.31f);
            } else if (isRutia) {
                escala = Math.max(0.5f, 4.5f * multiplicadorZoom);
            } else if (isCanibal) {
                escala *= 1.25f;
            } else if (isJavali) {
                escala *= 1.22f;
            } else if (isRaia) {
                escala *= 1.6f;
            } else if (isAguaViva) {
                escala *= 1.45f;
            } else if (isCavaloMarinho) {
                escala *= 1.55f;
            } else if (isGaivota) {
                escala *= 0.82f;
            } else if (isOzgum) {
                escala *= 0.32f;
            } else if (isTubaraoMartelo) {
                escala *= 0.58f;
            } else if (isSereia) {
                escala *= 0.85f;
            }

            int areaTopo = caixaTopo + 18;
            int areaFundo = caixaFundo - 4;
            int centroAreaY = (areaTopo + areaFundo) / 2;

            // Vertical offset in pixels, positive moving the model down, taken from the first
            // matching flag.
            int ajusteY = 0;
            if (isEnderDragon) {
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

            // The entity is rendered from its feet, so the foot line is the area centre plus half
            // the scaled height. Example: the 1.8-tall entity above at scale 26.7 has its feet 24
            // pixels below the centre.
            int chaoDoMobY = centroAreaY + (int)(altura * escala / 2.0f) + ajusteY;

            float posXFinal = centroMobX;
            // The point the model looks from sits 65 % of the scaled height above the feet.
            float centroOlharY = chaoDoMobY - (altura * escala * 0.65f);
            float rotacaoExtraY = isCaranguejo ? -90.0f : 0.0f;

            // Fish other than pufferfish, tadpoles and rays are laid on their side when not
            // counted as in water, and the mouse offsets are swapped because the body is rotated
            // 90 degrees about Z.
            boolean isPeixeDeitado = entidadeViva instanceof AbstractFish && 
                                     !(entidadeViva instanceof Pufferfish) && 
                                     !(entidadeViva instanceof Tadpole) && 
                                     !isRaia &&
                                     !entidadeViva.isInWater();
            float rotacaoExtraZ = isPeixeDeitado ? -90.0f : 0.0f;

            float deltaX = posXFinal - mouseX;
            float deltaY = centroOlharY - mouseY;
            float olharX = isPeixeDeitado ? -deltaY : deltaX;
            float olharY = isPeixeDeitado ? deltaX : deltaY;

            // Every one of the dragon's 64 positions entries gets the same yaw, the mouse angle
            // plus manual rotation, so the whole body is posed with one heading.
            if (isEnderDragon && entidadeViva instanceof EnderDragon dragao) {
                float anguloYaw = (float) Math.atan(olharX / 40.0f) * 40.0f + rotacaoManualY;
                for (int i = 0; i < 64; i++) {
                    dragao.positions[i][0] = anguloYaw; 
                }
            }

            desenhista.enableScissor(caixaEsquerda + 1, caixaTopo + 1, caixaDireita - 1, caixaFundo - 1);

            desenhista.pose().pushPose();
            // Phantoms are also tilted about the X axis around the area centre by atan(offset /
            // 40) × 25 degrees, at most about 39 degrees either way.
            if (entidadeViva instanceof Phantom) {
                float anguloPitch = (float) Math.atan(olharY / 40.0f) * 25.0f;
                desenhista.pose().translate(posXFinal, centroAreaY, 0.0f); 
                desenhista.pose().mulPose(Axis.XP.rotationDegrees(anguloPitch)); 
                desenhista.pose().translate(-posXFinal, -centroAreaY, 0.0f); 
            }

            // The pose stack is pushed before the phantom tilt and popped after rendering, so the
            // tilt never leaks into later drawing.
            renderizarEntidadeNaGui(desenhista, (int) posXFinal, chaoDoMobY, escala, olharX, olharY, rotacaoExtraY, rotacaoExtraZ, entidadeViva);
            desenhista.pose().popPose();

            desenhista.disableScissor();
        } else {
            desenhista.drawCenteredString(this.font, Component.translatable("gui.zalvinor.no_preview"), centroMobX, caixaTopo + 45, 0x888888);
        }
    }

    /**
     * Renders the entity turned toward the mouse, then restores every rotation field it changed,
     * because the same cached entity is drawn every frame and is also changed by variant clicks.
     */
    private void renderizarEntidadeNaGui(GuiGraphics desenhista, int x, int y, float escala, float olharX, float olharY, float rotacaoExtraY, float rotacaoExtraZ, LivingEntity entidade) {
        // Angles are the arctangent of the offset over 40, so a cursor 40 pixels to the side gives
        // atan(1) ≈ 0.785; the body turns 20 times that in degrees and the head 40 times, about
        // 15.7 and 31.4 degrees.
        float anguloYaw = (float) Math.atan(olharX / 40.0F);
        float anguloPitch = (float) Math.atan(olharY / 40.0F);

        // A half turn about Z flips the model upright in GUI coordinates; the pitch quaternion is
        // applied after it, followed by the manual and per-type yaw and the optional Z roll.
        Quaternionf quaternionCorpo = new Quaternionf().rotateZ((float) Math.PI);
        Quaternionf quaternionCabeca = new Quaternionf().rotateX(anguloPitch * 20.0F * ((float) Math.PI / 180F));

        quaternionCorpo.mul(quaternionCabeca);
        
        // Manual drag rotation and the crab's fixed -90 degrees are combined into one extra yaw,
        // skipped when their sum is zero.
        float rotacaoTotalY = rotacaoExtraY + rotacaoManualY;
        if (rotacaoTotalY != 0.0F) {
            quaternionCorpo.mul(Axis.YP.rotationDegrees(rotacaoTotalY));
        }
        
        if (rotacaoExtraZ != 0.0F) {
            quaternionCorpo.mul(Axis.ZP.rotationDegrees(rotacaoExtraZ));
        }

        float bodyRotSalvo = entidade.yBodyRot;
        float bodyRotOSalvo = entidade.yBodyRotO;
        float yawSalvo = entidade.getYRot();
        float yawOSalvo = entidade.yRotO;
        float pitchSalvo = entidade.getXRot();
        float pitchOSalvo = entidade.xRotO;
        float headRotOSalvo = entidade.yHeadRotO;
        float headRotSalvo = entidade.yHeadRot;

        // 180 degrees plus the offset turns the model toward the viewer; the body uses half the
        // yaw of the head, so the head leads the body when following the mouse.
        entidade.yBodyRot = 180.0F + anguloYaw * 20.0F;
        entidade.yBodyRotO = entidade.yBodyRot;
        entidade.setYRot(180.0F + anguloYaw * 40.0F);
        entidade.yRotO = entidade.getYRot();
        entidade.setXRot(-anguloPitch * 20.0F);
        entidade.xRotO = entidade.getXRot();
        entidade.yHeadRot = entidade.getYRot();
        entidade.yHeadRotO = entidade.getYRot();

        InventoryScreen.renderEntityInInventory(desenhista, x, y, escala, new Vector3f(), quaternionCorpo, quaternionCabeca, entidade);

        entidade.yBodyRot = bodyRotSalvo;
        entidade.yBodyRotO = bodyRotOSalvo;
        entidade.setYRot(yawSalvo);
        entidade.yRotO = yawOSalvo;
        entidade.setXRot(pitchSalvo);
        entidade.xRotO = pitchOSalvo;
        entidade.yHeadRot = headRotSalvo;
        entidade.yHeadRotO = headRotOSalvo;
    }

    /**
     * Ignores indices outside mobsFiltrados. A new selection resets rotation, variant and biome
     * scroll, puts an already cached preview entity back to variant 0 because the cache keeps its
     * last variant, and refreshes the star and the egg button.
     */
    private void selecionarMobPorIndice(int indice) {
        if (indice >= 0 && indice < mobsFiltrados.size()) {
            mostrarQuadradoVerde = true;
            mobSelecionado = mobsFiltrados.get(indice);
            ultimoMobTipo = mobSelecionado.tipo();
            rotacaoManualY = 0.0f; 
            varianteAtualMob = 0;
            scrollBiomasCondicoes = 0;
            LivingEntity novaEntidade = cacheEntidades.get(mobSelecionado.tipo());
            if (novaEntidade != null) {
                aplicarVarianteNoMob(novaEntidade, 0);
            }
            atualizarIconeFavoritoMob();
            atualizarBotoesAcao();
        }
    }

    /**
     * Zoom slider; as an inner class it writes the screen's valorZoom and the static
     * ultimoValorZoom directly whenever its value changes.
     */
    public class BarraDeZoom extends AbstractSliderButton {
        public BarraDeZoom(int x, int y, int largura, int altura, double valorInicial) {
            super(x, y, largura, altura, Component.empty(), valorInicial);
            updateMessage();
        }

        /**
         * Used by wheel zoom to move the slider: clamps the value, pushes it to the screen and
         * refreshes the label, as a drag by the user would.
         */
        public void definirValor(double novoValor) {
            this.value = Mth.clamp(novoValor, 0.0, 1.0);
            applyValue();
            updateMessage();
        }

        @Override
        protected void applyValue() {
            valorZoom = this.value;
            ultimoValorZoom = this.value;
        }

        @Override
        protected void updateMessage() {
            // The label shows the value as a rounded percentage, so 0.55 becomes 55.
            int porcentagem = (int) Math.round(this.value * 100.0);
            this.setMessage(Component.translatable("gui.zalvinor.zoom_label", porcentagem));
        }
    }

    /**
     * Rebuilds everything that holds resolved text: both caches, the mob list with its display
     * names and sort order, the mod list, the search hint, the test button label and the filter
     * results. render calls it when the selected language changes.
     */
    public void recarregarIdioma() {
        CACHE_INFO_SPAWN.clear();
        cacheTotalVariantes.clear();
        // Lists are cleared first because both loaders return early while their list is not empty.
        todosOsMobs.clear();
        listaModsDisponiveis.clear();

        carregarListaDeMobs();
        carregarListaDeMods();

        if (campoPesquisa != null) {
            campoPesquisa.setHint(Component.translatable("gui.zalvinor.search_hint"));
            filtrarListaDeMobs(campoPesquisa.getValue());
        }

        if (botaoTestar != null) {
            botaoTestar.setMessage(Component.translatable("gui.zalvinor.test_button"));
        }

        atualizarBotoesAcao();
    }
}
