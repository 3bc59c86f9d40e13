// Stand-in for Minecraft's ConfirmLinkScreen: asks whether to open a link, with Yes and No.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    private final BooleanConsumer resposta;
    private final String url;

    public ConfirmLinkScreen(BooleanConsumer resposta, String url, boolean confiavel) {
        // confiavel is ignored and the title is always chat.link.confirmTrusted, unlike Minecraft,
        // which uses chat.link.confirm for links that are not trusted.
        super(Component.translatable("chat.link.confirmTrusted"));
        this.resposta = resposta;
        this.url = url;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.yes"), b -> resposta.accept(true))
                .bounds(width / 2 - 155, height / 6 + 96, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.no"), b -> resposta.accept(false))
                .bounds(width / 2 + 5, height / 6 + 96, 150, 20).build());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.drawCenteredString(font, title, width / 2, 70, 0xFFFFFF);
        g.drawCenteredString(font, url, width / 2, 90, 0xFFFFFF);
    }

    @Override
    public void onClose() { resposta.accept(false); }
}
