// Stand-in for FML's ModContainer: a loaded mod and its toml.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;
    private final String toml;

    public ModContainer(IModInfo info, String toml) {
        this.info = info;
        this.toml = toml;
    }

    public IModInfo getModInfo() { return info; }
    public String getModId() { return info.getModId(); }
    public String toml() { return toml; }
}
