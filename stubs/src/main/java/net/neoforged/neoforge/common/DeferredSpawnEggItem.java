// Stand-in for NeoForge's DeferredSpawnEggItem: eggs that mods register for their own entities.
// The stand-in world has no modded entities, so none is registered.
package net.neoforged.neoforge.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.SpawnEggItem;

public class DeferredSpawnEggItem extends SpawnEggItem {
    private static final Map<EntityType<?>, DeferredSpawnEggItem> OVOS = new HashMap<>();

    public DeferredSpawnEggItem(EntityType<?> tipo) {
        super(tipo);
        OVOS.put(tipo, this);
    }

    public static SpawnEggItem byId(EntityType<?> tipo) { return OVOS.get(tipo); }
}
