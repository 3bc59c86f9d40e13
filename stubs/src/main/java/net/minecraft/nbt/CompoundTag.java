// Stand-in for Minecraft's CompoundTag: only named, in a finalizeSpawn signature the mod looks up.
package net.minecraft.nbt;

public class CompoundTag {
}
