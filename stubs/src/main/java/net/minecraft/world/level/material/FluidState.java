// Stand-in for Minecraft's FluidState: none, water or lava.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState VAZIO = new FluidState("empty");
    public static final FluidState AGUA = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");

    private final String nome;

    private FluidState(String nome) {
        this.nome = nome;
    }

    public boolean isEmpty() { return this == VAZIO; }
    /**
     * Lava gives false here, unlike Minecraft, where a lava source counts as a source.
     */
    public boolean isSource() { return this == AGUA; }

    @Override
    public String toString() { return nome; }
}
