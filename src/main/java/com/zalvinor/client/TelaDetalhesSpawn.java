/*
 * Shows the spawn details of one mob in a window: a scrollable list of the biomes it spawns in, a
 * conditions panel (light levels, dimensions, floor, category, pack size, natural spawning), and a
 * side panel when a special detail exists for its type. The window's top-left corner is computed
 * in init and stored in posicaoX/posicaoY. render, the mouse handlers and the tooltip code each
 * rebuild the same pixel offsets from that corner, so a layout change must be made in all of them.
 * The first visible biome row, scrollBiomas, is shared by drawing, clicking, dragging and wheel
 * scrolling. Giving the egg, summoning the mob and teleporting to a biome first pass
 * podeUsarComandos; on an integrated server they act on the server thread, otherwise they send a
 * chat command.
 */
package com.zalvinor.client;

import com.zalvinor.GerenciadorTesteSpawn;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class TelaDetalhesSpawn extends Screen {
    /**
     * Width of the main window in pixels; the side panel, when present, is drawn 4 px to the right
     * of it.
     */
    private static final int LARGURA_JANELA = 360;
    private static final int LARGURA_PAINEL_LATERAL = 135;
    private static final int ALTURA_JANELA = 242;
    /**
     * Number of biome rows drawn at once; at a 15 px row pitch the visible rows take 150 px below
     * the list header.
     */
    private static final int ITENS_BIOMA_VISIVEIS = 10;

    /**
     * Screen restored by the back button and by onClose; when it is null, setScreen(null) simply
     * closes the GUI.
     */
    private final Screen telaPai;
    private final TelaVerificadorSpawn.EntradaMob mob;
    private final TelaVerificadorSpawn.InfoSpawnMob info;
    /**
     * Null when the mob type has no special detail; in that case init does not reserve room for
     * the side panel, and render skips it.
     */
    private final GerenciadorCondicoesEspeciais.DetalheEspecial detalheEspecial;

    /**
     * Top-left corner of the main window, set in init; every hit test and every drawing offset
     * below is relative to it.
     */
    private int posicaoX;
    private int posicaoY;

    /**
     * Index of the first visible biome row, kept in the range 0 to max(0, biome count - 10) by
     * every method that changes it.
     */
    private int scrollBiomas = 0;
    /**
     * Set only by a left press on the scrollbar track and cleared by any left release; while it is
     * set, mouseDragged moves the list.
     */
    private boolean arrastandoScrollBiomas = false;

    private Button botaoVoltar;
    private Button botaoTestar; // Botão Testar Spawn
    private Button botaoDarOvo; // Botão Ícone Ovo
    private Button botaoInvocarMob; // Botão Ícone Invocar

    public TelaDetalhesSpawn(
            Screen telaPai,
            TelaVerificadorSpawn.EntradaMob mob,
            TelaVerificadorSpawn.InfoSpawnMob info
    ) {
        super(Component.translatable("gui.zalvinor.details_title", mob.nomeExibicao()));
        this.telaPai = telaPai;
        this.mob = mob;
        this.info = info;
        // The special detail is looked up once here, so init and render both see the same value
        // for as long as this screen lives.
        this.detalheEspecial = GerenciadorCondicoesEspeciais.obterDetalhe(mob.tipo());
    }

    /**
     * Checks permission before anything else, so a player without rights gets the refusal message
     * and sound even when the mob has no egg.
     */
    private void darOvoAoJogador() {
        if (!podeUsarComandos()) {
            if (this.minecraft != null && this.minecraft.player != null) {
                this.minecraft.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
            }
            return;
        }

        if (
                mob == null
                        || mob.itemOvo().isEmpty()
                        || this.minecraft == null
                        || this.minecraft.player == null
        ) {
            return;
        }

        Minecraft mc = this.minecraft;
        // A copy is used so that setCount, and Inventory.add shrinking the stack, do not change
        // the stack held by the mob entry, which is still drawn as the icon.
        ItemStack ovo = mob.itemOvo().copy();
        ovo.setCount(1);

        // On an integrated server the egg goes into the server-side player's inventory in a task
        // on the server thread, and is dropped at the player's feet when the inventory is full.
        // Otherwise /give is sent, and the server decides whether it applies.
        if (mc.getSingleplayerServer() != null && mc.level != null) {
            // The client player is matched to its server-side counterpart by UUID; if no match is
            // found, nothing is given, but the message below is still shown.
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            if (sPlayer != null) {
                mc.getSingleplayerServer().execute(() -> {
                    if (!sPlayer.getInventory().add(ovo)) {
                        sPlayer.drop(ovo, false);
                    }
                });
            }
        } else {
            // Only the item's registry id goes into the command, so any data carried by the stack
            // is not part of what /give hands out.
            ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(ovo.getItem());
            if (itemKey != null) {
                mc.player.connection.sendCommand("give @s " + itemKey);
            }
        }

        // The message and sound play whichever branch ran, whether or not the server actually
        // delivered the egg.
        mc.player.displayClientMessage(
                Component.translatable(
                        "message.zalvinor.egg_received",
                        mob.nomeExibicao()
                ),
                true
        );
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_PICKUP, 1.2F));
    }

    /**
     * Hands the mob type and name to GerenciadorTesteSpawn, then closes to the game rather than to
     * the parent screen.
     */
    private void executarTeste() {
        if (this.minecraft == null || this.minecraft.player == null || mob == null) {
            return;
        }

        GerenciadorTesteSpawn.iniciarTeste(mob.tipo(), mob.nomeExibicao());
        this.minecraft.setScreen(null); // Fecha a tela após iniciar o teste
    }

    /**
     * Runs whenever the screen is opened or resized; it recenters the window and resets scrolling,
     * so a resize always returns the list to its top.
     */
    @Override
    protected void init() {
        boolean temEspecial = detalheEspecial != null;
        // With the side panel the centered width becomes 360 + 139 = 499. Example: on a 640 px
        // wide screen posicaoX is (640 - 499) / 2 = 70 instead of (640 - 360) / 2 = 140, and the
        // panel starts at posicaoX + 364.
        int larguraTotal = LARGURA_JANELA + (temEspecial ? LARGURA_PAINEL_LATERAL + 4 : 0);

        this.posicaoX = (this.width - larguraTotal) / 2;
        this.posicaoY = (this.height - ALTURA_JANELA) / 2;
        this.scrollBiomas = 0;
        this.arrastandoScrollBiomas = false;

        this.botaoVoltar = this.addRenderableWidget(Button.builder(Component.literal("<"), b -> this.voltarParaTelaAnterior())
                .bounds(this.posicaoX + 16, this.posicaoY + 7, 18, 18)
                .build());

        // Botão Testar Spawn - um pouco menor para acomodar os ícones
        int larguraBotaoTestar = 280;
        // The test button spans posicaoX+16 to +296; the egg button starts 3 px after it (+299)
        // and the summon button at +322, ending at +342 inside the 360 px window.
        this.botaoTestar = this.addRenderableWidget(Button.builder(
                        Component.translatable("gui.zalvinor.test_button"),
                        b -> this.executarTeste()
                )
                .bounds(this.posicaoX + 16, this.posicaoY + 212, larguraBotaoTestar, 20)
                .build());

        // Botão Ícone Ovo (Ao lado do botão Testar)
        this.botaoDarOvo = this.addRenderableWidget(Button.builder(Component.empty(), b -> this.darOvoAoJogador())
                .bounds(this.posicaoX + 16 + larguraBotaoTestar + 3, this.posicaoY + 212, 20, 20)
                .build());
        // Only the egg button is disabled when the mob has no egg item; the summon button stays
        // active in every case.
        this.botaoDarOvo.active = (mob != null && !mob.itemOvo().isEmpty());

        // Botão Ícone Invocar Mob (Ao lado do botão do ovo)
        this.botaoInvocarMob = this.addRenderableWidget(Button.builder(Component.empty(), b -> this.invocarMobNoMundo())
                .bounds(this.posicaoX + 16 + larguraBotaoTestar + 26, this.posicaoY + 212, 20, 20)
                .build());
    }

    /**
     * Places the mob 2 blocks ahead along the horizontal part of the look vector, at the player's
     * feet height. Example: looking straight along +Z gives the offset (0, 2); looking 45° down
     * shortens the horizontal reach to about 1.41 blocks.
     */
    private void invocarMobNoMundo() {
        if (!podeUsarComandos()) {
            if (this.minecraft != null && this.minecraft.player != null) {
                this.minecraft.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
            }
            return;
        }

        if (mob == null || this.minecraft == null || this.minecraft.player == null || this.minecraft.level == null) {
            return;
        }

        Minecraft mc = this.minecraft;
        LocalPlayer player = mc.player;
        Vec3 olhar = player.getLookAngle();

        double posX = player.getX() + olhar.x * 2.0;
        double posY = player.getY();
        double posZ = player.getZ() + olhar.z * 2.0;

        if (mc.getSingleplayerServer() != null) {
            // The server level is the one matching the dimension the client is currently in; if
            // the server has no such level, nothing is spawned, but the message is still shown.
            ServerLevel sLevel = mc.getSingleplayerServer().getLevel(mc.level.dimension());
            if (sLevel != null) {
                // The yaw is read here, on the client thread; the entity is created and added in a
                // task on the server thread.
                float yawMob = player.getYRot() + 180.0F;
                mc.getSingleplayerServer().execute(() -> {
                    // create can return null for a type that cannot be built; in that case the
                    // task ends without adding anything.
                    Entity entidade = mob.tipo().create(sLevel);
                    if (entidade != null) {
                        entidade.moveTo(posX, posY, posZ, yawMob, 0.0F);
                        if (entidade instanceof LivingEntity viva) {
                            // The head yaw is set to the body yaw, so the head starts aligned with
                            // the body.
                            viva.yHeadRot = viva.getYRot();
                        }
                        if (entidade instanceof Mob mobEntidade) {
                            // Tenta as duas assinaturas de finalizeSpawn conforme a versão do jogo
                            try {
                                // getMethod only finds public methods, including inherited ones.
                                // Catching Throwable also catches an exception thrown inside the
                                // five-argument call, which then leads to the four-argument
                                // attempt; if both fail, the mob is still added, just without
                                // finalizeSpawn.
                                Method metodo = mobEntidade.getClass().getMethod("finalizeSpawn",
                                        ServerLevelAccessor.class, DifficultyInstance.class, MobSpawnType.class, SpawnGroupData.class, CompoundTag.class);
                                // The difficulty is taken at the block containing the spawn point,
                                // and the spawn reason is COMMAND, with no group data.
                                metodo.invoke(mobEntidade, sLevel, sLevel.getCurrentDifficultyAt(BlockPos.containing(posX, posY, posZ)), MobSpawnType.COMMAND, null, null);
                            } catch (Throwable erro) {
                                try {
                                    Method metodo2 = mobEntidade.getClass().getMethod("finalizeSpawn",
                                            ServerLevelAccessor.class, DifficultyInstance.class, MobSpawnType.class, SpawnGroupData.class);
                                    metodo2.invoke(mobEntidade, sLevel, sLevel.getCurrentDifficultyAt(BlockPos.containing(posX, posY, posZ)), MobSpawnType.COMMAND, null);
                                } catch (Throwable ignored) {}
                            }
                        }
                        // Added whether or not finalizeSpawn ran.
                        sLevel.addFreshEntity(entidade);
                    }
                });
            }
        } else {
            ResourceLocation mobKey = BuiltInRegistries.ENTITY_TYPE.getKey(mob.tipo());
            if (mobKey != null) {
                // Locale.ROOT keeps '.' as the decimal separator, so the coordinates parse on any
                // system locale; they are rounded to two places, e.g. 10.456 becomes "10.46".
                player.connection.sendCommand(String.format(Locale.ROOT, "summon %s %.2f %.2f %.2f", mobKey, posX, posY, posZ));
            }
        }

        // Shown right after the command is sent or the task is queued, before the server has
        // created the entity.
        player.displayClientMessage(Component.translatable("message.zalvinor.mob_spawned", mob.nomeExibicao()), true);
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.EVOKER_CAST_SPELL, 1.0F));
    }

    /**
     * Light rule drawn on the grid: a mob that does not spawn naturally gets no valid level, a
     * MONSTER only level 0, a CREATURE levels 9 to 15, and any other category all 16 levels.
     * Example: a CREATURE at level 8 gives false and at level 9 gives true.
     */
    private boolean isNivelLuzValido(int nivel) {
        if (!info.spawnaNaturalmente()) return false;
        MobCategory categoria = mob.tipo().getCategory();
        if (categoria == MobCategory.MONSTER) return nivel == 0;
        if (categoria == MobCategory.CREATURE) return nivel >= 9;
        return true;
    }

    /**
     * Keeps the game running while this screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Left clicks on the list are handled only when the list has entries; the scrollbar is tested
     * first, then the visible rows, and anything else goes to the widgets.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int botao) {
        if (botao == 0 && info.biomas() != null && !info.biomas().isEmpty()) {
            int listaX = this.posicaoX + 16;
            // posicaoY + 44 is the list's top (posicaoY + 30) plus the 14 px header, the same
            // place renderizarListaBiomas starts its rows.
            int listaY = this.posicaoY + 44;
            int larguraUtil = 144;

            int totalBiomas = info.biomas().size();
            int maxScroll = Math.max(0, totalBiomas - ITENS_BIOMA_VISIVEIS);

            if (maxScroll > 0) {
                int scrollX = listaX + 147;
                int scrollY = this.posicaoY + 44;
                int scrollAltura = 154;

                // The hit zone is a few pixels wider than the 5 px track, so clicks just beside it
                // still grab it.
                if (mouseX >= scrollX - 2 && mouseX <= scrollX + 7 && mouseY >= scrollY && mouseY <= scrollY + scrollAltura) {
                    this.arrastandoScrollBiomas = true;
                    int thumbAltura = Math.max(16, (int) ((float) ITENS_BIOMA_VISIVEIS / totalBiomas * scrollAltura));
                    // The click centers the thumb under the cursor. Example: with 30 biomes the
                    // thumb is max(16, (int)(10/30 × 154)) = 51 px and maxScroll is 20; a click 77
                    // px below the track top gives (77 - 25.5) / 103 = 0.5, so the list jumps to
                    // row 10.
                    float ratio = (float) (mouseY - scrollY - thumbAltura / 2.0F) / (scrollAltura - thumbAltura);
                    // Clamping pins clicks near either end of the track to the first or last page
                    // instead of going out of range.
                    this.scrollBiomas = Mth.clamp(Math.round(ratio * maxScroll), 0, maxScroll);
                    return true;
                }
            }

            // On the last page fewer than 10 rows may remain. Each row is 14 px tall on a 15 px
            // pitch, so the 1 px gap between rows hits nothing.
            int visiveis = Math.min(ITENS_BIOMA_VISIVEIS, totalBiomas - this.scrollBiomas);
            for (int i = 0; i < visiveis; i++) {
                int itemY = listaY + i * 15;
                if (mouseX >= listaX && mouseX <= listaX + larguraUtil && mouseY >= itemY && mouseY < itemY + 14) {
                    int indice = this.scrollBiomas + i;
                    // scrollBiomas + i is always below the biome count, because visiveis is
                    // limited by the rows remaining after scrollBiomas.
                    TelaVerificadorSpawn.EntradaBiomaInfo biomaEscolhido = info.biomas().get(indice);

                    // The click is consumed even when permission is refused, so it does not also
                    // reach the widgets.
                    if (!podeUsarComandos()) {
                        if (this.minecraft != null && this.minecraft.player != null) {
                            this.minecraft.player.displayClientMessage(Component.translatable("message.zalvinor.no_permission"), true);
                            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                        }
                        return true;
                    }

                    GerenciadorAbasAmbiente.teleportarParaBiomaEspecifico(this.minecraft, biomaEscolhido.id(), mob.tipo(), biomaEscolhido.dimensao());
                    return true;
                }
            }
        }
        // Right clicks, clicks outside the rows, and any click on an empty list reach the buttons
        // through the base class.
        return super.mouseClicked(mouseX, mouseY, botao);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int botao, double dragX, double dragY) {
        // Follows the same thumb-centering formula as mouseClicked, so dragging and clicking put
        // the thumb in the same place for the same cursor height.
        if (this.arrastandoScrollBiomas && botao == 0 && info.biomas() != null) {
            int totalBiomas = info.biomas().size();
            int maxScroll = Math.max(0, totalBiomas - ITENS_BIOMA_VISIVEIS);
            if (maxScroll > 0) {
                int scrollY = this.posicaoY + 44;
                int scrollAltura = 154;
                int thumbAltura = Math.max(16, (int) ((float) ITENS_BIOMA_VISIVEIS / totalBiomas * scrollAltura));
                float ratio = (float) (mouseY - scrollY - thumbAltura / 2.0F) / (scrollAltura - thumbAltura);
                this.scrollBiomas = Mth.clamp(Math.round(ratio * maxScroll), 0, maxScroll);
                return true;
            }
        }
        return super.mouseDragged(mouseX, mouseY, botao, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int botao) {
        // A left release anywhere ends the drag, even outside the scrollbar.
        if (botao == 0) this.arrastandoScrollBiomas = false;
        return super.mouseReleased(mouseX, mouseY, botao);
    }

    /**
     * The wheel moves the list one row per event while the cursor is over the list area (155 × 160
     * px from the first row); a negative scrollY moves down. The event is consumed over that area
     * even when the list cannot scroll.
     */
    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int listaX = this.posicaoX + 16;
        int listaY = this.posicaoY + 44;
        int largura = 155;
        int altura = 160;

        if (info.biomas() != null && mouseX >= listaX && mouseX <= listaX + largura && mouseY >= listaY && mouseY <= listaY + altura) {
            int maxScroll = Math.max(0, info.biomas().size() - ITENS_BIOMA_VISIVEIS);
            // Example: with 12 biomes maxScroll is 2, so scrolling down stops at row 2 and
            // scrolling up stops at row 0.
            if (scrollY < 0.0) this.scrollBiomas = Math.min(maxScroll, this.scrollBiomas + 1);
            else if (scrollY > 0.0) this.scrollBiomas = Math.max(0, this.scrollBiomas - 1);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // Closing, for example with Escape, goes back to the parent screen instead of leaving the
        // GUI.
        this.voltarParaTelaAnterior();
    }

    /**
     * Permission is checked on the client in a fixed order: creative mode, then permission level
     * 2, then, on an integrated server only, commands enabled in the world or the player being an
     * operator. On a remote server without level 2 it returns false.
     */
    private boolean podeUsarComandos() {
        if (this.minecraft == null || this.minecraft.player == null) {
            return false;
        }
        LocalPlayer player = this.minecraft.player;
        if (player.isCreative()) {
            return true;
        }
        if (player.hasPermissions(2)) {
            return true;
        }
        if (this.minecraft.getSingleplayerServer() != null) {
            return this.minecraft.getSingleplayerServer().getWorldData().isAllowCommands()
                    || this.minecraft.getSingleplayerServer().getPlayerList().isOp(player.getGameProfile());
        }
        return false;
    }

    @Override
    public void render(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {
        // The dimmed backdrop is drawn here, before the window, because renderBackground is
        // overridden to do nothing.
        this.renderTransparentBackground(desenhista);

        // The colors are read from ConfiguracoesMod.temaEscuro on every frame, so changing the
        // theme shows up without reopening the screen.
        int corFundo = ConfiguracoesMod.temaEscuro ? 0xFF282828 : 0xFFC6C6C6;
        int corBordaClara = ConfiguracoesMod.temaEscuro ? 0xFF484848 : 0xFFFFFFFF;
        int corBordaEscura = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF555555;
        int corTitulo = ConfiguracoesMod.temaEscuro ? 0xFFFFFF : 0x303030;

        // A full fill followed by 2 px light strips on the top and left edges and dark strips on
        // the right and bottom edges gives the window a raised bevel.
        desenhista.fill(this.posicaoX, this.posicaoY, this.posicaoX + LARGURA_JANELA, this.posicaoY + ALTURA_JANELA, corFundo);
        desenhista.fill(this.posicaoX, this.posicaoY, this.posicaoX + LARGURA_JANELA, this.posicaoY + 2, corBordaClara);
        desenhista.fill(this.posicaoX, this.posicaoY, this.posicaoX + 2, this.posicaoY + ALTURA_JANELA, corBordaClara);
        desenhista.fill(this.posicaoX + LARGURA_JANELA - 2, this.posicaoY, this.posicaoX + LARGURA_JANELA, this.posicaoY + ALTURA_JANELA, corBordaEscura);
        desenhista.fill(this.posicaoX, this.posicaoY + ALTURA_JANELA - 2, this.posicaoX + LARGURA_JANELA, this.posicaoY + ALTURA_JANELA, corBordaEscura);

        // When the mob has no egg, a spawner icon is shown next to the title instead.
        if (!mob.itemOvo().isEmpty()) {
            desenhista.renderItem(mob.itemOvo(), this.posicaoX + 38, this.posicaoY + 8);
        } else {
            desenhista.renderItem(new ItemStack(Items.SPAWNER), this.posicaoX + 38, this.posicaoY + 8);
        }

        Component titulo = Component.translatable("gui.zalvinor.details_title", mob.nomeExibicao());
        desenhista.drawString(this.font, titulo, this.posicaoX + 58, this.posicaoY + 12, corTitulo, false);

        // The base render draws the buttons added in init; the button icons below are drawn after
        // it so they appear on top of the button faces.
        super.render(desenhista, mouseX, mouseY, partialTicks);

        // Renderiza os itens dos botões
        if (this.botaoDarOvo != null) {
            // A 16 px item drawn 2 px inside a 20 px button sits centered; a barrier icon marks
            // the disabled egg button.
            if (!mob.itemOvo().isEmpty()) {
                desenhista.renderItem(mob.itemOvo(), this.botaoDarOvo.getX() + 2, this.botaoDarOvo.getY() + 2);
            } else {
                desenhista.renderItem(new ItemStack(Items.BARRIER), this.botaoDarOvo.getX() + 2, this.botaoDarOvo.getY() + 2);
            }
        }
        if (this.botaoInvocarMob != null) {
            desenhista.renderItem(new ItemStack(Items.SPAWNER), this.botaoInvocarMob.getX() + 2, this.botaoInvocarMob.getY() + 2);
        }

        // The list box starts at posicaoY + 30; its rows begin 14 px lower, at the posicaoY + 44
        // that the mouse handlers use.
        renderizarListaBiomas(desenhista, this.posicaoX + 16, this.posicaoY + 30, mouseX, mouseY);
        // The conditions panel sits at posicaoX + 181; renderizarTooltips repeats this offset for
        // its light and dimension hit tests.
        renderizarPainelCondicoes(desenhista, this.posicaoX + 181, this.posicaoY + 30, mouseX, mouseY);

        if (detalheEspecial != null) {
            // The side panel starts 4 px to the right of the main window, the gap init reserved
            // when centering.
            renderizarPainelLateralEspecial(desenhista, this.posicaoX + LARGURA_JANELA + 4, this.posicaoY);
        }

        // Tooltips are drawn last, so they cover every panel.
        renderizarTooltips(desenhista, mouseX, mouseY);
    }

    /**
     * Left empty; render draws the dimmed backdrop itself before the window, so the backdrop stays
     * beneath the panels.
     */
    @Override
    public void renderBackground(GuiGraphics desenhista, int mouseX, int mouseY, float partialTicks) {}

    /**
     * Draws light levels 0 to 15 as two rows of eight 18 × 11 px slots, on a 19 px horizontal and
     * 13 px vertical pitch. Example: level 10 falls in row 1, column 2, at x + 4 + 38 and inicioY
     * + 13.
     */
    private void renderizarBarraLuz(GuiGraphics desenhista, int x, int y, int mouseX, int mouseY) {
        int corRotulo = ConfiguracoesMod.temaEscuro ? 0xFFCCCCCC : 0x404040;
        desenhista.drawString(this.font, Component.translatable("gui.zalvinor.details_light_title"), x + 4, y, corRotulo, false);

        int slotLargura = 18;
        int slotAltura = 11;
        int inicioY = y + 10;

        for (int i = 0; i <= 15; i++) {
            int linha = i / 8;
            int coluna = i % 8;
            int posX = x + 4 + coluna * (slotLargura + 1);
            int posY = inicioY + linha * (slotAltura + 2);

            boolean valido = isNivelLuzValido(i);
            boolean hover = mouseX >= posX && mouseX < posX + slotLargura && mouseY >= posY && mouseY < posY + slotAltura;

            // Valid levels are orange and get brighter under the cursor; invalid levels use a dark
            // fill that depends on the theme.
            int corFundo = valido ? (hover ? 0xFFFFAA00 : 0xFFE59400) : (ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF353535);
            int corBorda = valido ? 0xFFFFD700 : (ConfiguracoesMod.temaEscuro ? 0xFF0A0A0A : 0xFF202020);

            desenhista.fill(posX, posY, posX + slotLargura, posY + slotAltura, corFundo);
            desenhista.fill(posX, posY, posX + slotLargura, posY + 1, corBorda);
            desenhista.fill(posX, posY, posX + 1, posY + slotAltura, corBorda);

            String texto = String.valueOf(i);
            int textoX = posX + slotLargura / 2;
            if (valido) {
                // Numbers on valid slots are black without a shadow; invalid ones are gray with a
                // shadow.
                desenhista.drawString(this.font, texto, textoX - this.font.width(texto) / 2, posY + 2, 0, false);
            } else {
                desenhista.drawString(this.font, texto, textoX - this.font.width(texto) / 2, posY + 2, 0x888888, true);
            }
        }
    }

    /**
     * Cards 0, 1 and 2 stand for overworld, nether and end, the same index values that
     * spawnaNaDimensao compares with the biome entries' dimensao field.
     */
    private void renderizarDimensoes(GuiGraphics desenhista, int x, int y, int mouseX, int mouseY) {
        int corRotulo = ConfiguracoesMod.temaEscuro ? 0xFFCCCCCC : 0x404040;
        desenhista.drawString(this.font, Component.translatable("gui.zalvinor.details_dimensions_title"), x + 4, y, corRotulo, false);

        int cardY = y + 10;
        int larguraCard = 155;
        int alturaCard = 15;

        ItemStack[] icones = {new ItemStack(Blocks.GRASS_BLOCK), new ItemStack(Blocks.NETHERRACK), new ItemStack(Blocks.END_STONE)};
        Component[] nomesDimensoes = {
                Component.translatable("gui.zalvinor.details_dim_overworld"),
                Component.translatable("gui.zalvinor.details_dim_nether"),
                Component.translatable("gui.zalvinor.details_dim_end")
        };

        for (int i = 0; i < 3; i++) {
            // The cards are 15 px tall with a 16 px pitch, leaving a 1 px gap. The tooltip box in
            // renderizarTooltips repeats these values.
            int posY = cardY + i * 16;
            boolean disponivel = spawnaNaDimensao(i);

            int corFundo = disponivel ? 0xFF2A4D2A : 0xFF3D2A2A;
            desenhista.fill(x + 4, posY, x + 4 + larguraCard, posY + alturaCard, corFundo);
            desenhista.fill(x + 4, posY, x + 4 + larguraCard, posY + 1, disponivel ? 0xFF55FF55 : 0xFFFF5555);
            desenhista.fill(x + 4, posY, x + 5, posY + alturaCard, disponivel ? 0xFF55FF55 : 0xFFFF5555);

            // The 16 px icon is raised 1 px so it sits centered on the 15 px card.
            desenhista.renderItem(icones[i], x + 6, posY - 1);
            desenhista.drawString(this.font, nomesDimensoes[i], x + 26, posY + 4, 0xFFFFFF, false);

            // The status is built as a plain string with § color codes, so font.width measures the
            // same text that is drawn.
            String textoStatus = disponivel 
                    ? "§a✔ " + Component.translatable("gui.zalvinor.details_dim_status_allowed").getString() 
                    : "§c✖ " + Component.translatable("gui.zalvinor.details_dim_status_blocked").getString();
            
            // Right-aligns the status 6 px inside the card's right edge, whatever the length of
            // the translated text.
            int statusX = x + 4 + larguraCard - 6 - this.font.width(textoStatus);
            desenhista.drawString(this.font, textoStatus, statusX, posY + 4, 0xFFFFFF, false);
        }
    }

    /**
     * Draws a 155 × 174 px list box with a header showing the biome count. Rows are clipped to the
     * inner area, and a scrollbar is drawn when there are more than 10 biomes.
     */
    private void renderizarListaBiomas(GuiGraphics desenhista, int x, int y, int mouseX, int mouseY) {
        int largura = 155;
        int altura = 174;

        int corFundoBiomas = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF222222;
        int corBordaBiomasEscura = ConfiguracoesMod.temaEscuro ? 0xFF0A0A0A : 0xFF111111;
        int corBordaBiomasClara = ConfiguracoesMod.temaEscuro ? 0xFF353535 : 0xFF444444;

        desenhista.fill(x, y, x + largura, y + altura, corFundoBiomas);
        desenhista.fill(x, y, x + largura, y + 1, corBordaBiomasEscura);
        desenhista.fill(x, y, x + 1, y + altura, corBordaBiomasEscura);
        desenhista.fill(x + largura - 1, y, x + largura, y + altura, corBordaBiomasClara);
        desenhista.fill(x, y + altura - 1, x + largura, y + altura, corBordaBiomasClara);

        int totalBiomas = (info.biomas() != null) ? info.biomas().size() : 0;
        Component tituloBiomas = Component.translatable("gui.zalvinor.details_biomes_header", totalBiomas);
        desenhista.drawString(this.font, tituloBiomas, x + 4, y + 4, 0xFFFFAA, false);

        int larguraUtil = largura - 11; // x + larguraUtil é a posição absoluta na tela

        // Rótulo de Peso fixado no topo
        if (totalBiomas > 0) {
            Component cabecalhoPeso = Component.translatable("gui.zalvinor.details_weight_header");
            // Right-aligned to the same edge as the per-row weights, so the numbers line up under
            // the header.
            int xCabecalhoPeso = x + larguraUtil - 2 - this.font.width(cabecalhoPeso);
            desenhista.drawString(this.font, cabecalhoPeso, xCabecalhoPeso, y + 4, 0x55FF55, false);
        }

        int listaY = y + 14;

        // The scissor keeps rows and long names inside the box's 1 px border; 10 rows at 15 px end
        // at y + 164, inside the clip bottom at y + 173.
        desenhista.enableScissor(x + 1, listaY, x + largura - 1, y + altura - 1);

        // An empty or null list shows a placeholder line and no rows or scrollbar.
        if (totalBiomas == 0) {
            desenhista.drawString(this.font, Component.translatable("gui.zalvinor.no_biomes_listed"), x + 8, listaY + 10, 0x888888, false);
        } else {
            int visiveis = Math.min(ITENS_BIOMA_VISIVEIS, totalBiomas - this.scrollBiomas);
            for (int i = 0; i < visiveis; i++) {
                int indice = this.scrollBiomas + i;
                TelaVerificadorSpawn.EntradaBiomaInfo bioma = info.biomas().get(indice);
                int itemY = listaY + i * 15;

                boolean hover = mouseX >= x + 2 && mouseX <= x + larguraUtil && mouseY >= itemY && mouseY < itemY + 14;
                if (hover) desenhista.fill(x + 2, itemY, x + larguraUtil, itemY + 14, 0x4400AA00);

                // Dimension index 1 is tagged as nether and 2 as end; any other value is shown as
                // overworld.
                String tagDimensao = switch (bioma.dimensao()) {
                    case 1 -> "§c[N] ";
                    case 2 -> "§d[E] ";
                    default -> "§a[O] ";
                };

                int xPeso = x + larguraUtil - 2;
                // A weight of zero or less is not drawn, and the name may then use the space up to
                // 4 px before the usable edge.
                if (bioma.peso() > 0) {
                    String strPeso = String.valueOf(bioma.peso());
                    xPeso = x + larguraUtil - 2 - this.font.width(strPeso);
                    desenhista.drawString(this.font, strPeso, xPeso, itemY + 3, 0x55FF55, false);
                }

                int xFimNomeMax = (bioma.peso() > 0) ? (xPeso - 4) : (x + larguraUtil - 4);
                // Both the name area and the space left after the tag are kept at least 10 px
                // wide, so a very wide weight cannot make them negative.
                int larguraTotalTexto = Math.max(10, xFimNomeMax - (x + 4));
                int larguraTag = this.font.width(tagDimensao);

                int larguraParaNome = Math.max(10, larguraTotalTexto - larguraTag);
                String nomeFinal;
                // A name too long for the space is cut to fit together with "...". Example: with
                // 60 px available and a 9 px wide "...", the name is cut to 51 px and "..." is
                // appended; the cut width never drops below 6 px.
                if (this.font.width(bioma.nome()) > larguraParaNome) {
                    int larguraComPontos = Math.max(6, larguraParaNome - this.font.width("..."));
                    nomeFinal = this.font.plainSubstrByWidth(bioma.nome(), larguraComPontos) + "...";
                } else {
                    nomeFinal = bioma.nome();
                }

                // The § code after the tag turns the name yellow under the cursor and white
                // otherwise.
                desenhista.drawString(this.font, tagDimensao + (hover ? "§e" : "§f") + nomeFinal, x + 4, itemY + 3, 0xFFFFFF, false);
            }

            int maxScroll = Math.max(0, totalBiomas - ITENS_BIOMA_VISIVEIS);
            if (maxScroll > 0) {
                // The track sits at x + 148 to x + 153, just right of the 144 px usable row width,
                // and is 156 px tall.
                int scrollX = x + largura - 7;
                int scrollY = listaY;
                int scrollAltura = altura - 18;
                desenhista.fill(scrollX, scrollY, scrollX + 5, scrollY + scrollAltura, 0xFF141414);

                // The thumb height is proportional to the visible share of the list, with a
                // minimum of 16 px. Example: 30 biomes give (int)(10/30 × 156) = 52 px; at row 10
                // of 20 the thumb starts (int)(0.5 × 104) = 52 px down.
                int thumbAltura = Math.max(16, (int) ((float) ITENS_BIOMA_VISIVEIS / totalBiomas * scrollAltura));
                int thumbY = scrollY + (int) ((float) this.scrollBiomas / maxScroll * (scrollAltura - thumbAltura));
                desenhista.fill(scrollX, thumbY, scrollX + 5, thumbY + thumbAltura, 0xFF888888);
                desenhista.fill(scrollX, thumbY, scrollX + 4, thumbY + 1, 0xFFCCCCCC);
                desenhista.fill(scrollX, thumbY, scrollX + 1, thumbY + thumbAltura, 0xFFCCCCCC);
            }
        }
        // Reached on both the empty and the filled path, so the clip never stays active for the
        // rest of the frame.
        desenhista.disableScissor();
    }

    /**
     * Stacks the sections down a 163 × 174 px panel: light grid at +3, dimension cards at +41,
     * floor at +101, category and pack side by side at +124, natural spawning at +147.
     * renderizarTooltips hard-codes the light, dimension and pack offsets too.
     */
    private void renderizarPainelCondicoes(GuiGraphics desenhista, int x, int y, int mouseX, int mouseY) {
        int largura = 163;
        int altura = 174;

        int corFundoPainel = ConfiguracoesMod.temaEscuro ? 0xFF1E1E1E : 0xFFDCDCDC;
        int corBordaClara = ConfiguracoesMod.temaEscuro ? 0xFF383838 : 0xFFFFFFFF;
        int corBordaEscura = ConfiguracoesMod.temaEscuro ? 0xFF101010 : 0xFF888888;
        int corSlot = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFFC0C0C0;
        int corTextoRotulo = ConfiguracoesMod.temaEscuro ? 0xFFCCCCCC : 0x404040;
        // The § prefix switches the text inside the slots between white and black for the dark and
        // light themes.
        String corTextoInterno = ConfiguracoesMod.temaEscuro ? "§f" : "§0";

        desenhista.fill(x, y, x + largura, y + altura, corFundoPainel);
        desenhista.fill(x, y, x + largura, y + 1, corBordaClara);
        desenhista.fill(x, y, x + 1, y + altura, corBordaClara);
        desenhista.fill(x + largura - 1, y, x + largura, y + altura, corBordaEscura);
        desenhista.fill(x, y + altura - 1, x + largura, y + altura, corBordaEscura);

        renderizarBarraLuz(desenhista, x, y + 3, mouseX, mouseY);
        renderizarDimensoes(desenhista, x, y + 41, mouseX, mouseY);

        int secaoY = y + 101;
        desenhista.drawString(this.font, Component.translatable("gui.zalvinor.details_floor_title"), x + 4, secaoY, corTextoRotulo, false);
        desenhista.fill(x + 4, secaoY + 10, x + largura - 4, secaoY + 21, corSlot);
        desenhista.drawString(this.font, "§2• " + corTextoInterno + info.tipoChao(), x + 8, secaoY + 12, 0xFFFFFF, false);

        secaoY += 23;

        int larguraMeia = 75;
        desenhista.drawString(this.font, Component.translatable("gui.zalvinor.details_category_title_short"), x + 4, secaoY, corTextoRotulo, false);
        desenhista.fill(x + 4, secaoY + 10, x + 4 + larguraMeia, secaoY + 21, corSlot);

        // The category name is cut to 63 px with no ellipsis, so it fits the half-width slot after
        // its bullet.
        String catFormatada = this.font.plainSubstrByWidth(info.categoriaNome(), larguraMeia - 12);
        desenhista.drawString(this.font, "§6• " + corTextoInterno + catFormatada, x + 7, secaoY + 12, 0xFFFFFF, false);

        int xBando = x + 4 + larguraMeia + 5;
        desenhista.drawString(this.font, Component.translatable("gui.zalvinor.details_pack_title"), xBando, secaoY, corTextoRotulo, false);
        desenhista.fill(xBando, secaoY + 10, xBando + larguraMeia, secaoY + 21, corSlot);

        String textoBando;
        // Equal minimum and maximum pack sizes are shown as a single value, otherwise as a range.
        if (info.bandoMin() == info.bandoMax()) {
            textoBando = Component.translatable("gui.zalvinor.details_pack_single", info.bandoMin()).getString();
        } else {
            textoBando = Component.translatable("gui.zalvinor.details_pack_range", info.bandoMin(), info.bandoMax()).getString();
        }

        desenhista.drawString(this.font, "§9• " + corTextoInterno + textoBando, xBando + 5, secaoY + 12, 0xFFFFFF, false);

        secaoY += 23;
        desenhista.drawString(this.font, Component.translatable("gui.zalvinor.details_natural_title"), x + 4, secaoY, corTextoRotulo, false);
        desenhista.fill(x + 4, secaoY + 10, x + largura - 4, secaoY + 21, corSlot);

        String statusSpawn = info.spawnaNaturalmente()
                ? "§2• §a✔ " + Component.translatable("gui.zalvinor.yes_upper").getString()
                : "§c• §c✖ " + Component.translatable("gui.zalvinor.no_upper").getString();
        desenhista.drawString(this.font, statusSpawn, x + 8, secaoY + 12, 0xFFFFFF, false);
    }

    /**
     * Draws a titled panel holding a box with the detail's tag strip and its description wrapped
     * to the box width.
     */
    private void renderizarPainelLateralEspecial(GuiGraphics desenhista, int x, int y) {
        if (detalheEspecial == null) return;

        int largura = LARGURA_PAINEL_LATERAL;
        int altura = ALTURA_JANELA;

        int corFundoPainel = ConfiguracoesMod.temaEscuro ? 0xFF282828 : 0xFFC6C6C6;
        int corBordaClara = ConfiguracoesMod.temaEscuro ? 0xFF484848 : 0xFFFFFFFF;
        int corBordaEscura = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF555555;
        int corTitulo = ConfiguracoesMod.temaEscuro ? 0xFFFFFF : 0x303030;

        desenhista.fill(x, y, x + largura, y + altura, corFundoPainel);
        desenhista.fill(x, y, x + largura, y + 2, corBordaClara);
        desenhista.fill(x, y, x + 2, y + altura, corBordaClara);
        desenhista.fill(x + largura - 2, y, x + largura, y + altura, corBordaEscura);
        desenhista.fill(x, y + altura - 2, x + largura, y + altura, corBordaEscura);

        Component tituloPainel = Component.translatable("gui.zalvinor.special_panel_title");
        int tx = x + largura / 2 - this.font.width(tituloPainel) / 2;
        desenhista.drawString(this.font, tituloPainel, tx, y + 10, corTitulo, false);

        int caixaX = x + 8;
        int caixaY = y + 24;
        int caixaLargura = largura - 16;
        int caixaAltura = altura - 34;

        int corFundoCaixa = ConfiguracoesMod.temaEscuro ? 0xFF141414 : 0xFF222222;
        int corBordaCaixaEscura = ConfiguracoesMod.temaEscuro ? 0xFF0A0A0A : 0xFF111111;
        int corBordaCaixaClara = ConfiguracoesMod.temaEscuro ? 0xFF353535 : 0xFF444444;

        desenhista.fill(caixaX, caixaY, caixaX + caixaLargura, caixaY + caixaAltura, corFundoCaixa);
        desenhista.fill(caixaX, caixaY, caixaX + caixaLargura, caixaY + 1, corBordaCaixaEscura);
        desenhista.fill(caixaX, caixaY, caixaX + 1, caixaY + caixaAltura, corBordaCaixaEscura);
        desenhista.fill(caixaX + caixaLargura - 1, caixaY, caixaX + caixaLargura, caixaY + caixaAltura, corBordaCaixaClara);
        desenhista.fill(caixaX, caixaY + caixaAltura - 1, caixaX + caixaLargura, caixaY + caixaAltura, corBordaCaixaClara);

        desenhista.fill(caixaX + 4, caixaY + 6, caixaX + caixaLargura - 4, caixaY + 18, 0xFF353535);
        // The tag is cut to the strip's width, minus margins, before being centered.
        String tagFormatada = this.font.plainSubstrByWidth(detalheEspecial.tagTipo().getString(), caixaLargura - 12);
        desenhista.drawCenteredString(this.font, "§e" + tagFormatada, caixaX + caixaLargura / 2, caixaY + 8, 0xFFFFAA);

        int textoY = caixaY + 24;
        // The description is wrapped 8 px narrower than the box, to leave room for the 5 px left
        // indent.
        List<FormattedCharSequence> linhas = this.font.split(detalheEspecial.descricao(), caixaLargura - 8);

        for (FormattedCharSequence linha : linhas) {
            // Stops before a line that would cross the box's bottom margin, so text beyond that is
            // not shown. With a 208 px box, lines start at +24 and step 10 px, so at most 18 lines
            // fit.
            if (textoY + 10 > caixaY + caixaAltura - 4) break;
            desenhista.drawString(this.font, linha, caixaX + 5, textoY, 0xDDDDDD, false);
            textoY += 10;
        }
    }

    /**
     * Shows at most one tooltip, checking areas in order: the three buttons, the weight header,
     * the biome rows, the light slots, the dimension cards, then the pack box. The first hit
     * returns. Each area repeats the geometry used to draw it.
     */
    private void renderizarTooltips(GuiGraphics desenhista, int mouseX, int mouseY) {
        if (this.botaoVoltar != null && this.botaoVoltar.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.back"), mouseX, mouseY);
            return;
        }
        if (this.botaoDarOvo != null && this.botaoDarOvo.isHovered()) {
            if (mob != null && !mob.itemOvo().isEmpty()) {
                desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.give_egg"), mouseX, mouseY);
            } else {
                desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.no_egg_available"), mouseX, mouseY);
            }
            return;
        }
        if (this.botaoInvocarMob != null && this.botaoInvocarMob.isHovered()) {
            desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.summon_mob"), mouseX, mouseY);
            return;
        }

        int totalBiomas = (info.biomas() != null) ? info.biomas().size() : 0;
        int x = this.posicaoX + 16;
        int y = this.posicaoY + 30;
        int largura = 155;

        int larguraUtil = largura - 11;

        // Tooltip do cabeçalho de Peso (topo fixo)
        if (totalBiomas > 0) {
            Component cabecalhoPeso = Component.translatable("gui.zalvinor.details_weight_header");
            int xCabecalhoPeso = x + larguraUtil - 2 - this.font.width(cabecalhoPeso);
            // The header's hit area reaches 3 px left of the text and 2 px past the usable edge,
            // covering the header line from y + 2 to y + 13.
            if (mouseX >= xCabecalhoPeso - 3 && mouseX <= x + larguraUtil + 2 && mouseY >= y + 2 && mouseY <= y + 13) {
                desenhista.renderTooltip(this.font, Component.translatable("gui.zalvinor.details_weight_header_tooltip"), mouseX, mouseY);
                return;
            }
        }

        // As coordenadas de y + 14 da renderização.
        int listaX = this.posicaoX + 16;
        int listaY = this.posicaoY + 44;

        if (totalBiomas > 0) {
            int visiveis = Math.min(ITENS_BIOMA_VISIVEIS, totalBiomas - this.scrollBiomas);
            // Tooltip de bioma individual
            for (int i = 0; i < visiveis; i++) {
                int itemY = listaY + i * 15;
                // Uses the same row geometry and visible count as mouseClicked, so the tooltip
                // appears exactly over the rows that a click would teleport to.
                if (mouseX >= listaX + 2 && mouseX <= listaX + larguraUtil && mouseY >= itemY && mouseY < itemY + 14) {
                    int indice = this.scrollBiomas + i;
                    TelaVerificadorSpawn.EntradaBiomaInfo bioma = info.biomas().get(indice);

                    List<Component> tooltip = new ArrayList<>();
                    tooltip.add(Component.translatable("gui.zalvinor.tp_to_biome_tooltip", bioma.nome()));
                    // The second line shows the biome's full id in dark gray; the weight line is
                    // added only for a positive weight, as in the list.
                    tooltip.add(Component.literal("§8" + bioma.id().toString()));
                    if (bioma.peso() > 0) {
                        tooltip.add(Component.translatable("gui.zalvinor.weight_tooltip", bioma.peso()));
                    }

                    desenhista.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);
                    return;
                }
            }
        }

        int luzX = this.posicaoX + 181;
        // +3 acompanha o deslocamento da barra de luz no painel de condições
        int luzY = this.posicaoY + 30 + 3;
        int slotLargura = 18;
        int slotAltura = 11;
        int inicioY = luzY + 10;
        // Repeats the slot layout of renderizarBarraLuz, with the same 2 × 8 grid and pitch, so
        // each tooltip names the level under the cursor.
        for (int i = 0; i <= 15; i++) {
            int linha = i / 8;
            int coluna = i % 8;
            int posX = luzX + 4 + coluna * (slotLargura + 1);
            int posY = inicioY + linha * (slotAltura + 2);
            if (mouseX >= posX && mouseX < posX + slotLargura && mouseY >= posY && mouseY < posY + slotAltura) {
                boolean valido = isNivelLuzValido(i);
                desenhista.renderTooltip(this.font, Component.translatable(valido ? "gui.zalvinor.details_light_allowed" : "gui.zalvinor.details_light_blocked", i), mouseX, mouseY);
                return;
            }
        }

        // The dimension cards are 41 px below the conditions panel's top, as passed in
        // renderizarPainelCondicoes.
        int dimX = this.posicaoX + 181;
        int dimY = this.posicaoY + 30 + 41;
        int cardY = dimY + 10;
        int larguraCard = 155;
        int alturaCard = 15;
        for (int i = 0; i < 3; i++) {
            int posY = cardY + i * 16;
            if (mouseX >= dimX + 4 && mouseX <= dimX + 4 + larguraCard && mouseY >= posY && mouseY <= posY + alturaCard) {
                boolean disponivel = spawnaNaDimensao(i);
                desenhista.renderTooltip(this.font, Component.translatable(disponivel ? "gui.zalvinor.details_dim_allowed" : "gui.zalvinor.details_dim_blocked"), mouseX, mouseY);
                return;
            }
        }

        // The pack section lies 124 px below the list top (101 + 23), and its hit box covers both
        // the label and the 11 px slot under it.
        int bandoSecaoY = this.posicaoY + 30 + 124;
        int larguraMeia = 75;
        int xBando = dimX + 4 + larguraMeia + 5;
        if (mouseX >= xBando && mouseX <= xBando + larguraMeia && mouseY >= bandoSecaoY && mouseY <= bandoSecaoY + 21) {
            Component tooltipBando;
            // The single-mob tooltip is used only when both bounds equal 1; any other equal pair,
            // such as 4 and 4, uses the range tooltip with the same number twice.
            if (info.bandoMin() == info.bandoMax() && info.bandoMin() == 1) {
                tooltipBando = Component.translatable("gui.zalvinor.details_pack_tooltip_single");
            } else {
                tooltipBando = Component.translatable("gui.zalvinor.details_pack_tooltip", info.bandoMin(), info.bandoMax());
            }
            desenhista.renderTooltip(this.font, tooltipBando, mouseX, mouseY);
            return;
        }
    }

    /**
     * A dimension counts as available when at least one listed biome carries its index; with a
     * null or empty list every dimension shows as blocked.
     */
    private boolean spawnaNaDimensao(int dim) {
        if (info.biomas() == null || info.biomas().isEmpty()) return false;
        for (TelaVerificadorSpawn.EntradaBiomaInfo b : info.biomas()) if (b.dimensao() == dim) return true;
        return false;
    }

    private void voltarParaTelaAnterior() {
        // With a null parent this closes the GUI and returns to the game.
        if (this.minecraft != null) this.minecraft.setScreen(this.telaPai);
    }
}
