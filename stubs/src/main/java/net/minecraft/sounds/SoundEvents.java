// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * These three are Holder.direct and unregistered here, whereas Minecraft's are references into
     * BuiltInRegistries.SOUND_EVENT; none of the plain SoundEvent constants below is registered
     * either.
     */
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(criar("ui.button.click"));
    public static final Holder<SoundEvent> NOTE_BLOCK_HAT = Holder.direct(criar("block.note_block.hat"));
    public static final Holder<SoundEvent> NOTE_BLOCK_CHIME = Holder.direct(criar("block.note_block.chime"));
    public static final SoundEvent ITEM_PICKUP = criar("entity.item.pickup");
    public static final SoundEvent ITEM_BREAK = criar("entity.item.break");
    public static final SoundEvent AMETHYST_BLOCK_HIT = criar("block.amethyst_block.hit");
    public static final SoundEvent WOOD_PLACE = criar("block.wood.place");
    public static final SoundEvent BUNDLE_INSERT = criar("item.bundle.insert");
    public static final SoundEvent VILLAGER_NO = criar("entity.villager.no");
    public static final SoundEvent CHEST_LOCKED = criar("block.chest.locked");
    public static final SoundEvent ENDERMAN_TELEPORT = criar("entity.enderman.teleport");
    public static final SoundEvent EVOKER_CAST_SPELL = criar("entity.evoker.cast_spell");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = criar("entity.experience_orb.pickup");
    public static final SoundEvent IRON_DOOR_OPEN = criar("block.iron_door.open");
    public static final SoundEvent BREWING_STAND_BREW = criar("block.brewing_stand.brew");
    public static final SoundEvent PORTAL_TRAVEL = criar("block.portal.travel");

    private static SoundEvent criar(String nome) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(nome));
    }
}
