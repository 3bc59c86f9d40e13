// Stand-in for Minecraft's PlayerList: the players on the server. With cheats on, the owner of a
// single-player world is an operator.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer servidor;
    private final List<ServerPlayer> jogadores = new ArrayList<>();

    public PlayerList(MinecraftServer servidor) {
        this.servidor = servidor;
    }

    public List<ServerPlayer> getPlayers() { return jogadores; }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : jogadores) {
            if (p.getUUID().equals(id)) return p;
        }
        return null;
    }

    public boolean isOp(GameProfile perfil) {
        return servidor.getWorldData().isAllowCommands() && getPlayer(perfil.getId()) != null;
    }

    public void adicionar(ServerPlayer jogador) { jogadores.add(jogador); }
}
