// Stand-in for FML's ModList: the mods found on the class path through their
// META-INF/neoforge.mods.toml.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModList {
    private static ModList instancia;

    private final List<ModContainer> mods = new ArrayList<>();

    public static ModList get() {
        if (instancia == null) instancia = new ModList();
        return instancia;
    }

    private ModList() {
        try {
            Enumeration<URL> tomls = ModList.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                try (InputStream in = tomls.nextElement().openStream()) {
                    String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    // One mod per toml file, from the first modId and displayName found, where
                    // NeoForge reads every [[mods]] entry. A missing key gives an empty string.
                    mods.add(new ModContainer(new IModInfo(valor(toml, "modId"), valor(toml, "displayName"))));
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The first value of the key in the toml text. */
    private static String valor(String toml, String chave) {
        Matcher m = Pattern.compile("(?m)^\\s*" + chave + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        return m.find() ? m.group(1) : "";
    }

    public List<IModInfo> getMods() {
        return mods.stream().map(ModContainer::getModInfo).toList();
    }

    public boolean isLoaded(String modId) { return getModContainerById(modId).isPresent(); }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(m -> m.getModId().equals(modId)).findFirst();
    }

    public List<ModContainer> contentores() { return mods; }
}
