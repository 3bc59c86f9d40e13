// Stand-in for Minecraft's DifficultyInstance: the difficulty at a place and time.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty dificuldade;

    public DifficultyInstance(Difficulty dificuldade) {
        this.dificuldade = dificuldade;
    }

    public Difficulty getDifficulty() { return dificuldade; }
}
