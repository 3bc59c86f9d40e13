/*
 * Holds a fixed in-memory table of extra details for certain entity types and answers lookups from
 * it. The static initializer runs registrarTodosOsEspeciais once when the class loads. That method
 * calls registrar directly for types available as constants, and calls registrarPorId for one type
 * that it resolves by id from the entity registry. Each entry becomes a DetalheEspecial keyed by
 * its EntityType. obterDetalhe is the only public read path, and only the private registration
 * methods reached from the initializer write to the map.
 */
package com.zalvinor.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class GerenciadorCondicoesEspeciais {

    /**
     * Record with two translatable texts built from language keys, a min and max count stored as
     * given with no check that min is at most max, a natural-spawn flag, and the biome ids that
     * parsed successfully. For example, ELDER_GUARDIAN stores 3 and 3, a fixed count, while ALLAY
     * gets an empty biome list because no biome strings are passed for it.
     */
    public record DetalheEspecial(Component tagTipo, Component descricao, int minBando, int maxBando, boolean spawnaNaturalmenteRegular, List<ResourceLocation> biomasExtras) {}

    /**
     * A plain HashMap keyed by EntityType, filled only from the static initializer below.
     */
    private static final Map<EntityType<?>, DetalheEspecial> MAPA_ESPECIAIS = new HashMap<>();

    static {
        // Runs during class initialization, so the table is complete before obterDetalhe can first
        // be called.
        registrarTodosOsEspeciais();
    }

    /**
     * Returns null for any type that was not registered, so callers must handle a missing entry;
     * for example, ZOMBIE is not in the table and yields null.
     */
    public static DetalheEspecial obterDetalhe(EntityType<?> tipo) {
        return MAPA_ESPECIAIS.get(tipo);
    }

    /**
     * Skips a null type entirely. Each biome string goes through tryParse, which returns null for
     * a malformed id, and such ids are dropped without notice, so the stored list can be shorter
     * than the arguments. A second call for the same type replaces the earlier entry because put
     * overwrites.
     */
    private static void registrar(EntityType<?> tipo, String tagTipoChave, String descChave, int min, int max, boolean natural, String... biomas) {
        if (tipo == null) return;
        List<ResourceLocation> listaBiomas = new ArrayList<>();
        for (String b : biomas) {
            ResourceLocation rl = ResourceLocation.tryParse(b);
            if (rl != null) listaBiomas.add(rl);
        }
        // The components are created as translatable, so each key is resolved against the active
        // language when shown, not here.
        MAPA_ESPECIAIS.put(tipo, new DetalheEspecial(
                Component.translatable(tagTipoChave),
                Component.translatable(descChave),
                min, max, natural, listaBiomas
        ));
    }
    /**
     * Looks the id up in the entity registry at runtime instead of using a constant. If the id
     * does not parse or the registry has no such key, nothing is registered and obterDetalhe
     * returns null for that type.
     */
    private static void registrarPorId(String idMob, String tagTipoChave, String descChave, int min, int max, boolean natural, String... biomas) {
        ResourceLocation rl = ResourceLocation.tryParse(idMob);
        // Checking containsKey first means only an id that is actually present is passed on,
        // rather than whatever get returns for a missing key.
        if (rl != null && BuiltInRegistries.ENTITY_TYPE.containsKey(rl)) {
            registrar(BuiltInRegistries.ENTITY_TYPE.get(rl), tagTipoChave, descChave, min, max, natural, biomas);
        }
    }

    /**
     * Call order would matter only if a type repeated, since a later call overwrites; here each
     * type appears once. Several entries share a tag key, such as tag_monument for both guardian
     * types and tag_fortress for blaze and wither skeleton, so tags group types while descriptions
     * stay per type.
     */
    private static void registrarTodosOsEspeciais() {
        registrar(EntityType.BEE, "gui.zalvinor.special.tag_block", "gui.zalvinor.special.bee", 1, 3, false, "minecraft:plains", "minecraft:sunflower_plains", "minecraft:flower_forest", "minecraft:meadow", "minecraft:forest", "minecraft:mangrove_swamp");
        registrar(EntityType.CAMEL, "gui.zalvinor.special.tag_structure", "gui.zalvinor.special.camel", 1, 1, false, "minecraft:desert");
        registrar(EntityType.ALLAY, "gui.zalvinor.special.tag_cage", "gui.zalvinor.special.allay", 1, 3, false);
        registrar(EntityType.TADPOLE, "gui.zalvinor.special.tag_hatch", "gui.zalvinor.special.tadpole", 2, 5, false, "minecraft:swamp", "minecraft:mangrove_swamp");
        registrar(EntityType.SNIFFER, "gui.zalvinor.special.tag_archeology", "gui.zalvinor.special.sniffer", 1, 1, false);
        // Phantom, slime and witch are the only entries passed true for the natural flag; all
        // others pass false.
        registrar(EntityType.PHANTOM, "gui.zalvinor.special.tag_insomnia", "gui.zalvinor.special.phantom", 1, 4, true, "minecraft:plains", "minecraft:desert", "minecraft:forest", "minecraft:taiga", "minecraft:savanna");
        registrar(EntityType.RAVAGER, "gui.zalvinor.special.tag_raid", "gui.zalvinor.special.ravager", 1, 1, false);
        registrar(EntityType.WARDEN, "gui.zalvinor.special.tag_sculk", "gui.zalvinor.special.warden", 1, 1, false, "minecraft:deep_dark");
        registrar(EntityType.WITHER, "gui.zalvinor.special.tag_summon", "gui.zalvinor.special.wither", 1, 1, false);
        registrar(EntityType.ENDER_DRAGON, "gui.zalvinor.special.tag_boss", "gui.zalvinor.special.ender_dragon", 1, 1, false, "minecraft:the_end");
        registrar(EntityType.IRON_GOLEM, "gui.zalvinor.special.tag_village", "gui.zalvinor.special.iron_golem", 1, 1, false);
        registrar(EntityType.SNOW_GOLEM, "gui.zalvinor.special.tag_build", "gui.zalvinor.special.snow_golem", 1, 1, false);
        registrar(EntityType.SHULKER, "gui.zalvinor.special.tag_structure", "gui.zalvinor.special.shulker", 1, 1, false, "minecraft:end_highlands");
        registrar(EntityType.SLIME, "gui.zalvinor.special.tag_slime", "gui.zalvinor.special.slime", 1, 4, true, "minecraft:swamp", "minecraft:mangrove_swamp");
        registrar(EntityType.WITCH, "gui.zalvinor.special.tag_hut", "gui.zalvinor.special.witch", 1, 1, true, "minecraft:swamp");
        registrar(EntityType.SKELETON_HORSE, "gui.zalvinor.special.tag_trap", "gui.zalvinor.special.skeleton_horse", 1, 4, false);
        registrar(EntityType.PIGLIN_BRUTE, "gui.zalvinor.special.tag_bastion", "gui.zalvinor.special.piglin_brute", 1, 1, false, "minecraft:nether_wastes", "minecraft:crimson_forest", "minecraft:warped_forest", "minecraft:soul_sand_valley", "minecraft:basalt_deltas");
        registrar(EntityType.ELDER_GUARDIAN, "gui.zalvinor.special.tag_monument", "gui.zalvinor.special.elder_guardian", 3, 3, false, "minecraft:deep_ocean", "minecraft:deep_lukewarm_ocean", "minecraft:deep_cold_ocean", "minecraft:deep_frozen_ocean");
        registrar(EntityType.GUARDIAN, "gui.zalvinor.special.tag_monument", "gui.zalvinor.special.guardian", 1, 3, false, "minecraft:ocean", "minecraft:deep_ocean", "minecraft:warm_ocean", "minecraft:lukewarm_ocean", "minecraft:cold_ocean");

        registrar(EntityType.BLAZE, "gui.zalvinor.special.tag_fortress", "gui.zalvinor.special.blaze", 1, 4, false, "minecraft:nether_wastes", "minecraft:crimson_forest", "minecraft:warped_forest", "minecraft:soul_sand_valley", "minecraft:basalt_deltas");
        registrar(EntityType.WITHER_SKELETON, "gui.zalvinor.special.tag_fortress", "gui.zalvinor.special.wither_skeleton", 1, 4, false, "minecraft:nether_wastes", "minecraft:crimson_forest", "minecraft:warped_forest", "minecraft:soul_sand_valley", "minecraft:basalt_deltas");
        registrar(EntityType.CAVE_SPIDER, "gui.zalvinor.special.tag_mineshaft", "gui.zalvinor.special.cave_spider", 1, 3, false, "minecraft:plains", "minecraft:desert", "minecraft:forest", "minecraft:taiga", "minecraft:dripstone_caves", "minecraft:lush_caves");
        registrar(EntityType.CAT, "gui.zalvinor.special.tag_cat", "gui.zalvinor.special.cat", 1, 1, false, "minecraft:plains", "minecraft:desert", "minecraft:savanna", "minecraft:taiga", "minecraft:swamp");
        registrar(EntityType.MULE, "gui.zalvinor.special.tag_breed", "gui.zalvinor.special.mule", 1, 1, false);
        registrar(EntityType.WANDERING_TRADER, "gui.zalvinor.special.tag_trader", "gui.zalvinor.special.wandering_trader", 1, 1, false);
        registrar(EntityType.TRADER_LLAMA, "gui.zalvinor.special.tag_trader", "gui.zalvinor.special.trader_llama", 2, 2, false);
        registrar(EntityType.PILLAGER, "gui.zalvinor.special.tag_patrol", "gui.zalvinor.special.pillager", 1, 5, false, "minecraft:plains", "minecraft:desert", "minecraft:savanna", "minecraft:taiga", "minecraft:meadow");
        registrar(EntityType.VINDICATOR, "gui.zalvinor.special.tag_mansion", "gui.zalvinor.special.vindicator", 1, 3, false, "minecraft:dark_forest");
        registrar(EntityType.EVOKER, "gui.zalvinor.special.tag_mansion", "gui.zalvinor.special.evoker", 1, 1, false, "minecraft:dark_forest");
        registrar(EntityType.VEX, "gui.zalvinor.special.tag_evoker", "gui.zalvinor.special.vex", 2, 4, false);
        registrar(EntityType.ENDERMITE, "gui.zalvinor.special.tag_pearl", "gui.zalvinor.special.endermite", 1, 1, false);
        registrar(EntityType.ZOGLIN, "gui.zalvinor.special.tag_portal", "gui.zalvinor.special.zoglin", 1, 1, false);
        registrar(EntityType.GIANT, "gui.zalvinor.special.tag_unused", "gui.zalvinor.special.giant", 1, 1, false);
        registrar(EntityType.ILLUSIONER, "gui.zalvinor.special.tag_unused", "gui.zalvinor.special.illusioner", 1, 1, false);
        // Registered by id string rather than an EntityType constant, so this entry exists only
        // when the registry holds that id at class load.
        registrarPorId("minecraft:breeze", "gui.zalvinor.special.tag_trial", "gui.zalvinor.special.breeze", 1, 2, false);
    }
}
