/*
 * Feeds results to ClienteIaDiagnostico.gerarDiagnosticoLocal and compares each output with
 * I18n.get of the expected key and arguments. In the gate cases, the first position holding 1
 * chooses the message, in this order: gamerule, peaceful, biome, mob cap, floor, light, space,
 * waiting. A 3 in the eighth position also gives waiting. A null result, null gates or a
 * seven-entry list all give generic, and so do eight gates at 2 with nothing spawned. When
 * something spawned, the success message takes the count and the 12 from the constructor.
 */
package com.zalvinor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalvinor.GerenciadorTesteSpawn.DadosMobCap;
import com.zalvinor.GerenciadorTesteSpawn.DadosResultado;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** The offline diagnosis: which message each result gets, with its arguments. */
class DiagnosticoLocalTest {
    private static final String DIAG = "gui.zalvinor.ai.diag.";
    /**
     * Its 72 and 70 become the two arguments of the mob_cap message.
     */
    private static final DadosMobCap CAP = new DadosMobCap(MobCategory.MONSTER, 72, 70, Map.of());

    private static DadosResultado resultado(EntityType<?> tipo, int gerados, List<Integer> portas, List<String> falhas, DadosMobCap cap) {
        // The two flags are true exactly when something spawned.
        return new DadosResultado(tipo, "Mob", 12, gerados > 0, gerados > 0, gerados, 5,
                falhas, List.of(), List.of(), portas, cap);
    }

    /** A zombie that spawned nothing, with these gate states. */
    private static DadosResultado portas(Integer... portas) {
        return resultado(EntityType.ZOMBIE, 0, List.of(portas), List.of(), null);
    }

    private static Arguments caso(DadosResultado resultado, String chave, Object... args) {
        // args stays a single element, so JUnit hands it whole to the Object[] parameter instead
        // of spreading it.
        return Arguments.of(resultado, DIAG + chave, args);
    }

    static Stream<Arguments> casos() {
        // The sixth gate holds 1 here, so the light message is chosen. Whether it is the monster
        // or the creature variant depends on the type and the failure keys.
        List<Integer> luz = List.of(2, 2, 2, 2, 2, 1, 0, 0);
        return Stream.of(
                caso(resultado(EntityType.ZOMBIE, 1, List.of(2, 2, 2, 2, 2, 2, 2, 2), List.of(), null), "success_singular", 1, 12),
                caso(resultado(EntityType.ZOMBIE, 3, List.of(2, 2, 2, 2, 2, 2, 2, 2), List.of(), null), "success_plural", 3, 12),
                caso(null, "generic"),
                caso(resultado(EntityType.ZOMBIE, 0, null, List.of(), null), "generic"),
                caso(portas(2, 2, 2, 2, 2, 2, 3), "generic"),
                caso(portas(1, 0, 0, 0, 0, 0, 0, 0), "gamerule"),
                caso(portas(2, 1, 0, 0, 0, 0, 0, 0), "peaceful"),
                caso(portas(2, 2, 1, 0, 0, 0, 0, 0), "biome"),
                caso(resultado(EntityType.ZOMBIE, 0, List.of(2, 2, 2, 1, 0, 0, 0, 0), List.of(), CAP), "mob_cap", 72, 70),
                caso(portas(2, 2, 2, 1, 0, 0, 0, 0), "mob_cap_generic"),
                caso(portas(2, 2, 2, 2, 1, 0, 0, 0), "floor"),
                caso(resultado(EntityType.ZOMBIE, 0, luz, List.of(), null), "light_monster"),
                caso(resultado(EntityType.COW, 0, luz, List.of("gui.zalvinor.fail.not_enough_light"), null), "light_creature"),
                caso(resultado(EntityType.COW, 0, luz, List.of("gui.zalvinor.fail.floor", "gui.zalvinor.fail.too_much_light"), null), "light_monster"),
                caso(portas(2, 2, 2, 2, 2, 2, 1, 0), "space"),
                caso(portas(2, 2, 2, 2, 2, 2, 2, 3), "waiting"),
                caso(portas(2, 2, 2, 2, 2, 2, 2, 1), "waiting"),
                caso(portas(2, 2, 2, 2, 2, 2, 2, 2), "generic"));
    }

    /**
     * The expected key becomes each case's display name.
     */
    @ParameterizedTest(name = "{1}")
    @MethodSource("casos")
    void mensagemDeCadaResultado(DadosResultado resultado, String chave, Object[] args) {
        // Both sides go through I18n, so the test compares the final text and not only the key.
        assertEquals(I18n.get(chave, args), ClienteIaDiagnostico.gerarDiagnosticoLocal(resultado));
    }
}
