// Stand-in for Minecraft's DeltaTracker: frames are drawn on whole ticks.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean ignorarCongelamento) { return 0.0F; }
}
