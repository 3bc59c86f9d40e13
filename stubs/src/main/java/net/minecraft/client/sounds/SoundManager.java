// Stand-in for Minecraft's SoundManager: sounds are passed to the host instead of played.
package net.minecraft.client.sounds;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance som) {
        Minecraft.relatar(String.format(Locale.ROOT, "som: %s (volume %.2f, tom %.2f)", som.getLocation(), som.getVolume(), som.getPitch()));
    }
}
