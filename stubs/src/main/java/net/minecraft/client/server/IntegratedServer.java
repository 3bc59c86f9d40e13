// Stand-in for Minecraft's IntegratedServer: the server of a single-player world.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
}
