// Stand-in for Minecraft's ClientboundGameEventPacket: a game event such as rain starting.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundGameEventPacket(Type tipo, float parametro) implements Packet<Object> {
    public record Type(int id) {
    }

    public static final Type STOP_RAINING = new Type(1);
    public static final Type START_RAINING = new Type(2);
    public static final Type RAIN_LEVEL_CHANGE = new Type(7);
    public static final Type THUNDER_LEVEL_CHANGE = new Type(8);
}
