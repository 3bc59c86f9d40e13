/*
 * Works out where a mob type comes from when it does not spawn naturally, and teleports the
 * singleplayer player to a named structure. obterOrigemEspecial checks a per-type cache, then a
 * hand-written table keyed by registry id, then the level's structure registry for spawn overrides
 * that list the type, and caches the first answer found. teleportarParaEstrutura locates the
 * nearest instance through the integrated server and moves the server-side player there.
 * formatarNomeEstrutura gives the display name used both in origin records and in the arrival
 * message.
 */
package com.zalvinor.client;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSpawnOverride;

public class GerenciadorSpawnEspecial {

    /**
     * Origin record: a category label, a display name, the structure id to locate (null when there
     * is nothing to locate) and the biomes it appears in, which may be empty.
     */
    public record InfoOrigemEspecial(String tipoOrigem, String nomeLocal, ResourceLocation idEstrutura, List<ResourceLocation> biomasCompativeis) {}
    
    /**
     * Static and keyed only by entity type, so the first answer found for a type is returned later
     * even for a different level. Only found origins are stored; a type with no origin is searched
     * again on every call.
     */
    private static final Map<EntityType<?>, InfoOrigemEspecial> CACHE_ORIGEM = new HashMap<>();

    public static InfoOrigemEspecial obterOrigemEspecial(Level level, EntityType<?> tipo) {
        if (tipo == null || level == null) return null;
        if (CACHE_ORIGEM.containsKey(tipo)) return CACHE_ORIGEM.get(tipo);

        // The hand-written table wins over the registry scan, so a type listed there is never
        // looked up in structure spawn overrides.
        InfoOrigemEspecial infoManual = obterOrigemManual(tipo);
        if (infoManual != null) {
            CACHE_ORIGEM.put(tipo, infoManual);
            return infoManual;
        }

        Optional<Registry<Structure>> regStructOpt = level.registryAccess().registry(Registries.STRUCTURE);
        if (regStructOpt.isPresent()) {
            // When several structures list the same mob, registry iteration order decides which
            // one is reported, since the first match returns.
            for (Map.Entry<ResourceKey<Structure>, Structure> entry : regStructOpt.get().entrySet()) {
                Structure struct = entry.getValue();
                // Overrides are keyed by mob category, so only the override for this type's own
                // category is checked, e.g. the MONSTER override for a monster-category mob.
                StructureSpawnOverride override = struct.spawnOverrides().get(tipo.getCategory());
                if (override != null) {
                    boolean contemMob = override.spawns().unwrap().stream().anyMatch(d -> d.type == tipo);
                    if (contemMob) {
                        ResourceLocation structId = entry.getKey().location();
                        String nomeEstrutura = formatarNomeEstrutura(structId);
                        List<ResourceLocation> biomas = new ArrayList<>();
                        
                        for (Holder<Biome> holderBiome : struct.biomes()) {
                            // Holders without a registry key are skipped rather than added.
                            holderBiome.unwrapKey().map(ResourceKey::location).ifPresent(biomas::add);
                        }
                        InfoOrigemEspecial info = new InfoOrigemEspecial("Estrutura", nomeEstrutura, structId, biomas);
                        CACHE_ORIGEM.put(tipo, info);
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Vanilla ids match by exact path, while the other namespace groups match when namespace and
     * path merely contain the checked text, so a path like "giant_gorgon" would still match
     * "gorgon". Returns null when the type has no registry key or no rule applies.
     */
    private static InfoOrigemEspecial obterOrigemManual(EntityType<?> tipo) {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(tipo);
        if (key == null) return null;
        String modId = key.getNamespace().toLowerCase(Locale.ROOT);
        String path = key.getPath().toLowerCase(Locale.ROOT);

        if (modId.equals("minecraft")) {
            if (path.equals("camel")) return new InfoOrigemEspecial("Estrutura", "Vila do Deserto", ResourceLocation.tryParse("minecraft:village_desert"), List.of(ResourceLocation.tryParse("minecraft:desert")));
            if (path.equals("shulker")) return new InfoOrigemEspecial("Estrutura", "Cidade do Fim", ResourceLocation.tryParse("minecraft:end_city"), List.of(ResourceLocation.tryParse("minecraft:end_highlands"), ResourceLocation.tryParse("minecraft:end_midlands")));
            if (path.equals("piglin_brute")) return new InfoOrigemEspecial("Estrutura", "Bastião em Ruínas", ResourceLocation.tryParse("minecraft:bastion_remnant"), List.of(ResourceLocation.tryParse("minecraft:nether_wastes"), ResourceLocation.tryParse("minecraft:crimson_forest")));
            if (path.equals("evoker") || path.equals("vindicator")) return new InfoOrigemEspecial("Estrutura", "Mansão da Floresta", ResourceLocation.tryParse("minecraft:woodland_mansion"), List.of(ResourceLocation.tryParse("minecraft:dark_forest")));
            if (path.equals("elder_guardian")) return new InfoOrigemEspecial("Estrutura", "Monumento Oceânico", ResourceLocation.tryParse("minecraft:monument"), List.of(ResourceLocation.tryParse("minecraft:deep_ocean"), ResourceLocation.tryParse("minecraft:deep_lukewarm_ocean"), ResourceLocation.tryParse("minecraft:deep_cold_ocean")));
            if (path.equals("warden")) return new InfoOrigemEspecial("Invocação", "Cidade Ancestral", ResourceLocation.tryParse("minecraft:ancient_city"), List.of(ResourceLocation.tryParse("minecraft:deep_dark")));
            if (path.equals("allay")) return new InfoOrigemEspecial("Estrutura", "Posto Pillager / Mansão", ResourceLocation.tryParse("minecraft:pillager_outpost"), List.of(ResourceLocation.tryParse("minecraft:plains"), ResourceLocation.tryParse("minecraft:dark_forest")));
            if (path.equals("sniffer")) return new InfoOrigemEspecial("Chocado", "Ovo de Sniffer (Ruínas)", ResourceLocation.tryParse("minecraft:ocean_ruin_warm"), List.of(ResourceLocation.tryParse("minecraft:warm_ocean"), ResourceLocation.tryParse("minecraft:lukewarm_ocean"), ResourceLocation.tryParse("minecraft:deep_lukewarm_ocean")));
            // Entries with a null structure id can be shown but cannot be used as a teleport
            // target.
            if (path.equals("ender_dragon")) return new InfoOrigemEspecial("Boss", "Centro do The End", null, List.of(ResourceLocation.tryParse("minecraft:the_end")));
            if (path.equals("wither")) return new InfoOrigemEspecial("Construção", "Areia das Almas + Crânios", null, Collections.emptyList());
            if (path.equals("iron_golem")) return new InfoOrigemEspecial("Construção", "Vilas ou Blocos de Ferro", null, Collections.emptyList());
            if (path.equals("snow_golem")) return new InfoOrigemEspecial("Construção", "2 Neves + Abóbora", null, Collections.emptyList());
        }

        if (modId.contains("alexsmobs")) {
            if (path.contains("mimicube")) return new InfoOrigemEspecial("Estrutura", "Cidade do Fim", ResourceLocation.tryParse("minecraft:end_city"), List.of(ResourceLocation.tryParse("minecraft:end_highlands")));
            if (path.contains("void_worm")) return new InfoOrigemEspecial("Boss / Invocação", "Vazio do The End", null, List.of(ResourceLocation.tryParse("minecraft:the_end")));
            if (path.contains("underminer")) return new InfoOrigemEspecial("Estrutura", "Minas Abandonadas", ResourceLocation.tryParse("minecraft:mineshaft"), Collections.emptyList());
            if (path.contains("sunbird")) return new InfoOrigemEspecial("Céu Aberto", "Desertos e Savanas", null, List.of(ResourceLocation.tryParse("minecraft:desert"), ResourceLocation.tryParse("minecraft:savanna")));
        }

        if (modId.contains("iceandfire")) {
            if (path.contains("gorgon")) return new InfoOrigemEspecial("Estrutura", "Templo da Górgona", null, List.of(ResourceLocation.tryParse("minecraft:beach")));
            if (path.contains("siren")) return new InfoOrigemEspecial("Estrutura", "Ilhas de Sereia", null, List.of(ResourceLocation.tryParse("minecraft:deep_ocean")));
            if (path.contains("cyclops")) return new InfoOrigemEspecial("Estrutura", "Gruta do Ciclope", null, Collections.emptyList());
        }

        return null;
    }

    /**
     * Needs an integrated server: on a remote server, an unknown structure id or no instance
     * found, it returns false and nothing moves.
     */
    public static boolean teleportarParaEstrutura(Minecraft mc, ResourceLocation structId, int dimensaoAlvo) {
        if (mc == null || mc.player == null || structId == null) return false;
        
        // 1 selects the Nether, 2 the End, and any other value the Overworld.
        ResourceKey<Level> dimKey = switch (dimensaoAlvo) {
            case 1 -> Level.NETHER;
            case 2 -> Level.END;
            default -> Level.OVERWORLD;
        };

        if (mc.getSingleplayerServer() != null) {
            ServerLevel sLevel = mc.getSingleplayerServer().getLevel(dimKey);
            // Teleporting and messaging go through the server-side player, fetched by the client
            // player's UUID.
            ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            
            if (sLevel != null && sPlayer != null) {
                Optional<Registry<Structure>> regStruct = sLevel.registryAccess().registry(Registries.STRUCTURE);
                if (regStruct.isPresent()) {
                    Optional<Holder.Reference<Structure>> holder = regStruct.get().getHolder(ResourceKey.create(Registries.STRUCTURE, structId));
                    if (holder.isPresent()) {
                        // The search takes a holder set, so the single structure is wrapped in a
                        // one-element direct set.
                        HolderSet.Direct direct = HolderSet.direct(holder.get());
                        // Coordinates from another dimension would not correspond, so the search
                        // starts from the world origin unless the player is already in the target
                        // dimension.
                        BlockPos posAtual = sPlayer.level().dimension() == dimKey ? sPlayer.blockPosition() : BlockPos.ZERO;
                        
                        // Radius 100, and the false flag means structures located before are not
                        // skipped; null means none found in range.
                        Pair<BlockPos, Holder<Structure>> resultadoBusca = sLevel.getChunkSource().getGenerator().findNearestMapStructure(sLevel, direct, posAtual, 100, false);
                        
                        if (resultadoBusca != null) {
                            BlockPos posEstrutura = resultadoBusca.getFirst();
                            int chaoY;
                            // In the Nether the heightmap would land on the bedrock roof and the
                            // located position carries no floor height, so the Nether safe-spot
                            // search of the dimension trip (a ledge from Y 100 down to 33, in a
                            // column up to 32 blocks away) gives the column and the floor.
                            if (dimKey == Level.NETHER) {
                                posEstrutura = GerenciadorAbasAmbiente.encontrarPosicaoSegura(sLevel, posEstrutura.getX(), posEstrutura.getZ(), false);
                                chaoY = posEstrutura.getY() - 1;
                            } else {
                                // The heightmap gives the first Y above the top non-leaf
                                // motion-blocking block: grass at Y 63 gives 64, and with the +1
                                // below, feet at Y 65.
                                chaoY = sLevel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, posEstrutura.getX(), posEstrutura.getZ());
                            }
                            
                            // Adding 0.5 centres the player in the column and rotation is kept; in
                            // the Nether branch chaoY + 1 equals the safe position's own Y.
                            sPlayer.teleportTo(sLevel, posEstrutura.getX() + 0.5, chaoY + 1.0, posEstrutura.getZ() + 0.5, sPlayer.getYRot(), sPlayer.getXRot());
                            
                            sPlayer.displayClientMessage(Component.translatable("message.zalvinor.teleported_to_structure", "§e" + formatarNomeEstrutura(structId)), true);
                            // Played by the client sound manager, so only this player hears it.
                            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F));
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * A translatable component with no translation renders as its own key, so equality with the
     * key means none exists; the path is then title-cased word by word, e.g. minecraft:end_city
     * gives "End City". A null id yields "Estrutura".
     */
    public static String formatarNomeEstrutura(ResourceLocation id) {
        if (id == null) return "Estrutura";
        String chave = "structure." + id.getNamespace() + "." + id.getPath();
        Component comp = Component.translatable(chave);
        String str = comp.getString();
        
        if (!str.equals(chave)) return str;
        
        String[] partes = id.getPath().replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String p : partes) {
            // Empty pieces from doubled or edge underscores are skipped, and the trailing space is
            // trimmed after the loop.
            if (!p.isEmpty()) {
                sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(" ");
            }
        }
        return sb.toString().trim();
    }
}
