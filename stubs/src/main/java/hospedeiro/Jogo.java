// Part of the host example: NeoForge's and the game's part, loaded by the host's class loader. It
// loads the mod as NeoForge would (the @Mod class with the mod bus, the @EventBusSubscriber
// classes on their bus, the setup events), starts the integrated server, then runs ticks and reads
// the commands a person types (or a piped file):
//
//   tecla H | ENTER | ESC | BACKSPACE | ESQUERDA | DIREITA | CIMA | BAIXO | <letter>
//   digitar <texto>            mouse <x> <y>           clicar [<x> <y> | <rótulo>]
//   rolar <n>                  arrastar <x> <y>        tiques <n>
//   tela                       estado
//   hora <ticks>    regra <nome> <true|false>    trapacas <sim|nao>    modo <criativo|sobrevivencia>
//
// Each command other than tela, estado and tiques is followed by one tick.
package hospedeiro;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

public class Jogo {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final String ASSINANTE = "Lnet/neoforged/fml/common/EventBusSubscriber;";
    private static final Map<String, Integer> TECLAS = Map.of("ENTER", 257, "ESC", 256, "BACKSPACE", 259, "TAB", 258,
            "ESQUERDA", 263, "DIREITA", 262, "CIMA", 265, "BAIXO", 264);

    private final PrintStream saida;
    private final Minecraft mc;
    private final IntegratedServer servidor = new IntegratedServer();
    private final Map<Path, String> arquivos = new HashMap<>();
    private int mouseX, mouseY;
    private GuiGraphics ultimoQuadro;

    private Jogo(File pasta, PrintStream saida) {
        this.saida = saida;
        Minecraft.relator = saida::println;
        this.mc = Minecraft.iniciar(pasta);
    }

    public static void executar(File pasta, BufferedReader entrada, PrintStream saida) throws Exception {
        pasta.mkdirs();
        Jogo jogo = new Jogo(pasta, saida);
        jogo.carregarMods();
        jogo.iniciarMundo();
        for (String linha; (linha = entrada.readLine()) != null; ) {
            linha = linha.strip();
            if (linha.isEmpty() || linha.startsWith("#")) continue;
            if (linha.equals("sair")) break;
            saida.println("> " + linha);
            jogo.comando(linha);
            jogo.anotarArquivos(true);
        }
        saida.flush();
    }

    /** The loader's part, for each mod found through its mods.toml. */
    private void carregarMods() throws Exception {
        Bootstrap.bootStrap();
        for (ModContainer mod : ModList.get().contentores()) {
            IEventBus barramentoDoMod = BusBuilder.builder().markerType(IModBusEvent.class).build();
            List<ClassNode> classes = lerClasses(mod.getModId());
            for (ClassNode c : classes) {
                // Each mod's three setup events are posted right after that mod's classes are
                // constructed and registered, before the next mod is read.
                if (anotacao(c, MOD) != null) construir(Class.forName(c.name.replace('/', '.')), barramentoDoMod, mod);
            }
            for (ClassNode c : classes) {
                AnnotationNode a = anotacao(c, ASSINANTE);
                if (a == null || !ladoCliente(a)) continue;
                Class<?> classe = Class.forName(c.name.replace('/', '.'));
                // An enum annotation value is read as {descriptor, name}, so bus[1] is the
                // constant's name. Any other bus, or none, goes to NeoForge.EVENT_BUS.
                boolean noDoMod = valor(a, "bus") instanceof String[] bus && bus[1].equals("MOD");
                (noDoMod ? barramentoDoMod : NeoForge.EVENT_BUS).register(classe);
            }
            barramentoDoMod.post(new FMLCommonSetupEvent());
            barramentoDoMod.post(new RegisterKeyMappingsEvent());
            barramentoDoMod.post(new FMLClientSetupEvent());
        }
    }

    /** The classes of the folder that holds the mod's mods.toml, read without loading them. */
    private static List<ClassNode> lerClasses(String modId) throws IOException {
        List<ClassNode> classes = new ArrayList<>();
        var tomls = Jogo.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            String texto;
            try (InputStream in = toml.openStream()) {
                texto = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Only a mods.toml reached through a file: URL is walked, so a mod packed in a jar
            // yields no classes here. The id must appear exactly as modId="id", with no spaces
            // around the equals sign.
            if (!texto.contains("modId=\"" + modId + "\"") || !"file".equals(toml.getProtocol())) continue;
            // The climb goes from META-INF/neoforge.mods.toml up to the folder that holds
            // META-INF, and every .class file under that folder is read.
            Path raiz = Path.of(URI(toml)).getParent().getParent();
            try (Stream<Path> arquivos = Files.walk(raiz)) {
                for (Path p : arquivos.filter(p -> p.toString().endsWith(".class")).toList()) {
                    ClassNode no = new ClassNode();
                    new ClassReader(Files.readAllBytes(p)).accept(no, ClassReader.SKIP_CODE);
                    classes.add(no);
                }
            }
        }
        return classes;
    }

    private static java.net.URI URI(URL url) throws IOException {
        try {
            return url.toURI();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    private static AnnotationNode anotacao(ClassNode c, String descritor) {
        if (c.visibleAnnotations == null) return null;
        return c.visibleAnnotations.stream().filter(a -> a.desc.equals(descritor)).findFirst().orElse(null);
    }

    private static Object valor(AnnotationNode a, String nome) {
        for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
            if (a.values.get(i).equals(nome)) return a.values.get(i + 1);
        }
        return null;
    }

    /** Without a value the subscriber is on both sides; enum values come as {descriptor, name}. */
    private static boolean ladoCliente(AnnotationNode a) {
        Object lados = valor(a, "value");
        if (lados == null) return true;
        for (Object lado : (List<?>) lados) {
            if (((String[]) lado)[1].equals(Dist.CLIENT.name())) return true;
        }
        return false;
    }

    /** The @Mod constructor takes any of the mod bus, the container and the side. */
    private static void construir(Class<?> classe, IEventBus barramento, ModContainer mod) throws Exception {
        // Only the first public constructor is tried. For example, a (IEventBus, ModContainer)
        // constructor gets the mod bus and the container.
        Constructor<?> construtor = classe.getConstructors()[0];
        Object[] args = new Object[construtor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> tipo = construtor.getParameterTypes()[i];
            args[i] = tipo == IEventBus.class ? barramento : tipo == ModContainer.class ? mod : Dist.CLIENT;
        }
        construtor.newInstance(args);
    }

    private void iniciarMundo() {
        GameProfile perfil = new GameProfile(UUID.nameUUIDFromBytes("Jogador".getBytes(StandardCharsets.UTF_8)), "Jogador");
        mc.abrirMundo(servidor, perfil, GameType.SURVIVAL);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(servidor));
        anotarArquivos(false);
        saida.println("mundo aberto: " + mc.level.dimension().location() + " " + posicao(mc.player));
    }

    private void comando(String linha) throws IOException {
        String[] p = linha.split("\\s+");
        String resto = linha.substring(p[0].length()).strip();
        switch (p[0]) {
            case "tiques" -> {
                for (int i = Integer.parseInt(p[1]); i > 0; i--) tique();
                return;
            }
            case "tela" -> {
                imprimirTela();
                return;
            }
            case "estado" -> {
                imprimirEstado();
                return;
            }
            case "tecla" -> tecla(p[1].toUpperCase());
            case "digitar" -> {
                for (char c : resto.toCharArray()) if (mc.screen != null) mc.screen.charTyped(c, 0);
            }
            case "mouse" -> {
                mouseX = Integer.parseInt(p[1]);
                mouseY = Integer.parseInt(p[2]);
            }
            case "clicar" -> clicar(resto);
            case "rolar" -> {
                if (mc.screen != null) mc.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(p[1]));
            }
            case "arrastar" -> arrastar(Integer.parseInt(p[1]), Integer.parseInt(p[2]));
            case "hora" -> servidor.overworld().setDayTime(Long.parseLong(p[1]));
            case "regra" -> {
                GameRules regras = servidor.getWorldData().getGameRules();
                regras.getRule(regras.chavePorNome(p[1])).set(Boolean.parseBoolean(p[2]), servidor);
            }
            case "trapacas" -> {
                servidor.getWorldData().setAllowCommands(p[1].equals("sim"));
                mc.sincronizarJogador(jogadorDoServidor());
            }
            case "modo" -> {
                jogadorDoServidor().definirModoDeJogo(p[1].equals("criativo") ? GameType.CREATIVE : GameType.SURVIVAL);
                mc.sincronizarJogador(jogadorDoServidor());
            }
            default -> {
                saida.println("comando desconhecido: " + p[0]);
                return;
            }
        }
        tique();
    }

    private ServerPlayer jogadorDoServidor() { return servidor.getPlayerList().getPlayers().get(0); }

    /** A key goes to the open screen; with none open, to the key mappings. */
    private void tecla(String nome) {
        // A name missing from TECLAS uses its first character's code. "tecla h" is upper-cased to
        // H, which gives 72, the GLFW code for H.
        int codigo = TECLAS.getOrDefault(nome, (int) nome.charAt(0));
        if (mc.screen != null) mc.screen.keyPressed(codigo, 0, 0);
        else KeyMapping.click(codigo);
    }

    /** A left click at the mouse, at the given place, or at the centre of the widget with the label. */
    private void clicar(String alvo) {
        if (alvo.matches("-?\\d+\\s+-?\\d+")) {
            String[] xy = alvo.split("\\s+");
            mouseX = Integer.parseInt(xy[0]);
            mouseY = Integer.parseInt(xy[1]);
        } else if (!alvo.isEmpty()) {
            AbstractWidget w = widgets().stream().filter(x -> x.visible && x.getMessage().getString().contains(alvo))
                    .findFirst().orElse(null);
            if (w == null) {
                saida.println("nenhum widget com o rótulo: " + alvo);
                return;
            }
            mouseX = w.getX() + w.getWidth() / 2;
            mouseY = w.getY() + w.getHeight() / 2;
        }
        if (mc.screen == null) return;
        Screen tela = mc.screen;
        tela.mouseClicked(mouseX, mouseY, 0);
        // The release goes only to the screen that got the press, since the click may have closed
        // or replaced it.
        if (mc.screen == tela) tela.mouseReleased(mouseX, mouseY, 0);
    }

    private void arrastar(int x, int y) {
        if (mc.screen == null) return;
        mc.screen.mouseClicked(mouseX, mouseY, 0);
        if (mc.screen != null) mc.screen.mouseDragged(x, y, 0, x - mouseX, y - mouseY);
        if (mc.screen != null) mc.screen.mouseReleased(x, y, 0);
        mouseX = x;
        mouseY = y;
    }

    /** The server's tick, the client's tick, then one frame. */
    private void tique() {
        servidor.tickServer();
        mc.tick();
        ultimoQuadro = mc.renderizar(mouseX, mouseY);
    }

    /** Reports each file of the game directory whose content changed since the last look. */
    private void anotarArquivos(boolean relatar) {
        try (Stream<Path> todos = Files.walk(mc.gameDirectory.toPath())) {
            for (Path p : todos.filter(Files::isRegularFile).toList()) {
                String conteudo = Files.readString(p, StandardCharsets.UTF_8);
                // Map.put returns the previous content, so a new file or a changed one is
                // reported. The first call, from iniciarMundo, passes false and only records the
                // baseline.
                if (!conteudo.equals(arquivos.put(p, conteudo)) && relatar) {
                    saida.println("arquivo: " + mc.gameDirectory.toPath().relativize(p).toString().replace('\\', '/'));
                }
            }
        } catch (IOException e) {
            saida.println("erro ao ler os arquivos: " + e);
        }
    }

    private List<AbstractWidget> widgets() {
        List<AbstractWidget> lista = new ArrayList<>();
        if (mc.screen == null) return lista;
        for (GuiEventListener f : mc.screen.children()) if (f instanceof AbstractWidget w) lista.add(w);
        return lista;
    }

    private void imprimirTela() {
        if (ultimoQuadro == null) tique();
        saida.println(mc.screen == null ? "== sem tela" : "== tela " + mc.screen.getClass().getName());
        for (AbstractWidget w : widgets()) {
            Class<?> classe = w.getClass().isAnonymousClass() ? w.getClass().getSuperclass() : w.getClass();
            saida.printf("widget %s \"%s\" x=%d y=%d l=%d a=%d%s%s%n", classe.getSimpleName(), w.getMessage().getString(),
                    w.getX(), w.getY(), w.getWidth(), w.getHeight(), w.active ? " ativo" : " inativo", w.visible ? " visivel" : " oculto");
        }
        for (GuiGraphics.Texto t : ultimoQuadro.textos) {
            saida.printf("texto \"%s\" x=%d y=%d%s%n", t.texto(), t.x(), t.y(), t.contem(mouseX, mouseY) ? " (sob o mouse)" : "");
        }
        for (GuiGraphics.Texto t : ultimoQuadro.itens) saida.printf("item %s x=%d y=%d%n", t.texto(), t.x(), t.y());
        for (GuiGraphics.Texto t : ultimoQuadro.imagens) saida.printf("imagem %s x=%d y=%d%n", t.texto(), t.x(), t.y());
        ultimoQuadro.dicas.forEach(d -> saida.println("dica \"" + d + "\""));
        ultimoQuadro.entidades.forEach(e -> saida.println("entidade desenhada: " + BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())));
    }

    private void imprimirEstado() {
        ServerPlayer sp = jogadorDoServidor();
        ServerLevel nivel = sp.serverLevel();
        saida.println("jogador: " + nivel.dimension().location() + " " + posicao(sp) + (sp.isCreative() ? " criativo" : " sobrevivencia")
                + (sp.getAbilities().flying ? " voando" : ""));
        for (int i = 0; i < sp.getInventory().getContainerSize(); i++) {
            ItemStack s = sp.getInventory().getItem(i);
            if (!s.isEmpty()) saida.println("inventario " + i + ": " + s);
        }
        for (MobEffectInstance e : sp.getActiveEffects()) saida.println("efeito: " + BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value()));
        GameRules regras = nivel.getGameRules();
        saida.printf("mundo: hora=%d chuva=%s trovoada=%s dificuldade=%s doMobSpawning=%s doDaylightCycle=%s doWeatherCycle=%s%n",
                nivel.getDayTime(), nivel.getLevelData().isRaining(), nivel.getLevelData().isThundering(), nivel.getDifficulty(),
                regras.getBoolean(GameRules.RULE_DOMOBSPAWNING), regras.getBoolean(GameRules.RULE_DAYLIGHT),
                regras.getBoolean(GameRules.RULE_WEATHER_CYCLE));
        StringBuilder limites = new StringBuilder("limites:");
        for (MobCategory c : MobCategory.values()) limites.append(' ').append(c.getName()).append('=').append(c.getMaxInstancesPerChunk());
        saida.println(limites);
        Map<String, Integer> contagem = new TreeMap<>();
        for (Entity e : nivel.getAllEntities()) {
            if (!(e instanceof Player)) contagem.merge(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString(), 1, Integer::sum);
        }
        saida.println("entidades: " + contagem);
    }

    private static String posicao(Entity e) {
        return String.format(java.util.Locale.ROOT, "%.1f %.1f %.1f", e.getX(), e.getY(), e.getZ());
    }
}
