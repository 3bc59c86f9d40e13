/*
 * Draws a slowly spinning 3D model of the mob under spawn test in the lower middle of the screen,
 * after the chat layer renders, only while a test runs and no screen is open. One entity per type
 * is created once, cached and then mutated every frame: variant cycling, motion cleared, water
 * state forced for aquatic mobs, rotations set. Size and orientation tweaks come from the entity
 * class and from words in its id path, class name or shown name, and renderizarMob3DGirando
 * applies the final rotation and draws through the inventory entity renderer.
 */
package com.zalvinor.client;

import com.zalvinor.GerenciadorTesteSpawn;
import com.mojang.math.Axis;

import java.lang.reflect.Field;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.AbstractFish;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.WaterAnimal;
import net.minecraft.world.entity.animal.frog.Tadpole;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class OverlayTesteSpawn {
    
    /**
     * computeIfAbsent records nothing when the function returns null, so a type that does not
     * create a LivingEntity is created again each frame and skipped.
     */
    private static final Map<EntityType<?>, LivingEntity> CACHE_ENTIDADES = new HashMap<>();

    /**
     * NFD splits accented letters into base letter plus combining mark, the marks are removed and
     * the text lowercased, so "Dragão" becomes "dragao"; null gives "".
     */
    private static String removerAcentos(String texto) {
        if (texto == null) return "";
        String normalizado = Normalizer.normalize(texto, Normalizer.Form.NFD);
        return normalizado.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    @SubscribeEvent
    public static void renderizarOverlay(RenderGuiLayerEvent.Post event) {
        if (!VanillaGuiLayers.CHAT.equals(event.getName())) return;
        if (!GerenciadorTesteSpawn.isTesteEmAndamento()) return;
        
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || mc.screen != null) return;

        EntityType<?> tipo = GerenciadorTesteSpawn.getTipoMobAtual();
        if (tipo == null) return;

        GuiGraphics desenhista = event.getGuiGraphics();
        int larguraTela = mc.getWindow().getGuiScaledWidth();
        int alturaTela = mc.getWindow().getGuiScaledHeight();

        LivingEntity entidadeViva = CACHE_ENTIDADES.computeIfAbsent(tipo, t -> {
            Entity ent = t.create(mc.level);
            return ent instanceof LivingEntity viva ? viva : null;
        });
        if (entidadeViva == null) return;

        int totalVar = TelaVerificadorSpawn.calcularTotalVariantes(entidadeViva);
        if (totalVar > 1) {
            // A new variant every 60 ticks: with 3 variants, tickCount 130 gives 130 / 60 = 2, so
            // variant 2.
            int varianteAtual = (mc.player.tickCount / 60) % totalVar;
            TelaVerificadorSpawn.aplicarVarianteNoMob(entidadeViva, varianteAtual);
        }

        boolean isAquatico = entidadeViva instanceof WaterAnimal || entidadeViva instanceof AbstractFish ||
                               entidadeViva.canBreatheUnderwater() || entidadeViva.getType().getCategory() == MobCategory.WATER_CREATURE ||
                               entidadeViva.getType().getCategory() == MobCategory.WATER_AMBIENT || entidadeViva.getType().getCategory() == MobCategory.UNDERGROUND_WATER_CREATURE;
        
        // Frozen in place: no gravity or motion, hurt and death timers cleared, and the walk
        // animation stopped so the legs stay still.
        entidadeViva.setNoGravity(true);
        entidadeViva.hurtTime = 0;
        entidadeViva.deathTime = 0;
        entidadeViva.setDeltaMovement(Vec3.ZERO);

        entidadeViva.walkAnimation.setSpeed(0);
        entidadeViva.walkAnimation.update(0, 0);

        if (isAquatico) {
            entidadeViva.setOnGround(false);
            entidadeViva.setSwimming(true);
            entidadeViva.setAirSupply(entidadeViva.getMaxAirSupply());
            
            if (!entidadeViva.isInWater()) {
                // Procura por reflexão o campo booleano que faz a entidade se considerar dentro da água
                try {
                    // Each boolean field is set to true and kept only if it makes isInWater report
                    // true. Otherwise it gets its own value back and the next one is tried.
                    for (Field campo : Entity.class.getDeclaredFields()) {
                        if (campo.getType() == boolean.class) {
                            campo.setAccessible(true);
                            boolean valorOriginal = campo.getBoolean(entidadeViva);
                            campo.setBoolean(entidadeViva, true);
                            if (entidadeViva.isInWater()) break;
                            campo.setBoolean(entidadeViva, valorOriginal);
                        }
                    }
                } catch (Throwable ignored) {}
            }
        } else {
            entidadeViva.setOnGround(true);
            entidadeViva.setSwimming(false);
        }

        if (entidadeViva instanceof AbstractFish peixe) {
            peixe.setFromBucket(true);
        }

        String idPath = BuiltInRegistries.ENTITY_TYPE.getKey(entidadeViva.getType()).getPath().toLowerCase(Locale.ROOT);
        String className = entidadeViva.getClass().getName().toLowerCase(Locale.ROOT);
        String nomeFormatado = removerAcentos(GerenciadorTesteSpawn.getNomeMobAtual());
        
        // Matching the accent-free shown name as well as the id path lets both the Portuguese and
        // English words count.
        boolean isCaranguejo = idPath.contains("caranguejo") || idPath.contains("crab") || nomeFormatado.contains("caranguejo");
        boolean isRaia = idPath.contains("raia") || idPath.contains("ray") || nomeFormatado.contains("raia");
        
        boolean isDragon = idPath.contains("dragon") || idPath.contains("dragao") || className.contains("dragon");
        boolean isEnderDragon = entidadeViva instanceof EnderDragon;
        boolean isIceAndFireDragon = isDragon && !isEnderDragon;
        
        // Box sides are floored at 0.4 so very small mobs do not get an oversized scale.
        float altura = Math.max(0.4f, entidadeViva.getBbHeight());
        float largura = Math.max(0.4f, entidadeViva.getBbWidth());
        
        float fatorVisual = 1.0f;
        if (entidadeViva instanceof Squid || entidadeViva instanceof Ghast) fatorVisual = 1.35f; 
        else if (entidadeViva instanceof AbstractFish) fatorVisual = 1.2f; 

        // Fits the model into about 22 units high and 26 wide: height 1.8, width 0.6, factor 1
        // gives min(12.2, 43.3) = 12.2. Squid, ghast and fish factors draw them smaller than their
        // box suggests.
        float escalaBase = Math.min(22.0f / (altura * fatorVisual), 26.0f / (largura * fatorVisual));
        float escala = escalaBase;
        
        if (isEnderDragon || entidadeViva instanceof WitherBoss) escala *= 2.0f;
        else if (isIceAndFireDragon) escala *= 1.75f;

        int ajusteY = 0;
        if (isEnderDragon) ajusteY = -12; 
        else if (isIceAndFireDragon) ajusteY = -14; 

        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // 2.8 degrees per tick, with the partial tick for smooth motion, so one full turn takes
        // about 129 ticks.
        float rotacaoYaw = (mc.player.tickCount + partialTick) * 2.8f % 360f;

        if (isEnderDragon && entidadeViva instanceof EnderDragon dragao) {
            // The dragon's parts are drawn from its 64-entry position history, whose first column
            // is yaw; filling it with the current yaw keeps the body turning with the model.
            for (int i = 0; i < 64; i++) dragao.positions[i][0] = rotacaoYaw; 
        }

        float rotacaoExtraY = isCaranguejo ? -90.0f : 0.0f;
        // Fish other than pufferfish, tadpoles and rays, when not in water, are rolled -90 degrees
        // about Z; crabs are turned -90 degrees about Y.
        boolean isPeixeDeitado = entidadeViva instanceof AbstractFish && !(entidadeViva instanceof Pufferfish) && !(entidadeViva instanceof Tadpole) && !isRaia && !entidadeViva.isInWater();
        float rotacaoExtraZ = isPeixeDeitado ? -90.0f : 0.0f;

        int mobX = larguraTela / 2; 
        int mobY = (alturaTela - 82) + ajusteY; 
        
        // Clips drawing to all but the bottom 70 units, while the feet sit 82 above the bottom,
        // with dragons raised a further 12 or 14.
        desenhista.enableScissor(0, 0, larguraTela, alturaTela - 70);
        renderizarMob3DGirando(desenhista, mobX, mobY, escala, rotacaoYaw, rotacaoExtraY, rotacaoExtraZ, entidadeViva);
        desenhista.disableScissor();
    }

    private static void renderizarMob3DGirando(GuiGraphics desenhista, int x, int y, float escala, float rotacaoYaw, float rotacaoExtraY, float rotacaoExtraZ, LivingEntity entidade) {
        // The half turn about Z puts the model right side up on the GUI's downward Y axis, and
        // 0.20943952 radians (12 degrees) tilts it; the crab and fish turns follow these.
        Quaternionf quaternionf = new Quaternionf().rotateZ((float) Math.PI);
        quaternionf.mul(new Quaternionf().rotateX(0.20943952f));
        
        if (rotacaoExtraY != 0.0f) {
            quaternionf.mul(Axis.YP.rotationDegrees(rotacaoExtraY));
        }
        if (rotacaoExtraZ != 0.0f) {
            quaternionf.mul(Axis.ZP.rotationDegrees(rotacaoExtraZ));
        }
        
        // Current and previous rotation fields get the same values so the renderer's interpolation
        // between them blends in nothing from an earlier frame.
        entidade.yBodyRot = rotacaoYaw;
        entidade.yBodyRotO = rotacaoYaw;
        entidade.setYRot(rotacaoYaw);
        entidade.yRotO = rotacaoYaw;
        entidade.setXRot(0.0f); 
        entidade.xRotO = 0.0f;
        entidade.yHeadRot = rotacaoYaw;
        entidade.yHeadRotO = rotacaoYaw;

        InventoryScreen.renderEntityInInventory(desenhista, x, y, escala, new Vector3f(), quaternionf, null, entidade);
    }
}
