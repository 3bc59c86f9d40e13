// Stand-in for Minecraft's level data: time, weather, difficulty and game rules. One instance is
// shared by all levels of a world, as the game's derived level data is.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

public class LevelData {
    private long gameTime;
    private long dayTime;
    private boolean chovendo;
    private boolean trovejando;
    private int tempoLimpo;
    private int tempoChuva = 12000;
    private Difficulty dificuldade = Difficulty.NORMAL;
    private boolean dificuldadeTravada;
    private boolean permiteComandos = true;
    private final GameRules regras = new GameRules();

    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }
    public boolean isRaining() { return chovendo; }
    public void setRaining(boolean chovendo) { this.chovendo = chovendo; }
    public boolean isThundering() { return trovejando; }
    public void setThundering(boolean trovejando) { this.trovejando = trovejando; }
    public Difficulty getDifficulty() { return dificuldade; }
    public void setDifficulty(Difficulty dificuldade) { this.dificuldade = dificuldade; }
    public boolean isDifficultyLocked() { return dificuldadeTravada; }
    public boolean isAllowCommands() { return permiteComandos; }
    public void setAllowCommands(boolean permite) { this.permiteComandos = permite; }
    public GameRules getGameRules() { return regras; }

    public void setClearWeatherTime(int t) { tempoLimpo = t; }
    public void setRainTime(int t) { tempoChuva = t; }

    /**
     * One tick of the clock and, while the rules allow it, of the day cycle and the weather
     * cycle: when the current weather's time runs out, rain starts or stops.
     */
    public void avancar() {
        gameTime++;
        if (regras.getBoolean(GameRules.RULE_DAYLIGHT)) dayTime++;
        if (!regras.getBoolean(GameRules.RULE_WEATHER_CYCLE)) return;
        if (tempoLimpo > 0) {
            tempoLimpo--;
        } else if (--tempoChuva <= 0) {
            chovendo = !chovendo;
            if (!chovendo) trovejando = false;
            tempoChuva = chovendo ? 12000 : 24000;
        }
    }
}
