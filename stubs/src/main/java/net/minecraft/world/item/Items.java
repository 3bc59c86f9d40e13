// Stand-in for Minecraft's Items: the items the mod draws, and a spawn egg for most entity types.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

/**
 * Registers only these fifteen items and the spawn eggs below, where the game's Items declares
 * every item.
 */
public class Items {
    public static final Item AIR = registrar("air", new Item());
    /**
     * A plain Item, as is every field here; in the game this and the other placeable ones, such as
     * netherrack or red_bed, are BlockItems.
     */
    public static final Item GRASS_BLOCK = registrar("grass_block", new Item());
    public static final Item NETHERRACK = registrar("netherrack", new Item());
    public static final Item END_STONE = registrar("end_stone", new Item());
    public static final Item BARRIER = registrar("barrier", new Item());
    public static final Item BOOK = registrar("book", new Item());
    public static final Item CLOCK = registrar("clock", new Item());
    public static final Item COMPASS = registrar("compass", new Item());
    public static final Item LIGHTNING_ROD = registrar("lightning_rod", new Item());
    public static final Item NAME_TAG = registrar("name_tag", new Item());
    public static final Item POTION = registrar("potion", new Item(1));
    public static final Item RED_BED = registrar("red_bed", new Item(1));
    public static final Item SPAWNER = registrar("spawner", new Item());
    public static final Item SUNFLOWER = registrar("sunflower", new Item());
    public static final Item WATER_BUCKET = registrar("water_bucket", new Item(1));

    static {
        EntityType.bootstrap();
        // Giants, illusioners, the ender dragon and the wither have no egg, as in the game.
        for (EntityType<?> tipo : BuiltInRegistries.ENTITY_TYPE) {
            String id = BuiltInRegistries.ENTITY_TYPE.getKey(tipo).getPath();
            if (tipo != EntityType.PLAYER && tipo != EntityType.GIANT && tipo != EntityType.ILLUSIONER
                    && tipo != EntityType.ENDER_DRAGON && tipo != EntityType.WITHER) {
                registrar(id + "_spawn_egg", new SpawnEggItem(tipo));
            }
        }
    }

    private static <T extends Item> T registrar(String id, T item) {
        BuiltInRegistries.ITEM.registrar(ResourceLocation.withDefaultNamespace(id), item);
        return item;
    }

    /** Loads the class, and so fills the registry. */
    public static void bootstrap() {
    }
}
