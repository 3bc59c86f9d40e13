// Stand-in for Minecraft's AbstractContainerMenu: the player's open container.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    /** Would send the slots to the client; the integrated client shares them already. */
    public void broadcastChanges() {
    }
}
