// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's side of the connection to a
// player. The only client is the integrated one, which shares the server's state, so packets
// need no delivery.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public void send(Packet<?> pacote) {
    }
}
