// Stand-in for Minecraft's InventoryScreen: the entity preview is recorded on the GuiGraphics.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class InventoryScreen {
    public static void renderEntityInInventory(GuiGraphics g, float x, float y, float escala, Vector3f deslocamento,
            Quaternionf rotacao, Quaternionf rotacaoCamera, LivingEntity entidade) {
        g.entidades.add(entidade);
    }
}
