// Stand-in for Minecraft's Registries: the registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.CatVariant;
import net.minecraft.world.entity.animal.FrogVariant;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class Registries {
    public static final ResourceKey<Registry<Level>> DIMENSION = criar("dimension");
    public static final ResourceKey<Registry<Biome>> BIOME = criar("worldgen/biome");
    public static final ResourceKey<Registry<Structure>> STRUCTURE = criar("worldgen/structure");
    public static final ResourceKey<Registry<Block>> BLOCK = criar("block");
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = criar("entity_type");
    public static final ResourceKey<Registry<Item>> ITEM = criar("item");
    public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT = criar("mob_effect");
    public static final ResourceKey<Registry<CatVariant>> CAT_VARIANT = criar("cat_variant");
    public static final ResourceKey<Registry<FrogVariant>> FROG_VARIANT = criar("frog_variant");
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = criar("creative_mode_tab");

    private static <T> ResourceKey<Registry<T>> criar(String nome) {
        return ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(nome));
    }
}
