// Stand-in for Minecraft's ServerPlayer: the player on the integrated server. Teleports move it,
// across dimensions too, and the local client follows.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private final MinecraftServer servidor;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl();

    public ServerPlayer(MinecraftServer servidor, ServerLevel nivel, GameProfile perfil) {
        super(nivel, perfil);
        this.servidor = servidor;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public MinecraftServer getServer() { return servidor; }

    @Override
    public boolean hasPermissions(int nivel) { return servidor.getWorldData().isAllowCommands(); }

    /** The single-player client shows the message in its chat or action bar. */
    @Override
    public void displayClientMessage(Component mensagem, boolean barraDeAcao) {
        Minecraft.getInstance().gui.exibirMensagem(mensagem, barraDeAcao);
    }

    public void teleportTo(ServerLevel destino, double x, double y, double z, float yRot, float xRot) {
        ServerLevel origem = serverLevel();
        if (origem != destino) {
            origem.removerJogador(this);
            destino.adicionarJogador(this);
        }
        moveTo(x, y, z, yRot, xRot);
        Minecraft.relatar(String.format(java.util.Locale.ROOT, "teleporte: %s %.1f %.1f %.1f",
                destino.dimension().location(), x, y, z));
        Minecraft.getInstance().sincronizarJogador(this);
    }

    public void teleportTo(double x, double y, double z) {
        teleportTo(serverLevel(), x, y, z, getYRot(), getXRot());
    }

    /** No bed was slept in, so the respawn point is the world spawn. */
    public BlockPos getRespawnPosition() { return null; }
    public ResourceKey<Level> getRespawnDimension() { return Level.OVERWORLD; }
    public float getRespawnAngle() { return 0.0F; }

    public void onUpdateAbilities() {
        Minecraft.getInstance().sincronizarJogador(this);
    }
}
