// Stand-in for Minecraft's TropicalFish: its pattern is its variant.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.VariantHolder;
import net.minecraft.world.level.Level;

public class TropicalFish extends AbstractFish implements VariantHolder<TropicalFish.Pattern> {
    public enum Pattern { KOB, SUNSTREAK, SNOOPER, DASHER, BRINELY, SPOTTY, FLOPPER, STRIPEY, GLITTER, BLOCKFISH, BETTY, CLAYFISH }

    /**
     * Only the pattern is kept, where the game's fish also carry two colours.
     */
    private Pattern padrao = Pattern.KOB;

    public TropicalFish(EntityType<? extends TropicalFish> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public void setVariant(Pattern padrao) { this.padrao = padrao; }
    public Pattern getVariant() { return padrao; }
}
