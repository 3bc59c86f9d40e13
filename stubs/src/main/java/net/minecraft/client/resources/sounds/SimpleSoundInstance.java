// Stand-in for Minecraft's SimpleSoundInstance: a sound with its volume and pitch.
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Keeps only location, volume and pitch, without the game's sound source, position and
 * attenuation.
 */
public record SimpleSoundInstance(ResourceLocation getLocation, float getVolume, float getPitch) implements SoundInstance {
    public static SimpleSoundInstance forUI(SoundEvent som, float pitch, float volume) {
        return new SimpleSoundInstance(som.getLocation(), volume, pitch);
    }

    public static SimpleSoundInstance forUI(SoundEvent som, float pitch) {
        return forUI(som, pitch, 0.25F);
    }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> som, float pitch) {
        return forUI(som.value(), pitch);
    }
}
