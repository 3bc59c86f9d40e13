// The host example: does the loader's and the game's part so that the mod can run here, where
// neither NeoForge nor Minecraft can be had. It weaves the mod's mixins with the real Mixin
// library, then loads the game (the stand-in in stubs/), the host's game part (Jogo) and the mod
// through a child-first class loader that passes each class through Mixin's transformer.
//
// Start: java hospedeiro.Hospedeiro <game directory>   (or -Dzalvinor.jogo=<dir>); commands are
// read from standard input, see Jogo.
package hospedeiro;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class Hospedeiro {
    private static boolean misturasProntas;

    public static void main(String[] args) throws Exception {
        File jogo = new File(args.length > 0 ? args[0] : System.getProperty("zalvinor.jogo", "jogo"));
        executar(jogo, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Runs the game in the directory with the commands from the reader; a fresh game each call. */
    public static void executar(File jogo, BufferedReader entrada, PrintStream saida) throws Exception {
        prepararMisturas();
        ClassLoader carregador = new CarregadorFilhoPrimeiro(Hospedeiro.class.getClassLoader());
        ServicoMixin.carregadorDoJogo = carregador;
        Class<?> classeJogo = carregador.loadClass("hospedeiro.Jogo");
        classeJogo.getMethod("executar", File.class, BufferedReader.class, PrintStream.class).invoke(null, jogo, entrada, saida);
    }

    /**
     * Starts Mixin, adds each mixin config named in a [[mixins]] entry of a mod's
     * META-INF/neoforge.mods.toml, and moves the environment to its default phase.
     */
    private static synchronized void prepararMisturas() throws Exception {
        if (misturasProntas) return;
        MixinBootstrap.init();
        Enumeration<URL> tomls = Hospedeiro.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        Pattern config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"");
        while (tomls.hasMoreElements()) {
            try (InputStream in = tomls.nextElement().openStream()) {
                Matcher m = config.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (m.find()) Mixins.addConfiguration(m.group(1));
            }
        }
        Method irParaFase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        irParaFase.setAccessible(true);
        irParaFase.invoke(null, MixinEnvironment.Phase.INIT);
        irParaFase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        misturasProntas = true;
    }

    /**
     * Defines itself every class compiled into the project's own class folder (the game stand-in,
     * the host's game part and the mod), passing its bytes through Mixin; never the mixin classes
     * or this launcher. The JDK and the libraries come from the parent.
     */
    static class CarregadorFilhoPrimeiro extends ClassLoader {
        private final String pastaPropria = Hospedeiro.class.getProtectionDomain().getCodeSource().getLocation().toString();

        CarregadorFilhoPrimeiro(ClassLoader pai) {
            super(pai);
        }

        private boolean proprio(String nome, URL recurso) {
            return recurso != null && recurso.toString().startsWith(pastaPropria)
                    && !nome.startsWith("com.zalvinor.mixin.")
                    && !nome.startsWith("hospedeiro.Hospedeiro") && !nome.equals("hospedeiro.ServicoMixin")
                    && !nome.startsWith("hospedeiro.PropriedadesGlobais");
        }

        @Override
        protected Class<?> loadClass(String nome, boolean resolver) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(nome)) {
                Class<?> c = findLoadedClass(nome);
                if (c == null) {
                    String caminho = nome.replace('.', '/') + ".class";
                    URL recurso = getParent().getResource(caminho);
                    if (!proprio(nome, recurso)) return super.loadClass(nome, resolver);
                    try (InputStream in = recurso.openStream()) {
                        byte[] bytes = ServicoMixin.transformador.transformClassBytes(nome, nome, in.readAllBytes());
                        c = defineClass(nome, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(nome, e);
                    }
                }
                if (resolver) resolveClass(c);
                return c;
            }
        }
    }
}
