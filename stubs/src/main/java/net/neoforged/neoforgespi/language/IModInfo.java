// Stand-in for NeoForge's IModInfo: a mod's id and display name.
package net.neoforged.neoforgespi.language;

public class IModInfo {
    private final String modId;
    private final String nome;

    public IModInfo(String modId, String nome) {
        this.modId = modId;
        this.nome = nome;
    }

    public String getModId() { return modId; }
    public String getDisplayName() { return nome; }
}
