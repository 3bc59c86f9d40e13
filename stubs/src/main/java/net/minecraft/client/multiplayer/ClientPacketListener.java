// Stand-in for Minecraft's ClientPacketListener: commands and packets sent to the server are
// recorded; commands are passed to the host.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;

public class ClientPacketListener {
    private final List<Packet<?>> enviados = new ArrayList<>();

    public void sendCommand(String comando) { Minecraft.relatar("comando: /" + comando); }

    public void send(Packet<?> pacote) { enviados.add(pacote); }

    public List<Packet<?>> enviados() { return enviados; }
}
