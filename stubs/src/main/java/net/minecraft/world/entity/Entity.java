// Stand-in for Minecraft's Entity: position, rotation, type and level of a thing in the world.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType<?> tipo;
    private Level nivel;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 movimento = Vec3.ZERO;
    private Component nomePersonalizado;
    // The boolean state fields; OverlayTesteSpawn probes them by reflection.
    private boolean removido;
    private boolean semGravidade;
    private boolean noChao;
    private boolean nadando;
    private boolean wasTouchingWater;

    public int tickCount;
    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    public float yRotO, xRotO;

    public Entity(EntityType<?> tipo, Level nivel) {
        this.tipo = tipo;
        this.nivel = nivel;
    }

    public EntityType<?> getType() { return tipo; }
    public Level level() { return nivel; }
    public void definirNivel(Level nivel) { this.nivel = nivel; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return Mth.floor(x); }
    public int getBlockZ() { return Mth.floor(z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Vec3 position() { return new Vec3(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        // Any source fluid at the block position sets the flag, and only when the position
        // changes. Minecraft's wasTouchingWater is refreshed each tick from water, flowing too,
        // overlapping the bounding box.
        if (nivel != null) wasTouchingWater = nivel.getBlockState(blockPosition()).getFluidState().isSource();
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = this.yRot;
        xRotO = this.xRot;
    }

    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    /**
     * Clamps to -90..90, which Minecraft's setXRot does not do; there the clamp is in moveTo and
     * turn.
     */
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot, -90.0F, 90.0F); }

    /** Unit vector of where the entity looks. */
    public Vec3 getLookAngle() {
        double rY = Math.toRadians(-yRot), rX = Math.toRadians(-xRot);
        double h = Math.cos(rX);
        return new Vec3(Math.sin(rY) * h, Math.sin(rX), Math.cos(rY) * h);
    }

    public float getBbWidth() { return tipo.getWidth(); }
    public float getBbHeight() { return tipo.getHeight(); }

    public AABB getBoundingBox() {
        double m = getBbWidth() / 2.0;
        return new AABB(x - m, y, z - m, x + m, y + getBbHeight(), z + m);
    }

    public void setDeltaMovement(Vec3 v) { movimento = v; }
    public void setNoGravity(boolean v) { semGravidade = v; }
    public void setOnGround(boolean v) { noChao = v; }
    public void setSwimming(boolean v) { nadando = v; }
    public boolean isInWater() { return wasTouchingWater; }

    public boolean hasCustomName() { return nomePersonalizado != null; }
    public Component getName() { return hasCustomName() ? nomePersonalizado : tipo.getDescription(); }
    public Component getDisplayName() { return getName(); }

    public boolean isAlive() { return !removido; }

    /** Removes the entity from its level. */
    public void discard() {
        removido = true;
        if (nivel != null) nivel.removerEntidade(this);
    }

    /** One game tick: keeps the previous position and rotation for interpolation. */
    public void tick() {
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
    }
}
