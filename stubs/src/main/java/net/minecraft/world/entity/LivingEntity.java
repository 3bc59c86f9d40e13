// Stand-in for Minecraft's LivingEntity: body and head rotation, animation state, air and effects.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float yBodyRot, yBodyRotO;
    public float yHeadRot, yHeadRotO;
    public int hurtTime;
    public int deathTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private int ar = 300;
    private final Map<Holder<MobEffect>, MobEffectInstance> efeitos = new LinkedHashMap<>();

    public LivingEntity(EntityType<?> tipo, Level nivel) {
        super(tipo, nivel);
    }

    public boolean canBreatheUnderwater() {
        MobCategory c = getType().getCategory();
        return c == MobCategory.WATER_CREATURE || c == MobCategory.WATER_AMBIENT || c == MobCategory.UNDERGROUND_WATER_CREATURE;
    }

    public int getMaxAirSupply() { return 300; }
    public void setAirSupply(int ar) { this.ar = ar; }

    /**
     * Always returns true and replaces any instance already held for that effect, unlike
     * Minecraft, which can refuse an effect and merges a new instance into an active one.
     */
    public boolean addEffect(MobEffectInstance efeito) {
        efeitos.put(efeito.getEffect(), efeito);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> efeito) { return efeitos.containsKey(efeito); }

    public MobEffectInstance getEffect(Holder<MobEffect> efeito) { return efeitos.get(efeito); }

    public java.util.Collection<MobEffectInstance> getActiveEffects() { return efeitos.values(); }

    /** The client's copy takes the effects the server's entity has. */
    public void copiarEfeitos(LivingEntity origem) {
        efeitos.clear();
        efeitos.putAll(origem.efeitos);
    }

    public boolean removeEffect(Holder<MobEffect> efeito) { return efeitos.remove(efeito) != null; }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        efeitos.values().removeIf(MobEffectInstance::contarTick);
    }
}
