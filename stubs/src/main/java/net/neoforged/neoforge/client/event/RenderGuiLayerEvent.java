// Stand-in for NeoForge's RenderGuiLayerEvent: posted around each HUD layer.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/**
 * Only Post exists here, while NeoForge also posts a cancellable Pre before each layer.
 */
public abstract class RenderGuiLayerEvent extends Event {
    private final ResourceLocation nome;
    private final GuiGraphics graficos;
    private final DeltaTracker tempo;

    protected RenderGuiLayerEvent(ResourceLocation nome, GuiGraphics graficos, DeltaTracker tempo) {
        this.nome = nome;
        this.graficos = graficos;
        this.tempo = tempo;
    }

    public ResourceLocation getName() { return nome; }
    public GuiGraphics getGuiGraphics() { return graficos; }
    public DeltaTracker getPartialTick() { return tempo; }

    public static class Post extends RenderGuiLayerEvent {
        public Post(ResourceLocation nome, GuiGraphics graficos, DeltaTracker tempo) {
            super(nome, graficos, tempo);
        }
    }
}
