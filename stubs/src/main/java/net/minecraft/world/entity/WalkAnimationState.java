// Stand-in for Minecraft's WalkAnimationState: limb swing speed and position.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float velocidade;
    private float posicao;

    public void setSpeed(float velocidade) { this.velocidade = velocidade; }

    /**
     * Keeps no old speed for interpolation, unlike the game's.
     */
    public void update(float alvo, float fator) {
        velocidade += (alvo - velocidade) * fator;
        posicao += velocidade;
    }

    public float speed() { return velocidade; }
    public float position() { return posicao; }
}
