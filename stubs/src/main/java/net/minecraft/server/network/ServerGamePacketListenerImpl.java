// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's side of the connection to a
// player. Packets sent are recorded.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer jogador;
    private final List<Packet<?>> enviados = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer jogador) {
        this.jogador = jogador;
    }

    public void send(Packet<?> pacote) { enviados.add(pacote); }

    public List<Packet<?>> enviados() { return enviados; }
}
