/*
 * Declares the mod's single key binding, the menu-opening key, which defaults to H, uses the
 * in-game conflict context and sits under the mod's own key category.
 */
package com.zalvinor.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public class TeclasMod {
    public static final String CATEGORIA_TECLAS = "key.categories.zalvinor";
    public static final String TECLA_ABRIR_MENU = "key.zalvinor.abrir_menu";
    
    public static final KeyMapping TECLA_ABRIR_TELA = new KeyMapping(
            TECLA_ABRIR_MENU,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H, 
            CATEGORIA_TECLAS
    );
}
