package com.zalvinor.client;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class GerenciadorAbasAmbiente {
    private static boolean monitorandoVisaoCaverna = false;
    private static int scrollBiomas = 0;
    private static String ultimoIdioma = "";

    public record EntradaBioma(ResourceLocation id, String nomeExibicao, boolean isVanilla, String nomeMod, int dimensao) {}
    private static final List<EntradaBioma> todosOsBiomas = new ArrayList<>();
    private static final List<EntradaBioma> biomasFiltrados = new ArrayList<>();
    private static final List<EntradaBioma> biomasFavoritosFixados = new ArrayList<>();
    private static final List<EntradaBioma> biomasRolaveis = new ArrayList<>();

    public record EntradaEfeito(ResourceLocation id, Holder<MobEffect> efeito, String nomeExibicao, boolean isVanilla, String nomeMod) {}

    private static void alternarEfeitoNoJogador(Minecraft mc, EntradaEfeito e) {
        if (mc.getSingleplayerServer() != null) {
            // With an integrated server the player is changed directly on its server copy, found
            // by the client player's UUID.
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            if (sPlayer != null) {
                if (sPlayer.hasEffect(e.efeito())) {
                    sPlayer.removeEffect(e.efeito());
                    sPlayer.displayClientMessage(Component.translatable("message.zalvinor.effect_removed", e.nomeExibicao()), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BREWING_STAND_BREW, 1.2F));
                } else {
                    // Duration -1 is infinite and amplifier 0 is level I. Particles are hidden and
                    // the icon is shown.
                    sPlayer.addEffect(new MobEffectInstance(e.efeito(), -1, 0, false, false, true));
                    sPlayer.displayClientMessage(Component.translatable("message.zalvinor.effect_applied", e.nomeExibicao()), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0F));
                }
            }
        } else if (mc.player != null) {
            if (mc.player.hasEffect(e.efeito())) {
                mc.player.connection.sendCommand("effect clear @s " + e.id());
            } else {
                // Infinite duration, amplifier 0, particles hidden. The server applies it only if
                // the player may run the command.
                mc.player.connection.sendCommand("effect give @s " + e.id() + " infinite 0 true");
            }
            // One sound serves both cases, since the command's result is not known here.
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BREWING_STAND_BREW, 1.2F));
        }
    }

    // --- LÓGICA DE DIMENSÕES ---

    // 0 = Overworld, 1 = Nether, 2 = End; -1 enquanto nenhuma aba foi escolhida
    private static int dimensaoAtiva = -1;

    private static int obterDimensaoAtual(Minecraft mc) {
        // No level, or any dimension other than Nether and End, counts as Overworld.
        if (mc.level == null) return 0;
        ResourceKey<Level> dim = mc.level.dimension();
        if (dim == Level.NETHER) return 1;
        else if (dim == Level.END) return 2;
        return 0;
    }

    private static void viajarParaDimensao(Minecraft mc, int dimAlvo) {
        if (mc.getSingleplayerServer() != null && mc.level != null) {
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            ResourceKey<Level> keyAlvo = switch (dimAlvo) {
                case 1 -> Level.NETHER; case 2 -> Level.END; default -> Level.OVERWORLD;
            };
            ServerLevel sLevelAlvo = mc.getSingleplayerServer().getLevel(keyAlvo);
            if (sPlayer != null && sLevelAlvo != null) {
                BlockPos posAlvo;
                if (dimAlvo == 1) {
                    posAlvo = encontrarPosicaoSegura(sLevelAlvo, 0, 0, false);
                } else if (dimAlvo == 2) {
                    posAlvo = new BlockPos(100, 50, 0);
                    // Loads the chunk to FULL status first so the heightmap read below reflects
                    // generated terrain. X 100 falls in chunk 6.
                    sLevelAlvo.getChunk(posAlvo.getX() >> 4, posAlvo.getZ() >> 4, net.minecraft.world.level.chunk.status.ChunkStatus.FULL, true);
                    int yChao = sLevelAlvo.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, posAlvo.getX(), posAlvo.getZ());
                    // Only a surface above y 10 is used; otherwise the player keeps the fixed y
                    // 50. A heightmap of 65 gives y 66.
                    if (yChao > 10) posAlvo = new BlockPos(posAlvo.getX(), yChao + 1, posAlvo.getZ());
                } else {
                    BlockPos spawn = sLevelAlvo.getSharedSpawnPos();
                    posAlvo = encontrarPosicaoSegura(sLevelAlvo, spawn.getX(), spawn.getZ(), false);
                }
                // Adding 0.5 centres the player on the block.
                sPlayer.teleportTo(sLevelAlvo, posAlvo.getX() + 0.5, posAlvo.getY(), posAlvo.getZ() + 0.5, sPlayer.getYRot(), sPlayer.getXRot());
                String nomeDim = switch(dimAlvo) { case 1 -> "Nether"; case 2 -> "The End"; default -> "Overworld"; };
                sPlayer.displayClientMessage(Component.translatable("message.zalvinor.dimension_travel", nomeDim), true);
                mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.PORTAL_TRAVEL, 0.7F));
            }
        } else if (mc.player != null) {
            String dimName = switch(dimAlvo) { case 1 -> "minecraft:the_nether"; case 2 -> "minecraft:the_end"; default -> "minecraft:overworld"; };
            // The player is sent to the fixed point 0 70 0 in the target dimension, with no
            // safe-spot search.
            mc.player.connection.sendCommand("execute in " + dimName + " run tp @s 0 70 0");
        }
    }

    // --- LÓGICA DE BIOMAS E TRADUÇÃO MÚLTIPLA ---

    private static String obterNomeTraduzidoBioma(ResourceLocation chave) {
        Language lang = Language.getInstance();
        String chavePadrao = "biome." + chave.getNamespace() + "." + chave.getPath();
        // Lookup order is the namespaced key, the key without namespace, the path with das_/de_
        // swapped, a fixed key of the same namespace, then the formatted path.
        if (lang.has(chavePadrao)) return lang.getOrDefault(chavePadrao);
        String chaveSemNamespace = "biome." + chave.getPath();
        if (lang.has(chaveSemNamespace)) return lang.getOrDefault(chaveSemNamespace);

        // The swap replaces every occurrence, so "vale_das_rosas" tries "vale_de_rosas".
        String pathAlternativo = chave.getPath().contains("das_") ? chave.getPath().replace("das_", "de_") : chave.getPath().replace("de_", "das_");
        String chaveVariacao = "biome." + chave.getNamespace() + "." + pathAlternativo;
        if (lang.has(chaveVariacao)) return lang.getOrDefault(chaveVariacao);

        String chaveIngles = "biome." + chave.getNamespace() + ".sea_of_mermaids";
        if (lang.has(chaveIngles)) return lang.getOrDefault(chaveIngles);

        return formatarNomeBioma(chave.getPath());
    }

    private static void carregarBiomas(Minecraft mc) {
        if (mc.level == null) return;
        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";
        // Names are translated, so the list is rebuilt only when it is empty or the language
        // changed.
        if (!todosOsBiomas.isEmpty() && idiomaAtual.equals(ultimoIdioma)) {
            return;
        }

        ultimoIdioma = idiomaAtual;
        todosOsBiomas.clear();
        Optional<Registry<Biome>> regOpt = mc.level.registryAccess().registry(Registries.BIOME);
        // The language is already recorded, but the list stays empty, so the next call tries
        // again.
        if (regOpt.isEmpty()) return;
        Registry<Biome> registry = regOpt.get();

        for (Map.Entry<ResourceKey<Biome>, Biome> entry : registry.entrySet()) {
            ResourceLocation chave = entry.getKey().location();
            // The holder is needed for the tag checks; without it only the path decides.
            Optional<Holder.Reference<Biome>> holderOpt = registry.getHolder(entry.getKey());
            boolean isVanilla = chave.getNamespace().equals("minecraft");
            String nome = obterNomeTraduzidoBioma(chave);
            String modName = isVanilla ? "Minecraft" : obterNomeDoMod(chave.getNamespace());

            int dim = 0;
            String path = chave.getPath().toLowerCase(java.util.Locale.ROOT);
            boolean isNether = (holderOpt.isPresent() && holderOpt.get().is(net.minecraft.tags.BiomeTags.IS_NETHER)) || path.contains("nether") || path.contains("crimson") || path.contains("warped") || path.contains("soul_sand") || path.contains("basalt");
            boolean isEnd = (holderOpt.isPresent() && holderOpt.get().is(net.minecraft.tags.BiomeTags.IS_END)) || path.contains("end");

            // A biome matching both counts as Nether. A path containing "end" anywhere counts as
            // End.
            if (isNether) dim = 1;
            else if (isEnd) dim = 2;

            todosOsBiomas.add(new EntradaBioma(chave, nome, isVanilla, modName, dim));
        }

        // Vanilla comes first, sorted by display name. Modded entries follow, grouped by mod name
        // and sorted by display name within each mod, all ignoring case.
        todosOsBiomas.sort((b1, b2) -> {
            if (b1.isVanilla() && !b2.isVanilla()) return -1;
            if (!b1.isVanilla() && b2.isVanilla()) return 1;
            if (!b1.isVanilla() && !b2.isVanilla()) {
                int cMod = b1.nomeMod().compareToIgnoreCase(b2.nomeMod());
                if (cMod != 0) return cMod;
            }
            return b1.nomeExibicao().compareToIgnoreCase(b2.nomeExibicao());
        });
    }

    private static void filtrarBiomas(String filtro) {
        biomasFiltrados.clear(); biomasFavoritosFixados.clear(); biomasRolaveis.clear();
        // An empty or blank filter keeps every biome of the active dimension.
        String busca = removerAcentos(filtro).trim();
        for (EntradaBioma b : todosOsBiomas) {
            // Every entry carries 0, 1 or 2, so while dimensaoAtiva is still -1 no biome passes
            // and all three lists stay empty.
            if (b.dimensao() != dimensaoAtiva) continue;
            String nomeSem = removerAcentos(b.nomeExibicao());
            String idStr = b.id().toString().toLowerCase(java.util.Locale.ROOT);
            String modStr = removerAcentos(b.nomeMod());
            if (!busca.isEmpty() && !(nomeSem.contains(busca) || idStr.contains(busca) || modStr.contains(busca))) continue;
            biomasFiltrados.add(b);
            if (GerenciadorBiomasFavoritos.isFavorito(b.id())) {
                biomasFavoritosFixados.add(b);
            } else {
                biomasRolaveis.add(b);
            }
        }
        // Mantém o limite de 7 e move o excedente para a rolagem
        if (biomasFavoritosFixados.size() > 7) {
            List<EntradaBioma> excedentes = new ArrayList<>(biomasFavoritosFixados.subList(7, biomasFavoritosFixados.size()));
            // subList is a live view, so the excess is copied before it is cleared from the
            // favourites. It then goes to the head of the scroll list in its original order.
            biomasFavoritosFixados.subList(7, biomasFavoritosFixados.size()).clear();
            biomasRolaveis.addAll(0, excedentes);
        }
        // Back to the top, since the lists were rebuilt.
        scrollBiomas = 0;
    }

    public static void teleportarParaBiomaEspecifico(Minecraft mc, ResourceLocation idBioma, EntityType<?> tipoMob, int dimDoBioma) {
        if (mc.getSingleplayerServer() != null && mc.level != null) {
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            ResourceKey<Level> keyAlvo = switch (dimDoBioma) {
                case 1 -> Level.NETHER;
                case 2 -> Level.END;
                default -> Level.OVERWORLD;
            };
            ServerLevel sLevelAlvo = mc.getSingleplayerServer().getLevel(keyAlvo);

            if (sPlayer != null && sLevelAlvo != null) {
                net.minecraft.resources.ResourceKey<Biome> key = net.minecraft.resources.ResourceKey.create(Registries.BIOME, idBioma);
                // Searches up to 3200 blocks out, sampling every 32 blocks across and 64
                // vertically. A miss returns null, and the search is repeated once at 6400.
                Pair<BlockPos, Holder<Biome>> par = sLevelAlvo.findClosestBiome3d(holder -> holder.is(key), sPlayer.blockPosition(), 3200, 32, 64);

                if (par == null) {
                    par = sLevelAlvo.findClosestBiome3d(holder -> holder.is(key), sPlayer.blockPosition(), 6400, 32, 64);
                }

                if (par != null) {
                    BlockPos alvo = par.getFirst();
                    Holder<Biome> holderBioma = par.getSecond();
                    // Besides tags and names, an Overworld target counts as a cave when it has no
                    // sky and lies more than 10 below sea level. With sea level 63 that means y 52
                    // or lower.
                    boolean ehCaverna = ehBiomaCaverna(holderBioma, idBioma) || (dimDoBioma == 0 && alvo.getY() < sLevelAlvo.getSeaLevel() - 10 && !sLevelAlvo.canSeeSky(alvo));
                    boolean ehOceano = ehBiomaOceano(holderBioma, idBioma);
                    BlockPos posSegura = encontrarPosicaoSegura(sLevelAlvo, alvo.getX(), alvo.getY(), alvo.getZ(), ehOceano, ehCaverna);
                    // Creative or spectator players sent to an ocean are placed one block higher
                    // and set flying, on both the server and the local player.
                    boolean voarNaAgua = ehOceano && (sPlayer.isCreative() || sPlayer.isSpectator());
                    double yFinal = posSegura.getY() + (voarNaAgua ? 1.0 : 0.0);

                    sPlayer.teleportTo(sLevelAlvo, posSegura.getX() + 0.5, yFinal, posSegura.getZ() + 0.5, sPlayer.getYRot(), sPlayer.getXRot());

                    if (voarNaAgua) {
                        sPlayer.getAbilities().flying = true;
                        // Sends the changed abilities to the client.
                        sPlayer.onUpdateAbilities();
                        if (mc.player != null) mc.player.getAbilities().flying = true;
                    }

                    // Night vision is only given in creative. The flag starts the tick watcher
                    // that later removes it.
                    if (ehCaverna && ConfiguracoesMod.visaoNoturnaCavernas && sPlayer.isCreative()) {
                        sPlayer.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.NIGHT_VISION, -1, 0, false, false, true));
                        monitorandoVisaoCaverna = true;
                    }

                    // The name is read at the final position, not at the search hit, and falls
                    // back to the id path.
                    Holder<Biome> bioma = sLevelAlvo.getBiome(posSegura);
                    String nomeBioma = bioma.unwrapKey().map(k -> formatarNomeBioma(k.location().getPath())).orElse(idBioma.getPath());
                    sPlayer.displayClientMessage(Component.translatable("message.zalvinor.biome_changed", nomeBioma), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F));
                } else {
                    sPlayer.displayClientMessage(Component.translatable("message.zalvinor.biome_not_found", formatarNomeBioma(idBioma.getPath())), true);
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F));
                }
            }
        } else if (mc.player != null) {
            // Without an integrated server only the locate command is sent, and no teleport
            // happens.
            mc.player.connection.sendCommand("locate biome " + idBioma);
        }
    }

    @SubscribeEvent
    public static void aoAtualizarJogador(PlayerTickEvent.Post evento) {
        if (!monitorandoVisaoCaverna) return;

        // Client-side player ticks are skipped; only ServerPlayer ticks reach the checks below.
        if (evento.getEntity() instanceof ServerPlayer sPlayer) {
            // Checks every 10 ticks, half a second at 20 ticks per second.
            if (sPlayer.tickCount % 10 != 0) return;

            // The effect is already gone by other means, so watching simply stops.
            if (!sPlayer.hasEffect(MobEffects.NIGHT_VISION)) {
                monitorandoVisaoCaverna = false;
                return;
            }

            // Outside creative any Night Vision is removed, whatever gave it.
            if (!sPlayer.isCreative()) {
                sPlayer.removeEffect(MobEffects.NIGHT_VISION);
                monitorandoVisaoCaverna = false;
                return;
            }

            ServerLevel sLevel = sPlayer.serverLevel();
            // The player counts as out of the cave with open sky or within 3 blocks of the surface
            // height. A surface of 70 means y 67 or higher.
            boolean saiuDaCaverna = sLevel.canSeeSky(sPlayer.blockPosition()) ||
                    sPlayer.getY() >= sLevel.getHeight(Heightmap.Types.WORLD_SURFACE, sPlayer.getBlockX(), sPlayer.getBlockZ()) - 3;

            if (saiuDaCaverna) {
                sPlayer.removeEffect(MobEffects.NIGHT_VISION);
                monitorandoVisaoCaverna = false;
            }
        }
    }

    private static boolean ehBiomaCaverna(Holder<Biome> holder, ResourceLocation idBioma) {
        try {
            if (holder != null && (holder.is(Tags.Biomes.IS_CAVE) || holder.is(Tags.Biomes.IS_UNDERGROUND))) {
                return true;
            }
        } catch (Throwable ignored) {}
        String path = idBioma.getPath().toLowerCase(java.util.Locale.ROOT);
        return path.contains("cave") || path.contains("cavern") || path.contains("deep_dark") || path.contains("underground") || path.contains("subterranean");
    }

    private static boolean ehBiomaOceano(Holder<Biome> holder, ResourceLocation idBioma) {
        if (holder != null && (holder.is(BiomeTags.IS_OCEAN) || holder.is(BiomeTags.IS_DEEP_OCEAN))) {
            return true;
        }
        String path = idBioma.getPath().toLowerCase(java.util.Locale.ROOT);
        // A path with "ocean" that also contains "beach" is not an ocean.
        return path.contains("ocean") && !path.contains("beach");
    }

    private static void mudarBiomaAleatorioSeguro(Minecraft mc, EntityType<?> tipoMob) {
        // Detecção de mob aquático pela categoria, vale para qualquer mod
        boolean isAquatico = false;
        if (tipoMob != null) {
            net.minecraft.world.entity.MobCategory cat = tipoMob.getCategory();
            // Any mob in a water category, from any mod, counts as aquatic.
            isAquatico = (cat == net.minecraft.world.entity.MobCategory.WATER_CREATURE ||
                    cat == net.minecraft.world.entity.MobCategory.WATER_AMBIENT ||
                    cat == net.minecraft.world.entity.MobCategory.UNDERGROUND_WATER_CREATURE);
        }

        if (mc.getSingleplayerServer() != null && mc.level != null) {
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            ServerLevel sLevel = mc.getSingleplayerServer().getLevel(mc.level.dimension());

            if (sPlayer != null && sLevel != null) {
                // --- BUSCA POR VALIDAÇÃO DE SPAWN DE MOB ---
                BlockPos alvo = null;
                if (tipoMob != null) {
                    try {
                        // Looks within 2400 blocks for a biome whose spawn list for the mob's
                        // category contains this mob. Any failure falls through to the terrain
                        // search.
                        var par = sLevel.findClosestBiome3d(
                                holder -> holder.value().getMobSettings().getMobs(tipoMob.getCategory()).unwrap().stream()
                                        .anyMatch(d -> d.type == tipoMob),
                                sPlayer.blockPosition(), 2400, 32, 64);
                        if (par != null) alvo = par.getFirst();
                    } catch (Throwable ignored) {}
                }

                // --- FALLBACK SEGURO DE TERRENO ---
                if (alvo == null) {
                    // Up to 20 random points on a ring 600 to 1200 blocks away. An angle of 0 and
                    // a distance of 900 give x + 900 on the same z.
                    int tentativa = 0;
                    while (tentativa < 20) {
                        double angulo = sLevel.random.nextDouble() * Math.PI * 2.0;
                        double dist = 600.0 + sLevel.random.nextDouble() * 600.0;
                        int rX = (int) (sPlayer.getX() + Math.cos(angulo) * dist);
                        int rZ = (int) (sPlayer.getZ() + Math.sin(angulo) * dist);

                        BlockPos posTeste = new BlockPos(rX, 64, rZ);
                        // For non-aquatic mobs, ocean biomes sampled at y 64 are rejected and
                        // another point is tried.
                        if (!isAquatico) {
                            Holder<Biome> bTeste = sLevel.getBiome(posTeste);
                            if (isBiomaAquaticoProibido(bTeste)) { tentativa++; continue; }
                        }
                        alvo = posTeste;
                        break;
                    }
                    // After 20 rejections the player stays at the current spot.
                    if (alvo == null) alvo = sPlayer.blockPosition();
                }

                BlockPos posSegura = encontrarPosicaoSegura(sLevel, alvo.getX(), alvo.getZ(), isAquatico);
                sPlayer.teleportTo(sLevel, posSegura.getX() + 0.5, posSegura.getY(), posSegura.getZ() + 0.5, sPlayer.getYRot(), sPlayer.getXRot());

                Holder<Biome> bioma = sLevel.getBiome(posSegura);
                String nomeBioma = bioma.unwrapKey().map(k -> formatarNomeBioma(k.location().getPath())).orElse("Novo Bioma");
                sPlayer.displayClientMessage(Component.translatable("message.zalvinor.biome_changed", nomeBioma), true);
                mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F));
            }
        } else {
            // Spreads from the current position with 500 blocks spacing and a 1000 block range,
            // ignoring teams.
            mc.player.connection.sendCommand("spreadplayers ~ ~ 500 1000 false @s");
            mc.player.displayClientMessage(Component.translatable("message.zalvinor.biome_random"), true);
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F));
        }
    }

    private static boolean isBiomaAquaticoProibido(Holder<Biome> bioma) {
        if (bioma == null) return false;
        String path = bioma.unwrapKey().map(k -> k.location().getPath().toLowerCase(java.util.Locale.ROOT)).orElse("");
        // Rivers are allowed even when the path also contains "ocean".
        if (path.contains("river")) return false;
        return path.contains("ocean");
    }
}
