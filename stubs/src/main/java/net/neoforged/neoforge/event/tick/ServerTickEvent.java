// Stand-in for NeoForge's ServerTickEvent.
package net.neoforged.neoforge.event.tick;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public abstract class ServerTickEvent extends Event {
    private final MinecraftServer servidor;

    protected ServerTickEvent(MinecraftServer servidor) {
        this.servidor = servidor;
    }

    public MinecraftServer getServer() { return servidor; }

    public static class Post extends ServerTickEvent {
        /**
         * The time supplier is dropped, while NeoForge keeps it for hasTime().
         */
        public Post(BooleanSupplier temTempo, MinecraftServer servidor) {
            super(servidor);
        }
    }
}
