// Stand-in for Minecraft's ResourceManager: the game's resources come from the class path.
package net.minecraft.server.packs.resources;

public class ResourceManager {
}
