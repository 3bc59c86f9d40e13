// Stand-in for Minecraft's Player: game profile, game mode, abilities and inventory.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile perfil;
    private final Abilities habilidades = new Abilities();
    private final Inventory inventario = new Inventory();
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    protected GameType modoDeJogo = GameType.SURVIVAL;

    protected Player(Level nivel, GameProfile perfil) {
        super(EntityType.PLAYER, nivel);
        this.perfil = perfil;
        setUUID(perfil.getId());
    }

    public GameProfile getGameProfile() { return perfil; }
    public Abilities getAbilities() { return habilidades; }
    public Inventory getInventory() { return inventario; }

    public boolean isCreative() { return modoDeJogo == GameType.CREATIVE; }
    public boolean isSpectator() { return modoDeJogo == GameType.SPECTATOR; }

    public void definirModoDeJogo(GameType modo) {
        modoDeJogo = modo;
        // Spectators get no flight here, unlike the game, where spectator mode allows flying and,
        // as creative does, makes the player invulnerable.
        habilidades.mayfly = habilidades.instabuild = modo == GameType.CREATIVE;
        if (!habilidades.mayfly) habilidades.flying = false;
    }

    public abstract boolean hasPermissions(int nivel);

    public abstract void displayClientMessage(Component mensagem, boolean barraDeAcao);

    /** The item lands at the player's feet; here it is only reported. */
    public void drop(ItemStack pilha, boolean lancarAoAcaso) {
        net.minecraft.client.Minecraft.relatar("item largado: " + pilha);
    }
}
