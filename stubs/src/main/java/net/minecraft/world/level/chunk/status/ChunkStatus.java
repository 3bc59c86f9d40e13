// Stand-in for Minecraft's ChunkStatus: the stand-in world is always fully generated.
package net.minecraft.world.level.chunk.status;

public class ChunkStatus {
    public static final ChunkStatus FULL = new ChunkStatus();
}
