// Stand-in for Minecraft's SpawnEggItem: one egg per entity type.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> OVOS = new HashMap<>();

    private final EntityType<?> tipo;

    public SpawnEggItem(EntityType<?> tipo) {
        this.tipo = tipo;
        OVOS.put(tipo, this);
    }

    public static SpawnEggItem byId(EntityType<?> tipo) {
        Items.bootstrap();
        return OVOS.get(tipo);
    }

    /**
     * The stack is ignored; the game may read a type stored on it.
     */
    public EntityType<?> getType(ItemStack pilha) { return tipo; }
}
