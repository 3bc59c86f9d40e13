// Stand-in for Minecraft's Gui: the HUD with its chat and action bar. Messages go to the host.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    private static final List<ResourceLocation> CAMADAS = List.of(VanillaGuiLayers.HOTBAR, VanillaGuiLayers.CHAT);

    public void exibirMensagem(Component mensagem, boolean barraDeAcao) {
        net.minecraft.client.Minecraft.relatar((barraDeAcao ? "barra: " : "chat: ") + mensagem.getString());
    }

    /** Draws the HUD layers, posting NeoForge's event after each. */
    public void render(GuiGraphics g) {
        for (ResourceLocation camada : CAMADAS) {
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(camada, g, new DeltaTracker()));
        }
    }
}
