// Stand-in for Minecraft's SoundEvent.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation local;

    private SoundEvent(ResourceLocation local) {
        this.local = local;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation local) { return new SoundEvent(local); }

    public ResourceLocation getLocation() { return local; }
}
