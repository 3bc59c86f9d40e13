// Stand-in for Minecraft's EntityType: the kinds of entities, each with its category, size,
// spawn placement and factory. Registered in BuiltInRegistries.ENTITY_TYPE in declaration order.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cat;
import net.minecraft.world.entity.animal.Fox;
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
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> tipo, Level nivel);
    }

    private static final SpawnPlacementType CHAO = SpawnPlacementTypes.ON_GROUND;
    private static final SpawnPlacementType AGUA = SpawnPlacementTypes.IN_WATER;
    private static final SpawnPlacementType LIVRE = SpawnPlacementTypes.NO_RESTRICTIONS;

    // Monsters
    public static final EntityType<Monster> ZOMBIE = registrar("zombie", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, CHAO);
    public static final EntityType<Monster> SKELETON = registrar("skeleton", Monster::new, MobCategory.MONSTER, 0.6F, 1.99F, CHAO);
    public static final EntityType<Monster> CREEPER = registrar("creeper", Monster::new, MobCategory.MONSTER, 0.6F, 1.7F, CHAO);
    public static final EntityType<Monster> SPIDER = registrar("spider", Monster::new, MobCategory.MONSTER, 1.4F, 0.9F, CHAO);
    public static final EntityType<Monster> ENDERMAN = registrar("enderman", Monster::new, MobCategory.MONSTER, 0.6F, 2.9F, CHAO);
    public static final EntityType<Monster> HUSK = registrar("husk", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, CHAO);
    public static final EntityType<Monster> DROWNED = registrar("drowned", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, AGUA);
    public static final EntityType<Monster> WITCH = registrar("witch", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, CHAO);
    /**
     * Fixed at 2.04 here; Minecraft's slime type is 0.52 and each slime scales it by its size.
     */
    public static final EntityType<Monster> SLIME = registrar("slime", Monster::new, MobCategory.MONSTER, 2.04F, 2.04F, CHAO);
    public static final EntityType<Monster> ZOMBIFIED_PIGLIN = registrar("zombified_piglin", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, CHAO);
    public static final EntityType<Ghast> GHAST = registrar("ghast", Ghast::new, MobCategory.MONSTER, 4.0F, 4.0F, CHAO);
    public static final EntityType<Monster> BLAZE = registrar("blaze", Monster::new, MobCategory.MONSTER, 0.6F, 1.8F, CHAO);
    public static final EntityType<Monster> CAVE_SPIDER = registrar("cave_spider", Monster::new, MobCategory.MONSTER, 0.7F, 0.5F, CHAO);
    public static final EntityType<Monster> ENDERMITE = registrar("endermite", Monster::new, MobCategory.MONSTER, 0.4F, 0.3F, CHAO);
    public static final EntityType<Monster> GUARDIAN = registrar("guardian", Monster::new, MobCategory.MONSTER, 0.85F, 0.85F, AGUA);
    /**
     * Minecraft's elder guardian is 1.9975 on each side, slightly larger than this.
     */
    public static final EntityType<Monster> ELDER_GUARDIAN = registrar("elder_guardian", Monster::new, MobCategory.MONSTER, 1.99F, 1.99F, AGUA);
    public static final EntityType<Monster> EVOKER = registrar("evoker", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, CHAO);
    public static final EntityType<Monster> VINDICATOR = registrar("vindicator", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, CHAO);
    public static final EntityType<Monster> PILLAGER = registrar("pillager", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, CHAO);
    public static final EntityType<Monster> RAVAGER = registrar("ravager", Monster::new, MobCategory.MONSTER, 1.95F, 2.2F, CHAO);
    public static final EntityType<Monster> VEX = registrar("vex", Monster::new, MobCategory.MONSTER, 0.4F, 0.8F, LIVRE);
    public static final EntityType<Monster> ILLUSIONER = registrar("illusioner", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, CHAO);
    public static final EntityType<Monster> GIANT = registrar("giant", Monster::new, MobCategory.MONSTER, 3.6F, 12.0F, CHAO);
    public static final EntityType<Monster> PIGLIN_BRUTE = registrar("piglin_brute", Monster::new, MobCategory.MONSTER, 0.6F, 1.95F, CHAO);
    public static final EntityType<Monster> SHULKER = registrar("shulker", Monster::new, MobCategory.MONSTER, 1.0F, 1.0F, LIVRE);
    public static final EntityType<Monster> WARDEN = registrar("warden", Monster::new, MobCategory.MONSTER, 0.9F, 2.9F, CHAO);
    public static final EntityType<Monster> WITHER_SKELETON = registrar("wither_skeleton", Monster::new, MobCategory.MONSTER, 0.7F, 2.4F, CHAO);
    /**
     * Minecraft's zoglin is 1.3964844 wide, not 1.4.
     */
    public static final EntityType<Monster> ZOGLIN = registrar("zoglin", Monster::new, MobCategory.MONSTER, 1.4F, 1.4F, CHAO);
    public static final EntityType<Phantom> PHANTOM = registrar("phantom", Phantom::new, MobCategory.MONSTER, 0.9F, 0.5F, LIVRE);
    public static final EntityType<WitherBoss> WITHER = registrar("wither", WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F, LIVRE);
    public static final EntityType<EnderDragon> ENDER_DRAGON = registrar("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0F, 8.0F, LIVRE);
    // Creatures
    public static final EntityType<Animal> COW = registrar("cow", Animal::new, MobCategory.CREATURE, 0.9F, 1.4F, CHAO);
    public static final EntityType<Animal> PIG = registrar("pig", Animal::new, MobCategory.CREATURE, 0.9F, 0.9F, CHAO);
    public static final EntityType<Animal> SHEEP = registrar("sheep", Animal::new, MobCategory.CREATURE, 0.9F, 1.3F, CHAO);
    public static final EntityType<Animal> CHICKEN = registrar("chicken", Animal::new, MobCategory.CREATURE, 0.4F, 0.7F, CHAO);
    public static final EntityType<Rabbit> RABBIT = registrar("rabbit", Rabbit::new, MobCategory.CREATURE, 0.4F, 0.5F, CHAO);
    /**
     * Minecraft's horse, mule and skeleton horse are 1.3964844 wide, not 1.4.
     */
    public static final EntityType<Horse> HORSE = registrar("horse", Horse::new, MobCategory.CREATURE, 1.4F, 1.6F, CHAO);
    public static final EntityType<AbstractHorse> MULE = registrar("mule", AbstractHorse::new, MobCategory.CREATURE, 1.4F, 1.6F, CHAO);
    public static final EntityType<AbstractHorse> SKELETON_HORSE = registrar("skeleton_horse", AbstractHorse::new, MobCategory.CREATURE, 1.4F, 1.6F, CHAO);
    public static final EntityType<AbstractHorse> CAMEL = registrar("camel", AbstractHorse::new, MobCategory.CREATURE, 1.7F, 2.375F, CHAO);
    public static final EntityType<Llama> LLAMA = registrar("llama", Llama::new, MobCategory.CREATURE, 0.9F, 1.87F, CHAO);
    public static final EntityType<Llama> TRADER_LLAMA = registrar("trader_llama", Llama::new, MobCategory.CREATURE, 0.9F, 1.87F, CHAO);
    public static final EntityType<Cat> CAT = registrar("cat", Cat::new, MobCategory.CREATURE, 0.6F, 0.7F, CHAO);
    public static final EntityType<Fox> FOX = registrar("fox", Fox::new, MobCategory.CREATURE, 0.6F, 0.7F, CHAO);
    public static final EntityType<Parrot> PARROT = registrar("parrot", Parrot::new, MobCategory.CREATURE, 0.5F, 0.9F, CHAO);
    public static final EntityType<MushroomCow> MOOSHROOM = registrar("mooshroom", MushroomCow::new, MobCategory.CREATURE, 0.9F, 1.4F, CHAO);
    public static final EntityType<Frog> FROG = registrar("frog", Frog::new, MobCategory.CREATURE, 0.5F, 0.5F, CHAO);
    public static final EntityType<Animal> BEE = registrar("bee", Animal::new, MobCategory.CREATURE, 0.7F, 0.6F, LIVRE);
    public static final EntityType<Animal> SNIFFER = registrar("sniffer", Animal::new, MobCategory.CREATURE, 1.9F, 1.75F, CHAO);
    // Ambient and water
    public static final EntityType<Mob> BAT = registrar("bat", Mob::new, MobCategory.AMBIENT, 0.5F, 0.9F, CHAO);
    public static final EntityType<Squid> SQUID = registrar("squid", Squid::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F, AGUA);
    public static final EntityType<WaterAnimal> COD = registrar("cod", WaterAnimal::new, MobCategory.WATER_AMBIENT, 0.5F, 0.3F, AGUA);
    public static final EntityType<TropicalFish> TROPICAL_FISH = registrar("tropical_fish", TropicalFish::new, MobCategory.WATER_AMBIENT, 0.5F, 0.4F, AGUA);
    public static final EntityType<Pufferfish> PUFFERFISH = registrar("pufferfish", Pufferfish::new, MobCategory.WATER_AMBIENT, 0.7F, 0.7F, AGUA);
    public static final EntityType<Tadpole> TADPOLE = registrar("tadpole", Tadpole::new, MobCategory.CREATURE, 0.4F, 0.3F, AGUA);
    public static final EntityType<Axolotl> AXOLOTL = registrar("axolotl", Axolotl::new, MobCategory.UNDERGROUND_WATER_CREATURE, 0.75F, 0.42F, AGUA);
    // Misc
    public static final EntityType<Mob> VILLAGER = registrar("villager", Mob::new, MobCategory.MISC, 0.6F, 1.95F, CHAO);
    public static final EntityType<Mob> WANDERING_TRADER = registrar("wandering_trader", Mob::new, MobCategory.CREATURE, 0.6F, 1.95F, CHAO);
    public static final EntityType<Mob> IRON_GOLEM = registrar("iron_golem", Mob::new, MobCategory.MISC, 1.4F, 2.7F, CHAO);
    public static final EntityType<Mob> SNOW_GOLEM = registrar("snow_golem", Mob::new, MobCategory.MISC, 0.7F, 1.9F, CHAO);
    public static final EntityType<Mob> ALLAY = registrar("allay", Mob::new, MobCategory.CREATURE, 0.35F, 0.6F, LIVRE);
    public static final EntityType<Player> PLAYER = registrar("player", null, MobCategory.MISC, 0.6F, 1.8F, LIVRE);

    private final String id;
    private final EntityFactory<T> fabrica;
    private final MobCategory categoria;
    private final float largura;
    private final float altura;
    private final SpawnPlacementType colocacao;

    private EntityType(String id, EntityFactory<T> fabrica, MobCategory categoria, float largura, float altura,
            SpawnPlacementType colocacao) {
        this.id = id;
        this.fabrica = fabrica;
        this.categoria = categoria;
        this.largura = largura;
        this.altura = altura;
        this.colocacao = colocacao;
    }

    private static <T extends Entity> EntityType<T> registrar(String id, EntityFactory<T> fabrica, MobCategory categoria,
            float largura, float altura, SpawnPlacementType colocacao) {
        EntityType<T> tipo = new EntityType<>(id, fabrica, categoria, largura, altura, colocacao);
        BuiltInRegistries.ENTITY_TYPE.registrar(ResourceLocation.withDefaultNamespace(id), tipo);
        return tipo;
    }

    /** Loads the class, and so fills the registry. */
    public static void bootstrap() {
    }

    /** A new entity of this type in the level, not yet added to it; null for types made otherwise. */
    public T create(Level nivel) {
        return fabrica == null ? null : fabrica.create(this, nivel);
    }

    public MobCategory getCategory() { return categoria; }
    public float getWidth() { return largura; }
    public float getHeight() { return altura; }
    public SpawnPlacementType colocacao() { return colocacao; }

    public String toShortString() { return id; }

    public String getDescriptionId() { return "entity.minecraft." + id; }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return "entity.minecraft." + id; }
}
