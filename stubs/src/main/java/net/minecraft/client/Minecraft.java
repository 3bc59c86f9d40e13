// Stand-in for Minecraft's client: the game directory, the local player and level, the open
// screen, options, sounds, the integrated server and the per-tick client work. What a player
// would see or hear (screens, messages, sounds, commands, teleports, browser openings) is passed
// to the host through relatar.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public class Minecraft {
    public static final boolean ON_OSX = System.getProperty("os.name", "").toLowerCase().contains("mac");

    /** Where the host prints what happens; silent until it sets one. */
    public static Consumer<String> relator = s -> { };

    private static Minecraft instancia;

    public final File gameDirectory;
    public final Options options;
    public final Font font = new Font();
    public final Gui gui = new Gui();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    private final SoundManager sons = new SoundManager();
    private final LanguageManager idiomas;
    private final ResourceManager recursos = new ResourceManager();
    private final Window janela = new Window(960, 540);
    private final Queue<Runnable> tarefas = new ArrayDeque<>();
    private IntegratedServer servidor;

    private Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        this.options = new Options(gameDirectory);
        this.idiomas = new LanguageManager(options.languageCode);
        Language.carregar(options.languageCode);
    }

    /** The client; before the host starts one, it runs in the working directory. */
    public static Minecraft getInstance() {
        if (instancia == null) instancia = new Minecraft(new File(System.getProperty("zalvinor.jogo", ".")));
        return instancia;
    }

    /** Starts the client in the given game directory. */
    public static Minecraft iniciar(File gameDirectory) {
        instancia = new Minecraft(gameDirectory);
        return instancia;
    }

    public static void relatar(String linha) { relator.accept(linha); }

    public SoundManager getSoundManager() { return sons; }
    public LanguageManager getLanguageManager() { return idiomas; }
    public ResourceManager getResourceManager() { return recursos; }
    public Window getWindow() { return janela; }
    public IntegratedServer getSingleplayerServer() { return servidor; }
    public ClientPacketListener getConnection() { return player == null ? null : player.connection; }

    /** Opens the single-player world: the server, the player in the overworld, cheats on. */
    public ServerPlayer abrirMundo(IntegratedServer servidor, GameProfile perfil, GameType modo) {
        this.servidor = servidor;
        this.level = null;
        ServerLevel inicio = servidor.overworld();
        ServerPlayer sp = new ServerPlayer(servidor, inicio, perfil);
        sp.definirModoDeJogo(modo);
        var p = inicio.getSharedSpawnPos();
        sp.moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, 0.0F, 0.0F);
        inicio.adicionarJogador(sp);
        servidor.getPlayerList().adicionar(sp);
        player = new LocalPlayer(this, perfil);
        sincronizarJogador(sp);
        return sp;
    }

    /** The server's word on the player reaches the client: position, level, mode, abilities and effects. */
    public void sincronizarJogador(ServerPlayer sp) {
        if (player == null) return;
        if (level == null || level.dimension() != sp.level().dimension()) {
            level = new ClientLevel(sp.serverLevel());
        }
        player.definirNivel(level);
        player.moveTo(sp.getX(), sp.getY(), sp.getZ(), sp.getYRot(), sp.getXRot());
        player.definirModoDeJogo(sp.isCreative() ? GameType.CREATIVE : sp.isSpectator() ? GameType.SPECTATOR : GameType.SURVIVAL);
        player.getAbilities().flying = sp.getAbilities().flying;
        player.definirPermissao(sp.hasPermissions(2));
        player.copiarEfeitos(sp);
    }

    /** Closes the open screen and shows the new one, whose init runs again even if it is the same. */
    public void setScreen(Screen tela) {
        if (screen != null && screen != tela) screen.removed();
        screen = tela;
        relatar("tela: " + (tela == null ? "nenhuma" : tela.getClass().getName()));
        if (tela != null) tela.init(this, janela.getGuiScaledWidth(), janela.getGuiScaledHeight());
    }

    /** Queues the task for the next client tick. */
    public void execute(Runnable tarefa) { tarefas.add(tarefa); }

    /**
     * One client tick: queued tasks, the server's news of the player, NeoForge's client tick event,
     * then the player's tick.
     */
    public void tick() {
        for (Runnable t; (t = tarefas.poll()) != null; ) t.run();
        if (servidor != null && player != null) sincronizarJogador(servidor.getPlayerList().getPlayer(player.getUUID()));
        if (level != null) level.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (player != null) {
            player.tick();
            NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        }
    }

    /** One frame: the open screen at the mouse, or else the HUD layers. */
    public GuiGraphics renderizar(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics(this, mouseX, mouseY);
        if (screen != null) screen.render(g, mouseX, mouseY, 0.0F);
        else gui.render(g);
        return g;
    }
}
