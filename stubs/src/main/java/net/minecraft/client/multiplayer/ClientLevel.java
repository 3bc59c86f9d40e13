// Stand-in for Minecraft's ClientLevel: the client's view of the player's level. It shares the
// world's data with the integrated server and takes the rain and thunder levels from it each tick.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel espelho;

    public ClientLevel(ServerLevel espelho) {
        super(espelho.dimension(), espelho.getLevelData(), espelho.registryAccess());
        this.espelho = espelho;
        tick();
    }

    public void tick() {
        oRainLevel = rainLevel;
        oThunderLevel = thunderLevel;
        rainLevel = espelho.rainLevel;
        thunderLevel = espelho.thunderLevel;
    }
}
