// Stand-in for NeoForge's EntityJoinLevelEvent, posted when an entity is added to a level.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

/**
 * Not cancellable here, unlike NeoForge's, which can stop the entity joining.
 */
public class EntityJoinLevelEvent extends Event {
    private final Entity entidade;
    private final Level nivel;
    private final boolean doDisco;

    public EntityJoinLevelEvent(Entity entidade, Level nivel, boolean doDisco) {
        this.entidade = entidade;
        this.nivel = nivel;
        this.doDisco = doDisco;
    }

    public Entity getEntity() { return entidade; }
    public Level getLevel() { return nivel; }
    public boolean loadedFromDisk() { return doDisco; }
}
