// Stand-in for Minecraft's ClientPacketListener: commands sent to the server are passed to the
// host. Packets need no delivery, since the integrated server shares the client's state.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    public void sendCommand(String comando) { Minecraft.relatar("comando: /" + comando); }

    public void send(Packet<?> pacote) {
    }
}
