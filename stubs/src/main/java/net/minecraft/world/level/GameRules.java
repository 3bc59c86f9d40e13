// Stand-in for Minecraft's GameRules: the boolean rules the mod reads and sets.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_DOMOBSPAWNING = new Key<>("doMobSpawning");
    public static final Key<BooleanValue> RULE_DAYLIGHT = new Key<>("doDaylightCycle");
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = new Key<>("doWeatherCycle");

    public record Key<T>(String getId) {
    }

    public static class BooleanValue {
        private boolean valor = true;

        public boolean get() { return valor; }

        /**
         * The server is not used, so no change callback runs, unlike the game's set.
         */
        public void set(boolean valor, MinecraftServer servidor) { this.valor = valor; }
    }

    private final Map<Key<BooleanValue>, BooleanValue> regras = new LinkedHashMap<>();

    public BooleanValue getRule(Key<BooleanValue> chave) {
        return regras.computeIfAbsent(chave, k -> new BooleanValue());
    }

    public boolean getBoolean(Key<BooleanValue> chave) { return getRule(chave).get(); }

    /** The stand-in's lookup by the rule's name, as the /gamerule command does. */
    public Key<BooleanValue> chavePorNome(String nome) {
        for (Key<BooleanValue> k : new Key[]{RULE_DOMOBSPAWNING, RULE_DAYLIGHT, RULE_WEATHER_CYCLE}) {
            if (k.getId().equals(nome)) return k;
        }
        return null;
    }
}
