// Stand-in for Minecraft's horse Variant: seven coat colours.
package net.minecraft.world.entity.animal.horse;

public enum Variant {
    WHITE, CREAMY, CHESTNUT, BROWN, BLACK, GRAY, DARK_BROWN;

    /** Out-of-range ids give the first variant. */
    public static Variant byId(int id) { return id >= 0 && id < values().length ? values()[id] : WHITE; }
}
