// Stand-in for Minecraft's GuiGraphics: draws nothing, but records the text, tooltips and entities
// it is asked to draw, with their place on the screen, so the host can print them.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** A piece of text as drawn: its text and its box on the screen. */
    public record Texto(String texto, int x, int y, int largura) {
        public boolean contem(int mx, int my) {
            return mx >= x && mx < x + largura && my >= y && my < y + 9;
        }
    }

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    public final List<Texto> textos = new ArrayList<>();
    public final List<String> dicas = new ArrayList<>();
    public final List<LivingEntity> entidades = new ArrayList<>();
    public final List<Texto> itens = new ArrayList<>();
    public final List<Texto> imagens = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, int mouseX, int mouseY) {
        this.minecraft = minecraft;
    }

    public PoseStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int cor) {
    }

    /**
     * The colour is ignored, unlike Minecraft, which tints what is drawn after this call.
     */
    public void setColor(float r, float g, float b, float a) {
    }

    /**
     * Nothing is clipped, so text drawn outside this box is still recorded, unlike Minecraft,
     * where the scissor hides it.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
    }

    public void disableScissor() {
    }

    /** Textures are recorded by id, in the box they are drawn in. */
    public void blit(ResourceLocation textura, int x, int y, float u, float v, int largura, int altura, int texLargura, int texAltura) {
        imagens.add(new Texto(textura.toString(), pose.x(x), pose.y(y), largura));
    }

    /**
     * uLargura and vAltura are ignored here, unlike Minecraft, which uses them as the size of the
     * texture region stretched over the box.
     */
    public void blit(ResourceLocation textura, int x, int y, int largura, int altura, float u, float v, int uLargura, int vAltura,
            int texLargura, int texAltura) {
        blit(textura, x, y, u, v, largura, altura, texLargura, texAltura);
    }

    /** Items are recorded by id, in the 16 px box they are drawn in. */
    public void renderItem(ItemStack pilha, int x, int y) {
        if (!pilha.isEmpty()) itens.add(new Texto(BuiltInRegistries.ITEM.getKey(pilha.getItem()).toString(), pose.x(x), pose.y(y), 16));
    }

    public int drawString(Font fonte, String texto, int x, int y, int cor, boolean sombra) {
        if (texto == null) return x;
        String limpo = Font.semCodigos(texto);
        if (!limpo.isBlank()) textos.add(new Texto(limpo, pose.x(x), pose.y(y), fonte.width(limpo)));
        return x + fonte.width(limpo);
    }

    public int drawString(Font fonte, String texto, int x, int y, int cor) { return drawString(fonte, texto, x, y, cor, true); }

    public int drawString(Font fonte, Component texto, int x, int y, int cor, boolean sombra) {
        return drawString(fonte, texto.getString(), x, y, cor, sombra);
    }

    public int drawString(Font fonte, Component texto, int x, int y, int cor) { return drawString(fonte, texto.getString(), x, y, cor, true); }

    public int drawString(Font fonte, FormattedCharSequence texto, int x, int y, int cor, boolean sombra) {
        return drawString(fonte, texto.texto(), x, y, cor, sombra);
    }

    public int drawString(Font fonte, FormattedCharSequence texto, int x, int y, int cor) {
        return drawString(fonte, texto.texto(), x, y, cor, true);
    }

    public void drawCenteredString(Font fonte, String texto, int x, int y, int cor) {
        drawString(fonte, texto, x - fonte.width(texto) / 2, y, cor, true);
    }

    public void drawCenteredString(Font fonte, Component texto, int x, int y, int cor) {
        drawCenteredString(fonte, texto.getString(), x, y, cor);
    }

    public void renderTooltip(Font fonte, Component texto, int x, int y) {
        dicas.add(Font.semCodigos(texto.getString()));
    }

    public void renderComponentTooltip(Font fonte, List<Component> linhas, int x, int y) {
        linhas.forEach(l -> dicas.add(Font.semCodigos(l.getString())));
    }

    public void renderTooltip(Font fonte, List<FormattedCharSequence> linhas, int x, int y) {
        linhas.forEach(l -> dicas.add(Font.semCodigos(l.texto())));
    }
}
