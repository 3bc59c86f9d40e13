// Stand-in for Minecraft's LocalPlayer: the client's copy of the player, kept in step with the
// server player by Minecraft.sincronizarJogador.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection = new ClientPacketListener();
    private final Minecraft minecraft;
    private boolean permitido;

    public LocalPlayer(Minecraft minecraft, GameProfile perfil) {
        super(minecraft.level, perfil);
        this.minecraft = minecraft;
    }

    public void definirPermissao(boolean permitido) { this.permitido = permitido; }

    /**
     * The requested level is ignored here, while the game's LocalPlayer compares it with the
     * permission level the server sent.
     */
    @Override
    public boolean hasPermissions(int nivel) { return permitido; }

    @Override
    public void displayClientMessage(Component mensagem, boolean barraDeAcao) {
        minecraft.gui.exibirMensagem(mensagem, barraDeAcao);
    }
}
