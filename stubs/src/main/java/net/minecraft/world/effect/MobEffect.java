// Stand-in for Minecraft's MobEffect.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;

public class MobEffect {
    private final String id;

    public MobEffect(String id) {
        this.id = id;
    }

    /**
     * The namespace is fixed to minecraft, where the game takes it from the registry key.
     */
    public String getDescriptionId() { return "effect.minecraft." + id; }

    public Component getDisplayName() { return Component.translatable(getDescriptionId()); }
}
