// Stand-in for Minecraft's CreativeModeTab: a creative inventory tab and its icon.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTab {
    static {
        BuiltInRegistries.CREATIVE_MODE_TAB.registrar(ResourceLocation.withDefaultNamespace("spawn_eggs"),
                new CreativeModeTab(Items.SPAWNER));
    }

    private final Item icone;

    public CreativeModeTab(Item icone) {
        this.icone = icone;
    }

    public ItemStack getIconItem() { return new ItemStack(icone); }

    /** Loads the class, and so fills the registry. */
    public static void bootstrap() {
    }
}
