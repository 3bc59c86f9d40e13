// Stand-in for Minecraft's StructureManager: the structures placed in one level.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public class StructureManager {
    private final ServerLevel nivel;

    public StructureManager(ServerLevel nivel) {
        this.nivel = nivel;
    }

    public ServerLevel nivel() { return nivel; }
}
