// Stand-in for Minecraft's ChunkAccess: a 16x16 column of the level.
package net.minecraft.world.level.chunk;

public record ChunkAccess(int x, int z) {
}
