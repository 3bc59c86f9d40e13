// Stand-in for NeoForge's PlayerTickEvent, posted on both sides.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

/**
 * Only Post exists here, while NeoForge also has Pre.
 */
public abstract class PlayerTickEvent extends Event {
    private final Player jogador;

    protected PlayerTickEvent(Player jogador) {
        this.jogador = jogador;
    }

    public Player getEntity() { return jogador; }

    public static class Post extends PlayerTickEvent {
        public Post(Player jogador) {
            super(jogador);
        }
    }
}
