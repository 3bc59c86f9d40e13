package com.zalvinor.client;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundSetTimePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class GerenciadorAbasAmbiente {

    private static boolean monitorandoVisaoCaverna = false;

    private static Integer estadoClimaManual = null;
    private static Boolean estadoNoite = null;

    private static int scrollBiomas = 0;
    private static String ultimoIdiomaEfeitos = "";

    public record EntradaBioma(ResourceLocation id, String nomeExibicao, boolean isVanilla, String nomeMod, int dimensao) {}
    private static final List<EntradaBioma> biomasFavoritosFixados = new ArrayList<>();
    private static final List<EntradaBioma> biomasRolaveis = new ArrayList<>();
    private static int scrollEfeitos = 0;

    public record EntradaEfeito(ResourceLocation id, Holder<MobEffect> efeito, String nomeExibicao, boolean isVanilla, String nomeMod) {}

    private static final List<EntradaEfeito> todosOsEfeitos = new ArrayList<>();
    private static final List<EntradaEfeito> efeitosFiltrados = new ArrayList<>();
    private static final List<EntradaEfeito> efeitosFavoritosFixados = new ArrayList<>();
    private static final List<EntradaEfeito> efeitosRolaveis = new ArrayList<>();

    /**
     * Maps a mouse position to a biome row. The list starts 73 px below the panel top and each row
     * is 16 px tall. Up to 6 pinned favorites come first, then scrolling rows fill the rest of the
     * 9 visible slots. Returns null outside the 136 px wide column or on an empty slot.
     */
    private static EntradaBioma obterBiomaSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
        int listaY = painelY + 73;
        int itemW = 136;

        if (mouseX < painelX + 6 || mouseX > painelX + 6 + itemW) {
            return null;
        }

        int numFixos = Math.min(6, biomasFavoritosFixados.size());
        int fimFixosY = listaY + numFixos * 16;
        if (mouseY >= listaY && mouseY < fimFixosY) {
            int idx = (int) ((mouseY - listaY) / 16.0);
            if (idx >= 0 && idx < biomasFavoritosFixados.size()) {
                return biomasFavoritosFixados.get(idx);
            }
        }

        // The visible row count is fixed at 9, so each pinned favorite takes one scroll slot. For
        // example, 2 pinned rows leave 7 scrolling rows, starting at biomasRolaveis[scrollBiomas].
        int vagasRolaveis = 9 - numFixos;
        int fimRolaveisY = fimFixosY + vagasRolaveis * 16;
        if (mouseY >= fimFixosY && mouseY < fimRolaveisY) {
            int idxRelativo = (int) ((mouseY - fimFixosY) / 16.0);
            int idxReal = scrollBiomas + idxRelativo;
            if (idxReal >= 0 && idxReal < biomasRolaveis.size()) {
                return biomasRolaveis.get(idxReal);
            }
        }

        return null;
    }

    private static void renderizarItemBioma(GuiGraphics desenhista, Font font,
                                            EntradaBioma b, int itemX, int itemY, int itemW, int mouseX, int mouseY) {
        boolean hoverItem = mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY < itemY + 16;
        boolean fav = GerenciadorBiomasFavoritos.isFavorito(b.id());

        if (hoverItem) {
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 15, 0x4400AA00);
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 1, 0xFF00AA00);
            desenhista.fill(itemX, itemY + 14, itemX + itemW, itemY + 15, 0xFF00AA00);
            desenhista.fill(itemX, itemY + 1, itemX + 1, itemY + 15, 0xFF00AA00);
            desenhista.fill(itemX + itemW - 1, itemY, itemX + itemW, itemY + 15, 0xFF00AA00);
        }

        String prefixo = b.isVanilla() ? "" : "§b* ";
        // The width is trimmed by 16 px so the name never runs under the star drawn at the right
        // edge.
        String textoExibir = font.plainSubstrByWidth(prefixo + b.nomeExibicao(), itemW - 16);
        int corTexto = hoverItem ? 0xFFFFAA : (b.isVanilla() ? 0xCCCCCC : 0x88DDFF);
        desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

        // Favorite star visual display
        int starX = itemX + itemW - 11;
        // The star hit area reaches 2 px left of the glyph, so hovering just beside it still shows
        // the empty star.
        boolean hoverStar = mouseX >= starX - 2 && mouseX <= starX + 10 && mouseY >= itemY && mouseY < itemY + 16;
        if (fav) {
            desenhista.drawString(font, "§e★", starX, itemY + 4, 0xFFFFFF, false);
        } else if (hoverItem || hoverStar) {
            desenhista.drawString(font, "§7☆", starX, itemY + 4, 0x888888, false);
        }
    }

    /**
     * A manual toggle wins over the world clock. Otherwise it is day when the time within the
     * 24000-tick cycle is below 12500. floorMod keeps negative day times in 0..23999; for example,
     * 30000 maps to 6000, which is day.
     */
    private static boolean isDia(Minecraft mc) {
        if (estadoNoite != null) {
            return !estadoNoite;
        }
        if (mc.level == null) return true;
        long ciclo = Math.floorMod(mc.level.getDayTime(), 24000L);
        return ciclo < 12500L;
    }

    /**
     * Display names are resolved in the current language, so the cache is rebuilt only when it is
     * empty or the selected language has changed.
     */
    private static void carregarEfeitos() {
        Minecraft mc = Minecraft.getInstance();
        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";

        if (!todosOsEfeitos.isEmpty() && idiomaAtual.equals(ultimoIdiomaEfeitos)) {
            return;
        }
        ultimoIdiomaEfeitos = idiomaAtual;

        todosOsEfeitos.clear();

        for (Holder.Reference<MobEffect> holder : BuiltInRegistries.MOB_EFFECT.holders().toList()) {
            ResourceLocation chave = holder.key().location();
            MobEffect efeito = holder.value();
            boolean isVanilla = chave.getNamespace().equals("minecraft");

            String nome = efeito.getDisplayName().getString();

            String modName = isVanilla ? "Minecraft" : obterNomeDoMod(chave.getNamespace());

            todosOsEfeitos.add(new EntradaEfeito(chave, holder, nome, isVanilla, modName));
        }

        // Vanilla effects come first. Modded effects are grouped by mod name, then everything is
        // ordered by display name, all case-insensitive.
        todosOsEfeitos.sort((e1, e2) -> {
            if (e1.isVanilla() && !e2.isVanilla()) return -1;
            if (!e1.isVanilla() && e2.isVanilla()) return 1;
            if (!e1.isVanilla() && !e2.isVanilla()) {
                int cMod = e1.nomeMod().compareToIgnoreCase(e2.nomeMod());
                if (cMod != 0) return cMod;
            }
            return e1.nomeExibicao().compareToIgnoreCase(e2.nomeExibicao());
        });
    }

    /**
     * Rebuilds the filtered, pinned and scrolling lists from the cached effects. An empty or blank
     * filter matches everything. The name, id and mod name are all searched.
     */
    private static void filtrarEfeitos(String filtro) {
        efeitosFiltrados.clear();
        efeitosFavoritosFixados.clear();
        efeitosRolaveis.clear();

        String busca = removerAcentos(filtro).trim();
        for (EntradaEfeito e : todosOsEfeitos) {
            String nomeSem = removerAcentos(e.nomeExibicao());
            String idStr = e.id().toString().toLowerCase(Locale.ROOT);
            String modStr = removerAcentos(e.nomeMod());
            if (busca.isEmpty() || nomeSem.contains(busca) || idStr.contains(busca) || modStr.contains(busca)) {
                efeitosFiltrados.add(e);
                if (GerenciadorEfeitosFavoritos.isFavorito(e.id())) {
                    efeitosFavoritosFixados.add(e);
                } else {
                    efeitosRolaveis.add(e);
                }
            }
        }

        if (efeitosFavoritosFixados.size() > 7) {
            // subList is a view, so the overflow is copied before the view is cleared. Clearing
            // the view also removes those entries from efeitosFavoritosFixados.
            List<EntradaEfeito> excedentes = new ArrayList<>(efeitosFavoritosFixados.subList(7, efeitosFavoritosFixados.size()));
            efeitosFavoritosFixados.subList(7, efeitosFavoritosFixados.size()).clear();
            // Only the first 7 matching favorites stay pinned. The rest go to the head of the
            // scrolling list in their original order.
            efeitosRolaveis.addAll(0, excedentes);
        }

        // The list lengths have changed, so an old scroll offset could point past the end.
        scrollEfeitos = 0;
    }

    /**
     * Same layout as the biome list, but it starts 42 px below the panel top, with up to 7 pinned
     * rows and 11 visible rows in total.
     */
    private static EntradaEfeito obterEfeitoSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
        int listaY = painelY + 42;
        int itemW = 136;

        if (mouseX < painelX + 6 || mouseX > painelX + 6 + itemW) {
            return null;
        }

        // Check Fixed area (up to 7 favorites)
        int numFixos = Math.min(7, efeitosFavoritosFixados.size());
        int fimFixosY = listaY + numFixos * 16;
        if (mouseY >= listaY && mouseY < fimFixosY) {
            int idx = (int) ((mouseY - listaY) / 16.0);
            if (idx >= 0 && idx < efeitosFavoritosFixados.size()) {
                return efeitosFavoritosFixados.get(idx);
            }
        }

        // Check Rolavel area
        int vagasRolaveis = 11 - numFixos;
        int fimRolaveisY = fimFixosY + vagasRolaveis * 16;
        if (mouseY >= fimFixosY && mouseY < fimRolaveisY) {
            int idxRelativo = (int) ((mouseY - fimFixosY) / 16.0);
            int idxReal = scrollEfeitos + idxRelativo;
            if (idxReal >= 0 && idxReal < efeitosRolaveis.size()) {
                return efeitosRolaveis.get(idxReal);
            }
        }

        return null;
    }

    /**
     * Returns 0 for clear, 1 for rain and 2 for thunder. Thunder is checked first so a thundering
     * level is not reported as plain rain.
     */
    private static int obterEstadoClima(Minecraft mc) {
        if (estadoClimaManual != null) {
            return estadoClimaManual;
        }
        if (mc.level == null) return 0;
        if (mc.level.isThundering()) return 2;
        if (mc.level.isRaining()) return 1;
        return 0;
    }

    /**
     * Flips between day and night. The local clock is set first for an immediate visual change,
     * then the integrated server or a command makes it persist.
     */
    private static void alternarDiaNoite(Minecraft mc) {
        if (mc.level == null) return;

        boolean eDia = isDia(mc);
        boolean novaNoite = eDia;
        // The remembered state keeps isDia from reading a clock that the server may still
        // overwrite.
        estadoNoite = novaNoite;

        long tempoAtual = mc.level.getDayTime();
        // Night jumps to tick 18000 of the current day. Day moves forward to tick 1000 of the next
        // day. For example, 30000 becomes 42000 for night and 49000 for day.
        long novoTempo = novaNoite
                ? (tempoAtual / 24000L) * 24000L + 18000L
                : (tempoAtual / 24000L + 1L) * 24000L + 1000L;

        mc.level.setDayTime(novoTempo);

        if (mc.getSingleplayerServer() != null) {
            // Runs on the server thread. The packet resyncs this client to the server's game time
            // and daylight rule.
            mc.getSingleplayerServer().execute(() -> {
                for (ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    sLevel.setDayTime(novoTempo);
                }
                ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                ServerLevel levelAtual = mc.getSingleplayerServer().getLevel(mc.level.dimension());
                if (sPlayer != null && levelAtual != null) {
                    sPlayer.connection.send(new ClientboundSetTimePacket(
                            levelAtual.getGameTime(), novoTempo, levelAtual.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)
                    ));
                }
            });
        } else {
            mc.player.connection.sendCommand(novaNoite ? "time set 18000" : "time set day");
        }

        mc.player.displayClientMessage(Component.translatable(novaNoite ? "message.zalvinor.time_night" : "message.zalvinor.time_day"), true);
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    private static void alternarClima(Minecraft mc) {
        if (mc.level == null) return;

        int climaAtual = obterEstadoClima(mc);
        // Cycles clear, then rain, then thunder, then back to clear.
        int novoClima = (climaAtual + 1) % 3;
        estadoClimaManual = novoClima;

        boolean chovendo = (novoClima != 0);
        boolean trovoada = (novoClima == 2);

        // Immediate visual changes
        mc.level.getLevelData().setRaining(chovendo);
        mc.level.setRainLevel(chovendo ? 1.0F : 0.0F);
        // The previous-frame levels are set too, so rendering does not interpolate a fade from the
        // old weather.
        mc.level.oRainLevel = chovendo ? 1.0F : 0.0F;
        mc.level.setThunderLevel(trovoada ? 1.0F : 0.0F);
        mc.level.oThunderLevel = trovoada ? 1.0F : 0.0F;

        if (mc.getSingleplayerServer() != null) {
            mc.getSingleplayerServer().execute(() -> {
                for (ServerLevel sLevel : mc.getSingleplayerServer().getAllLevels()) {
                    if (novoClima == 0) {
                        // The arguments are clear time, weather time, raining and thundering. Each
                        // state is held for 24000 ticks.
                        sLevel.setWeatherParameters(24000, 0, false, false);
                    } else if (novoClima == 1) {
                        sLevel.setWeatherParameters(0, 24000, true, false);
                    } else {
                        sLevel.setWeatherParameters(0, 24000, true, true);
                    }
                    sLevel.setRainLevel(chovendo ? 1.0F : 0.0F);
                    sLevel.setThunderLevel(trovoada ? 1.0F : 0.0F);
                }

                ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
                if (sPlayer != null) {
                    // The raining flag and both levels are sent so the client matches the server
                    // without waiting for its own sync.
                    sPlayer.connection.send(new ClientboundGameEventPacket(
                            chovendo ? ClientboundGameEventPacket.START_RAINING : ClientboundGameEventPacket.STOP_RAINING, 0.0F
                    ));
                    sPlayer.connection.send(new ClientboundGameEventPacket(
                            ClientboundGameEventPacket.RAIN_LEVEL_CHANGE, chovendo ? 1.0F : 0.0F
                    ));
                    sPlayer.connection.send(new ClientboundGameEventPacket(
                            ClientboundGameEventPacket.THUNDER_LEVEL_CHANGE, trovoada ? 1.0F : 0.0F
                    ));
                }
            });
        } else if (mc.player != null) {
            String comando = switch (novoClima) {
                case 1 -> "weather rain";
                case 2 -> "weather thunder";
                default -> "weather clear";
            };
            mc.player.connection.sendCommand(comando);
        }

        if (mc.player != null) {
            String msgChave = switch (novoClima) {
                case 1 -> "message.zalvinor.weather_rain";
                case 2 -> "message.zalvinor.weather_thunder";
                default -> "message.zalvinor.weather_clear";
            };
            mc.player.displayClientMessage(Component.translatable(msgChave), true);
        }
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    /**
     * Applies only in creative with the option enabled. The spot counts as a cave if its biome is
     * a cave biome, or if it is in the overworld, has no sky view and lies more than 3 blocks
     * below the surface heightmap.
     */
    public static void aplicarVisaoNoturnaSeEmCaverna(ServerPlayer sPlayer, ServerLevel sLevel, BlockPos pos) {
        if (!ConfiguracoesMod.visaoNoturnaCavernas || !sPlayer.isCreative()) {
            return;
        }

        Holder<Biome> holderBioma = sLevel.getBiome(pos);
        ResourceLocation idBioma = holderBioma.unwrapKey().map(ResourceKey::location).orElse(null);
        boolean isOverworld = sLevel.dimension() == Level.OVERWORLD;
        boolean ehBiomaDeCaverna = idBioma != null && ehBiomaCaverna(holderBioma, idBioma);

        boolean estaDebaixoDaTerra = isOverworld &&
                !sLevel.canSeeSky(pos) &&
                pos.getY() < sLevel.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ()) - 3;

        if (ehBiomaDeCaverna || estaDebaixoDaTerra) {
            // Duration -1 makes the effect infinite. It is non-ambient, has no particles and shows
            // its icon.
            sPlayer.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION,
                    -1, 0, false, false, true));
            // Records that this routine has applied the effect.
            monitorandoVisaoCaverna = true;
        }
    }

    /**
     * A yAlvo of -1 with isCaverna false always takes the surface search.
     */
    private static BlockPos encontrarPosicaoSegura(ServerLevel level, int x, int z, boolean permiteAgua) {
        return encontrarPosicaoSegura(level, x, -1, z, permiteAgua, false);
    }

    /**
     * Returns a feet position (the block above a solid floor) with two non-blocking, fluid-free
     * blocks for feet and head. Columns are tried in widening rings up to 32 blocks from (x, z).
     */
    private static BlockPos encontrarPosicaoSegura(ServerLevel level, int x, int yAlvo, int z, boolean permiteAgua, boolean isCaverna) {
        boolean isNether = level.dimension() == Level.NETHER;

        int[][] offsets = {
                {0, 0}, {8, 0}, {-8, 0}, {0, 8}, {0, -8},
                {16, 0}, {-16, 0}, {0, 16}, {0, -16},
                {16, 16}, {-16, 16}, {16, -16}, {-16, -16},
                {24, 0}, {-24, 0}, {0, 24}, {0, -24},
                {32, 0}, {-32, 0}, {0, 32}, {0, -32}
        };

        for (int[] off : offsets) {
            int posX = x + off[0];
            int posZ = z + off[1];
            // Forces the chunk to load and generate to FULL so block states and heightmaps are
            // real. The shift floors negative coordinates; for example, -1 maps to chunk -1.
            level.getChunk(posX >> 4, posZ >> 4, ChunkStatus.FULL, true);

            if (isNether) {
                // The Nether scan runs top-down from 100 to 33, so the highest ledge in that band
                // wins.
                for (int y = 100; y >= 33; y--) {
                    BlockPos p = new BlockPos(posX, y, posZ);
                    BlockState chao = level.getBlockState(p);
                    BlockPos posPes = p.above();
                    BlockState pes = level.getBlockState(posPes);
                    BlockState cabeca = level.getBlockState(p.above(2));

                    boolean chaoSolido = !chao.isAir() && !chao.liquid() && chao.getFluidState().isEmpty() &&
                            (chao.isSolid() || chao.isFaceSturdy(level, p, Direction.UP));
                    boolean espacoLivre = (pes.isAir() || !pes.blocksMotion()) &&
                            (cabeca.isAir() || !cabeca.blocksMotion()) &&
                            pes.getFluidState().isEmpty() && cabeca.getFluidState().isEmpty();

                    if (chaoSolido && espacoLivre) {
                        return posPes;
                    }
                }
            } else if (isCaverna) {
                // Scans a ±35 window around yAlvo, clamped to the build limits. A yAlvo within 5
                // blocks of the minimum falls back to a base of 0. For example, with a minimum of
                // -64 and yAlvo -40, y runs from -5 down to -62.
                int yBase = (yAlvo > level.getMinBuildHeight() + 5) ? yAlvo : 0;
                int yMax = Math.min(yBase + 35, level.getMaxBuildHeight() - 10);
                int yMin = Math.max(yBase - 35, level.getMinBuildHeight() + 2);
                int topoY = level.getHeight(Heightmap.Types.WORLD_SURFACE, posX, posZ);

                for (int y = yMax; y >= yMin; y--) {
                    // Only spots more than 3 blocks below the surface count as cave positions.
                    if (y < topoY - 3) {
                        BlockPos p = new BlockPos(posX, y, posZ);
                        BlockState chao = level.getBlockState(p);
                        BlockPos posPes = p.above();
                        BlockState pes = level.getBlockState(posPes);
                        BlockState cabeca = level.getBlockState(p.above(2));

                        boolean chaoSolido = !chao.isAir() && !chao.liquid() && chao.getFluidState().isEmpty() &&
                                (chao.isSolid() || chao.isFaceSturdy(level, p, Direction.UP));
                        boolean semPerigoChao = !chao.is(Blocks.LAVA) && !chao.is(Blocks.MAGMA_BLOCK);
                        boolean espacoLivre = (pes.isAir() || !pes.blocksMotion()) &&
                                (cabeca.isAir() || !cabeca.blocksMotion()) &&
                                pes.getFluidState().isEmpty() && cabeca.getFluidState().isEmpty();

                        if (chaoSolido && semPerigoChao && espacoLivre) {
                            return posPes;
                        }
                    }
                }
            } else {
                int topoY = level.getHeight(Heightmap.Types.WORLD_SURFACE, posX, posZ);

                // Skips columns whose heightmap is near the build floor, which means there is no
                // terrain to stand on.
                if (topoY > level.getMinBuildHeight() + 5) {
                    BlockPos.MutableBlockPos posTeste = new BlockPos.MutableBlockPos(posX, topoY + 2, posZ);

                    // Scans from 2 above the surface down to 30 below it, but never below 15 under
                    // sea level.
                    for (int y = topoY + 2; y >= Math.max(level.getSeaLevel() - 15, topoY - 30); y--) {
                        posTeste.set(posX, y, posZ);
                        BlockState chao = level.getBlockState(posTeste);
                        BlockPos posPes = posTeste.above();
                        BlockState pes = level.getBlockState(posPes);
                        BlockState cabeca = level.getBlockState(posTeste.above(2));

                        boolean pesLivreDeBloco = pes.isAir() || !pes.blocksMotion();
                        boolean cabecaLivreDeBloco = cabeca.isAir() || !cabeca.blocksMotion();

                        // Sky light of 10 or more also counts as open, so spots under leaves or
                        // thin cover still pass.
                        boolean aCeuAberto = level.canSeeSky(posPes) || level.getBrightness(LightLayer.SKY, posPes) >= 10;

                        // With water allowed, a water floor with air for feet and head is
                        // accepted. This check runs before the solid-floor test at the same y.
                        if (permiteAgua) {
                            boolean chaoAgua = chao.liquid() || !chao.getFluidState().isEmpty();
                            boolean pesLivreDeAgua = pes.isAir() && pes.getFluidState().isEmpty();
                            boolean cabecaLivreDeAgua = cabeca.isAir() && cabeca.getFluidState().isEmpty();

                            if (chaoAgua && pesLivreDeAgua && cabecaLivreDeAgua && aCeuAberto) {
                                return posPes;
                            }
                        }

                        boolean chaoSolido = !chao.isAir() && !chao.liquid() && chao.getFluidState().isEmpty() &&
                                (chao.isSolid() || chao.isFaceSturdy(level, posTeste, Direction.UP));
                        boolean espacoSecoLivre = pesLivreDeBloco && cabecaLivreDeBloco &&
                                pes.getFluidState().isEmpty() && cabeca.getFluidState().isEmpty();

                        if (chaoSolido && espacoSecoLivre && aCeuAberto) {
                            return posPes;
                        }
                    }
                }
            }
        }

        // A cave request whose columns all failed returns the requested height unchanged.
        if (isCaverna && yAlvo > level.getMinBuildHeight() + 5) {
            return new BlockPos(x, yAlvo, z);
        }

        // Otherwise it falls back to one above the surface or one above sea level, whichever is
        // higher.
        int fallbackY = Math.max(level.getSeaLevel() + 1, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) + 1);
        return new BlockPos(x, fallbackY, z);
    }

}
