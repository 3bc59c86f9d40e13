// Stand-in for NeoForge's ServerStartingEvent.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

/**
 * Extends Event directly, not ServerLifecycleEvent as in NeoForge.
 */
public class ServerStartingEvent extends Event {
    private final MinecraftServer servidor;

    public ServerStartingEvent(MinecraftServer servidor) {
        this.servidor = servidor;
    }

    public MinecraftServer getServer() { return servidor; }
}
