/*
 * Shows a centred panel for one mob category's spawn cap: the category name, a card with the
 * current count against the cap and a fill bar, and a scrollable list of counts per type, all read
 * from a GerenciadorTesteSpawn.DadosMobCap snapshot. The first snapshot comes from the
 * DadosResultado passed in. It is replaced when the cap slider moves or a clear finishes, by
 * calling capturarDadosMobCap on the integrated server's level for the player's dimension. The
 * clear button discards matching mobs on the server thread when a singleplayer server exists, and
 * otherwise sends kill commands. A help button opens an explanation screen, and the arrow button
 * goes back to the previous screen.
 */
package com.zalvinor.client;

import com.zalvinor.GerenciadorTesteSpawn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.phys.AABB;

public class TelaDetalhesMobCap extends Screen {

    /**
     * Fixed panel size in GUI pixels; init centres it, and every widget and drawing offset is
     * measured from its top-left corner.
     */
    private static final int LARGURA_JANELA = 310;
    private static final int ALTURA_JANELA = 224;

    private final Screen telaAnterior;
    private final GerenciadorTesteSpawn.DadosResultado resultado;
    /**
     * Not final: recalcularDadosAoAlterarSlider and the clear callback replace it, while render
     * and mouseScrolled read it and both handle null.
     */
    private GerenciadorTesteSpawn.DadosMobCap dadosMobCap;
    private int posicaoX;
    private int posicaoY;
    /**
     * Index of the first visible row in the list of types; mouseScrolled keeps it within 0 to size
     * - 4.
     */
    private int scrollOffset = 0;
    /**
     * Kept so render can show the multiplier tooltip while the slider is hovered.
     */
    private ControleDeslizanteMobCap sliderMobCap;

    public TelaDetalhesMobCap(Screen telaAnterior, GerenciadorTesteSpawn.DadosResultado resultado) {
        super(Component.translatable("gui.zalvinor.mobcap_title"));
        this.telaAnterior = telaAnterior;
        this.resultado = resultado;
        this.dadosMobCap = resultado.dadosMobCap();
    }

    @Override
    protected void init() {
        // Centres the panel: on a screen 400 wide, (400 - 310) / 2 gives posicaoX 45, and integer
        // division rounds down an odd leftover.
        this.posicaoX = (this.width - LARGURA_JANELA) / 2;
        this.posicaoY = (this.height - ALTURA_JANELA) / 2;
        
        int areaX = posicaoX + 10;
        int areaW = LARGURA_JANELA - 20;

        this.addRenderableWidget(Button.builder(Component.literal("\u2190"), b -> voltar())
                .bounds(posicaoX + 4, posicaoY + 5, 14, 13)
                .build());

        // The slider calls back into recalcularDadosAoAlterarSlider, so the card and list reflect
        // the new cap at once; y 166 is below the list box, which ends at posicaoY + 150.
        this.sliderMobCap = this.addRenderableWidget(new ControleDeslizanteMobCap(areaX, posicaoY + 166, areaW, 20, this::recalcularDadosAoAlterarSlider));

        this.addRenderableWidget(Button.builder(Component.translatable("gui.zalvinor.mobcap_clear_button"), b -> limparMobsDestaCategoria())
                .bounds(posicaoX + 10, posicaoY + 192, 200, 20)
                .build());

        this.addRenderableWidget(Button.builder(Component.literal("?"), b -> abrirTeoria())
                .bounds(posicaoX + 214, posicaoY + 192, 86, 20)
                .build());
    }

    /**
     * Works only with an integrated server: it reads the server level for the dimension the client
     * player is in and rebuilds the snapshot from it. On a remote server the old data stays as it
     * is.
     */
    private void recalcularDadosAoAlterarSlider() {
        if (this.minecraft != null && this.minecraft.getSingleplayerServer() != null && this.minecraft.player != null) {
            var dimensao = this.minecraft.player.level().dimension();
            var sLevel = this.minecraft.getSingleplayerServer().getLevel(dimensao);
            if (sLevel != null) {
                this.dadosMobCap = GerenciadorTesteSpawn.capturarDadosMobCap(this.resultado.tipo(), sLevel);
            }
        }
    }

    private void voltar() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.telaAnterior);
        }
    }

    private void abrirTeoria() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(new TelaExplicacaoFalhas(this, "gui.zalvinor.door.4"));
        }
    }

    private void limparMobsDestaCategoria() {
        // The category to clear comes from the snapshot, so nothing can be done before data
        // exists.
        if (this.minecraft == null || this.resultado == null || this.dadosMobCap == null) return;
        // Without command or creative rights the player gets an action-bar message (the true flag)
        // and a refusal sound, and nothing is removed.
        if (!GerenciadorAbasAmbiente.podeUsarComandosOuCriativo(this.minecraft)) {
            if (this.minecraft.player != null) {
                this.minecraft.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0f));
            }
            return;
        }

        if (this.minecraft.getSingleplayerServer() != null && this.minecraft.player != null) {
            var dimensao = this.minecraft.player.level().dimension();
            // Dimension and category are read on the client thread before the work is handed to
            // the server thread.
            var cat = this.dadosMobCap.categoria();
            // execute queues the work on the server thread, so the level's entities are only
            // touched there.
            this.minecraft.getSingleplayerServer().execute(() -> {
                var sLevel = this.minecraft.getSingleplayerServer().getLevel(dimensao);
                if (sLevel != null) {
                    // Matches are collected first and discarded afterwards, so the entity
                    // collection is not changed while it is being iterated.
                    List<Entity> listaParaRemover = new ArrayList<>();
                    for (var ent : sLevel.getAllEntities()) {
                        if (ent instanceof Mob mob) {
                            // Named mobs and tamed TamableAnimal instances are kept; every other
                            // mob of the category is removed.
                            if (mob.getType().getCategory() == cat && !mob.hasCustomName()) {
                                if (mob instanceof TamableAnimal pet && pet.isTame()) continue;
                                listaParaRemover.add(mob);
                            }
                        }
                    }
                    for (var e : listaParaRemover) {
                        e.discard();
                    }
                    // The capture runs inside minecraft.execute, so both reading sLevel and
                    // assigning the field happen on the client thread, where render reads
                    // dadosMobCap.
                    this.minecraft.execute(() -> {
                        this.dadosMobCap = GerenciadorTesteSpawn.capturarDadosMobCap(this.resultado.tipo(), sLevel);
                    });
                }
            });
            // The sound plays as soon as the task is queued, before the removal has run.
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0f));
        } else if (this.minecraft.player != null) {
            // A selector cannot name a category, so each type of this category among the mobs
            // this client sees within the command's 128 blocks gets its own command.
            this.minecraft.level.getEntitiesOfClass(Mob.class, new AABB(this.minecraft.player.blockPosition()).inflate(128.0),
                            mob -> mob.getType().getCategory() == this.resultado.tipo().getCategory())
                    .stream().map(Mob::getType).distinct()
                    .forEach(tipo -> this.minecraft.player.connection.sendCommand("kill @e[type=" + BuiltInRegistries.ENTITY_TYPE.getKey(tipo) + ",distance=..128]"));
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // With no rows, scroll events go to the default handling.
        if (this.dadosMobCap == null || this.dadosMobCap.contagemPorTipo().isEmpty()) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        int totalItens = this.dadosMobCap.contagemPorTipo().size();
        // Four rows fit in the list, so with 7 types maxScroll is 3 and offsets run 0 to 3. A
        // negative scrollY (wheel down) moves one row further and a positive one moves back; the
        // event is consumed either way.
        int maxScroll = Math.max(0, totalItens - 4);
        if (scrollY < 0) scrollOffset = Math.min(maxScroll, scrollOffset + 1);
        else if (scrollY > 0) scrollOffset = Math.max(0, scrollOffset - 1);
        return true;
    }

    /**
     * Left empty so the base render, called after the panel is painted, draws no background over
     * it; render draws the dimmed overlay itself first.
     */
    @Override
    public void renderBackground(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public void render(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
        this.renderTransparentBackground(desenhista);

        int corFundo = ConfiguracoesMod.temaEscuro ? 0xFF282828 : 0xFFC6C6C6;
        int corBordaClara = ConfiguracoesMod.temaEscuro ? 0xFF484848 : 0xFFFFFFFF;
        int corBordaEscura = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF555555;
        int corTitulo = ConfiguracoesMod.temaEscuro ? 0xFFFFFF : 0x303030;

        // Panel body, then a 2-pixel bevel: light strips on the top and left, dark strips on the
        // right and bottom.
        desenhista.fill(posicaoX, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corFundo);
        desenhista.fill(posicaoX, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + 2, corBordaClara);
        desenhista.fill(posicaoX, posicaoY, posicaoX + 2, posicaoY + ALTURA_JANELA, corBordaClara);
        desenhista.fill(posicaoX + LARGURA_JANELA - 2, posicaoY, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corBordaEscura);
        desenhista.fill(posicaoX, posicaoY + ALTURA_JANELA - 2, posicaoX + LARGURA_JANELA, posicaoY + ALTURA_JANELA, corBordaEscura);

        // Título
        Component titulo = Component.translatable("gui.zalvinor.mobcap_title");
        int tituloX = posicaoX + (LARGURA_JANELA - this.font.width(titulo)) / 2;
        desenhista.drawString(this.font, titulo, tituloX, posicaoY + 7, corTitulo, false);

        // Widgets are drawn here, after the frame, so the buttons and slider appear over the panel
        // background.
        super.render(desenhista, mouseX, mouseY, partialTicks);

        int areaX = posicaoX + 10;
        int areaY = posicaoY + 22;
        int areaW = LARGURA_JANELA - 20;

        // Without a snapshot only the frame, title and widgets are shown.
        if (this.dadosMobCap == null) return;

        MobCategory cat = this.dadosMobCap.categoria();
        int atual = this.dadosMobCap.contagemAtual();
        int maximo = this.dadosMobCap.capMaximo();
        // Reaching the cap exactly counts as full, which turns the status text and bar red.
        boolean lotado = atual >= maximo;

        Component nomeCat = formatarCategoria(cat);
        int corTextoCategoria = ConfiguracoesMod.temaEscuro ? 0xFFEEEEEE : 0x222222;
        desenhista.drawString(this.font, Component.translatable("gui.zalvinor.mobcap_category", nomeCat), areaX, areaY + 2, corTextoCategoria, false);

        int cardY = areaY + 16;
        desenhista.fill(areaX, cardY, areaX + areaW, cardY + 36, 0xFF1B2856);
        desenhista.fill(areaX, cardY, areaX + areaW, cardY + 1, 0xFF0D142E);
        desenhista.fill(areaX, cardY, areaX + 1, cardY + 36, 0xFF0D142E);
        desenhista.fill(areaX + areaW - 1, cardY, areaX + areaW, cardY + 36, 0xFF2D3F7E);
        desenhista.fill(areaX, cardY + 35, areaX + areaW, cardY + 36, 0xFF2D3F7E);

        // The message for a cap that is not full also gets the number of free slots, clamped at
        // zero.
        Component statusTxt = lotado ?
                Component.translatable("gui.zalvinor.mobcap_status_full", atual, maximo) :
                Component.translatable("gui.zalvinor.mobcap_status_ok", atual, maximo, Math.max(0, maximo - atual));
        desenhista.drawString(this.font, statusTxt, areaX + 8, cardY + 6, lotado ? 0xFFFF5555 : 0xFF55FF55, false);

        int barraX = areaX + 8;
        int barraY = cardY + 20;
        int barraW = areaW - 16;
        int barraH = 8;
        desenhista.fill(barraX, barraY, barraX + barraW, barraY + barraH, 0xFF0F1735);

        // A cap of 0 gives an empty bar instead of a division by zero. With 35 of 70 and barraW
        // 274, the fill is 137 pixels; counts over the cap are clamped to the full width.
        float proporcao = maximo > 0 ? (float) atual / maximo : 0;
        int larguraPreenchida = (int) (Mth.clamp(proporcao, 0f, 1f) * barraW);
        int corBarra = lotado ? 0xFFE74C3C : 0xFF2ECC71;
        if (larguraPreenchida > 0) desenhista.fill(barraX, barraY, barraX + larguraPreenchida, barraY + barraH, corBarra);

        int listaTituloY = cardY + 42;
        int corTextoListaTitulo = ConfiguracoesMod.temaEscuro ? 0xFFCCCCCC : 0x333333;
        desenhista.drawString(this.font, Component.translatable("gui.zalvinor.mobcap_mobs_in_world"), areaX, listaTituloY, corTextoListaTitulo, false);

        int listaY = listaTituloY + 12;
        int listaH = 58;
        int corFundoLista = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF222222;
        int corBordaListaEscura = ConfiguracoesMod.temaEscuro ? 0xFF0A0A0A : 0xFF111111;
        int corBordaListaClara = ConfiguracoesMod.temaEscuro ? 0xFF353535 : 0xFF444444;
        desenhista.fill(areaX, listaY, areaX + areaW, listaY + listaH, corFundoLista);
        desenhista.fill(areaX, listaY, areaX + areaW, listaY + 1, corBordaListaEscura);
        desenhista.fill(areaX, listaY, areaX + 1, listaY + listaH, corBordaListaEscura);
        desenhista.fill(areaX + areaW - 1, listaY, areaX + areaW, listaY + listaH, corBordaListaClara);
        desenhista.fill(areaX, listaY + listaH - 1, areaX + areaW, listaY + listaH, corBordaListaClara);

        Map<EntityType<?>, Integer> mobs = this.dadosMobCap.contagemPorTipo();
        
        if (mobs.isEmpty()) {
            desenhista.drawCenteredString(this.font, Component.translatable("gui.zalvinor.mobcap_no_mobs"), areaX + areaW / 2, listaY + 24, 0x888888);
        } else {
            // Entries are copied into a list so rows can be fetched by index; their order is the
            // map's iteration order.
            var entradas = new ArrayList<>(mobs.entrySet());
            int totalItens = entradas.size();
            int maxVisiveis = 4;
            
            // Clips drawing to the inside of the list border so long names cannot spill out.
            desenhista.enableScissor(areaX + 1, listaY + 1, areaX + areaW - 1, listaY + listaH - 1);
            for (int i = 0; i < maxVisiveis && (scrollOffset + i) < totalItens; i++) {
                int idx = scrollOffset + i;
                var entry = entradas.get(idx);
                // Rows are 13 pixels apart starting 4 pixels into the box, so the fourth row
                // starts at 43 within the 58-pixel box.
                int iy = listaY + 4 + (i * 13);
                
                Component nomeEntidade = entry.getKey().getDescription();
                int qtd = entry.getValue();
                // Truncated integer percentage of the whole cap: 7 of 70 gives 10 and 5 of 70
                // gives 7; a cap of 0 gives 0.
                int porcentagemCap = maximo > 0 ? (qtd * 100 / maximo) : 0;
                
                desenhista.drawString(this.font, "§e• " + nomeEntidade.getString(), areaX + 6, iy, 0xFFFFFF, false);
                String detalheQtd = "§c" + qtd + " §7(" + porcentagemCap + "% do cap)";
                // The count text is right-aligned 8 pixels from the list edge by subtracting its
                // measured width.
                int detalheW = this.font.width(detalheQtd);
                desenhista.drawString(this.font, detalheQtd, areaX + areaW - detalheW - 8, iy, 0xFFFFFF, false);
            }
            desenhista.disableScissor();
            
            if (totalItens > maxVisiveis) {
                int barraTrilhoH = listaH - 4;
                // Thumb height is the visible share of the 54-pixel track, at least 10: 4 of 8
                // items gives 4 * 54 / 8 = 27.
                int thumbH = Math.max(10, maxVisiveis * barraTrilhoH / totalItens);
                int maxScroll = totalItens - maxVisiveis;
                // Thumb offset is the scroll fraction of the free track; maxScroll is at least 1
                // here because totalItens exceeds maxVisiveis. With 8 items and offset 2: 2 / 4 *
                // 27 = 13.
                int thumbY = listaY + 2 + (int)((float)scrollOffset / maxScroll * (barraTrilhoH - thumbH));
                int bx = areaX + areaW - 5;
                desenhista.fill(bx, listaY + 2, bx + 3, listaY + 2 + barraTrilhoH, 0x55000000);
                desenhista.fill(bx, thumbY, bx + 3, thumbY + thumbH, 0xFF888888);
            }
        }

        // The tooltip is drawn last so it sits above everything else.
        if (this.sliderMobCap != null && this.sliderMobCap.isHovered()) {
            List<Component> linhas = new ArrayList<>();
            linhas.add(Component.translatable("gui.zalvinor.mobcap_multiplier_tooltip_title"));
            linhas.add(Component.translatable("gui.zalvinor.mobcap_multiplier_tooltip_desc"));
            linhas.add(Component.translatable("gui.zalvinor.mobcap_multiplier_tooltip_warn"));
            desenhista.renderComponentTooltip(this.font, linhas, mouseX, mouseY);
        }
    }

    /**
     * Maps a category to its translation key; any category not named in the switch uses the misc
     * key.
     */
    private static Component formatarCategoria(MobCategory cat) {
        return Component.translatable(switch (cat) {
            case MONSTER -> "gui.zalvinor.cat_monster";
            case CREATURE -> "gui.zalvinor.cat_creature";
            case AMBIENT -> "gui.zalvinor.cat_ambient";
            case WATER_CREATURE -> "gui.zalvinor.cat_water";
            case WATER_AMBIENT -> "gui.zalvinor.cat_water_ambient";
            case UNDERGROUND_WATER_CREATURE -> "gui.zalvinor.cat_underground_water";
            default -> "gui.zalvinor.cat_misc";
        });
    }
}
