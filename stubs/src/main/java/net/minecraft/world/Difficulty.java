// Stand-in for Minecraft's Difficulty.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public enum Difficulty {
    PEACEFUL("peaceful"),
    EASY("easy"),
    NORMAL("normal"),
    HARD("hard");

    private final String chave;

    Difficulty(String chave) {
        this.chave = chave;
    }

    public String getKey() { return chave; }

    public Component getDisplayName() { return Component.translatable("options.difficulty." + chave); }
}
