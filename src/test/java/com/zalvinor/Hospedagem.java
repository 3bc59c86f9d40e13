package com.zalvinor;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the host example (hospedeiro.Hospedeiro) in its own JVM, as the README starts it, with a
 * command script on standard input and a game directory of the test's own.
 */
public final class Hospedagem {
    private static final Pattern PORTA = Pattern.compile("imagem zalvinor:textures/gui/bolinha(\\w*)\\.png x=567 y=(\\d+)");

    private Hospedagem() {
    }

    /** The host's whole output for the script; extra arguments are system properties. */
    public static String rodar(Path jogo, String roteiro, String... propriedades) throws IOException, InterruptedException {
        List<String> comando = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        for (String p : propriedades) comando.add("-D" + p);
        comando.addAll(List.of("-cp", System.getProperty("java.class.path"), "hospedeiro.Hospedeiro", jogo.toString()));
        Process processo = new ProcessBuilder(comando).redirectErrorStream(true).start();
        try (OutputStream entrada = processo.getOutputStream()) {
            entrada.write(roteiro.getBytes(StandardCharsets.UTF_8));
        }
        String saida = new String(processo.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!processo.waitFor(60, TimeUnit.SECONDS)) processo.destroyForcibly();
        return saida;
    }

    /** Script lines that open the catalog with H and select the first mob its search finds for the name. */
    public static String escolherMob(String mob) {
        return "tecla H\nclicar 380 190\ndigitar " + mob + "\nclicar 336 228\n";
    }

    /** Writes a file under the game directory before a run, e.g. a saved config. */
    public static void escrever(Path jogo, String caminho, String conteudo) throws IOException {
        Path arquivo = jogo.resolve(caminho);
        Files.createDirectories(arquivo.getParent());
        Files.writeString(arquivo, conteudo, StandardCharsets.UTF_8);
    }

    /**
     * The result screen's eight gate lights from the last printed screen, top to bottom:
     * "verde", "vermelha", "amarela" or "" (grey).
     */
    public static List<String> portas(String saida) {
        String tela = saida.substring(saida.lastIndexOf("== tela"));
        List<String> cores = new ArrayList<>();
        Matcher m = PORTA.matcher(tela);
        while (m.find()) cores.add(m.group(1));
        return cores;
    }
}
