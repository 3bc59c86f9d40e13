// Part of the stand-in for Minecraft: the small fixed world the host runs. Flat overworld, nether
// and end terrain, the biomes placed by position with their spawn settings and tags, a few
// structures (the pillager outpost and the monument override monster spawns) and one glowstone
// lamp that gives block light. Vanilla names for these entries are in the stand-in's language
// tables.
package net.minecraft.world.level.levelgen;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSpawnOverride;
import net.neoforged.neoforge.common.Tags;

/**
 * Fills the biome and structure registries in its static block, whose order matters, and answers
 * block and biome queries for the three dimensions. terreno() picks the Terreno to use and gives
 * the overworld's for any key other than the nether and the end. Each block and biome comes from
 * its coordinates alone.
 */
public final class MundoPlano {
    public static final ResourceKey<Biome> PLAINS = bioma("plains");
    public static final ResourceKey<Biome> DESERT = bioma("desert");
    public static final ResourceKey<Biome> OCEAN = bioma("ocean");
    public static final ResourceKey<Biome> DEEP_OCEAN = bioma("deep_ocean");
    public static final ResourceKey<Biome> LUSH_CAVES = bioma("lush_caves");
    public static final ResourceKey<Biome> NETHER_WASTES = bioma("nether_wastes");
    public static final ResourceKey<Biome> THE_END = bioma("the_end");

    public static final Registry<Biome> BIOMAS = new Registry<>(Registries.BIOME);
    public static final Registry<Structure> ESTRUTURAS = new Registry<>(Registries.STRUCTURE);

    /** A structure placed at a fixed position of a dimension. */
    public record EstruturaColocada(ResourceKey<Level> dimensao, ResourceLocation id, BlockPos pos) {
    }

    public static final List<EstruturaColocada> ESTRUTURAS_COLOCADAS = List.of(
            new EstruturaColocada(Level.OVERWORLD, id("pillager_outpost"), new BlockPos(160, 64, -160)),
            new EstruturaColocada(Level.OVERWORLD, id("village_plains"), new BlockPos(-100, 64, 120)),
            new EstruturaColocada(Level.OVERWORLD, id("village_desert"), new BlockPos(400, 64, 40)),
            new EstruturaColocada(Level.OVERWORLD, id("monument"), new BlockPos(-1000, 46, 0)),
            new EstruturaColocada(Level.NETHER, id("bastion_remnant"), new BlockPos(60, 41, 60)));

    /** The overworld's lamp, the world's only block light. */
    public static final BlockPos LAMPADA = new BlockPos(24, 64, 24);

    static {
        Holder.Reference<Biome> plains = BIOMAS.registrar(PLAINS.location(), new Biome(new MobSpawnSettings.Builder()
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.ZOMBIE, 95, 4, 4))
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.SKELETON, 100, 4, 4))
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.CREEPER, 100, 4, 4))
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.SPIDER, 100, 4, 4))
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.ENDERMAN, 10, 1, 4))
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.WITCH, 5, 1, 1))
                .addSpawn(MobCategory.CREATURE, new SpawnerData(EntityType.COW, 8, 4, 4))
                .addSpawn(MobCategory.CREATURE, new SpawnerData(EntityType.PIG, 10, 4, 4))
                .addSpawn(MobCategory.CREATURE, new SpawnerData(EntityType.SHEEP, 12, 4, 4))
                .addSpawn(MobCategory.CREATURE, new SpawnerData(EntityType.CHICKEN, 10, 4, 4))
                .addSpawn(MobCategory.CREATURE, new SpawnerData(EntityType.HORSE, 5, 2, 6))
                .addSpawn(MobCategory.AMBIENT, new SpawnerData(EntityType.BAT, 10, 8, 8))
                .build()));
        Holder.Reference<Biome> desert = BIOMAS.registrar(DESERT.location(), new Biome(new MobSpawnSettings.Builder()
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.HUSK, 80, 4, 4))
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.ZOMBIE, 19, 4, 4))
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.SKELETON, 100, 4, 4))
                .addSpawn(MobCategory.CREATURE, new SpawnerData(EntityType.RABBIT, 4, 2, 3))
                .addSpawn(MobCategory.AMBIENT, new SpawnerData(EntityType.BAT, 10, 8, 8))
                .build()));
        // Ocean and deep ocean share this one spawn list, so a change here reaches both.
        MobSpawnSettings oceano = new MobSpawnSettings.Builder()
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.DROWNED, 5, 1, 1))
                .addSpawn(MobCategory.WATER_CREATURE, new SpawnerData(EntityType.SQUID, 1, 1, 4))
                .addSpawn(MobCategory.WATER_AMBIENT, new SpawnerData(EntityType.COD, 10, 3, 6))
                .addSpawn(MobCategory.WATER_AMBIENT, new SpawnerData(EntityType.PUFFERFISH, 5, 1, 3))
                .addSpawn(MobCategory.WATER_AMBIENT, new SpawnerData(EntityType.TROPICAL_FISH, 25, 8, 8))
                .build();
        BIOMAS.registrar(OCEAN.location(), new Biome(oceano)).comTag(BiomeTags.IS_OCEAN);
        BIOMAS.registrar(DEEP_OCEAN.location(), new Biome(oceano)).comTag(BiomeTags.IS_OCEAN).comTag(BiomeTags.IS_DEEP_OCEAN);
        BIOMAS.registrar(LUSH_CAVES.location(), new Biome(new MobSpawnSettings.Builder()
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.ZOMBIE, 95, 4, 4))
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.SKELETON, 100, 4, 4))
                .addSpawn(MobCategory.UNDERGROUND_WATER_CREATURE, new SpawnerData(EntityType.AXOLOTL, 10, 4, 6))
                .addSpawn(MobCategory.AMBIENT, new SpawnerData(EntityType.BAT, 10, 8, 8))
                .build())).comTag(Tags.Biomes.IS_CAVE).comTag(Tags.Biomes.IS_UNDERGROUND);
        Holder.Reference<Biome> nether = BIOMAS.registrar(NETHER_WASTES.location(), new Biome(new MobSpawnSettings.Builder()
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.GHAST, 50, 4, 4))
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.ZOMBIFIED_PIGLIN, 100, 4, 4))
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.ENDERMAN, 1, 4, 4))
                .build())).comTag(BiomeTags.IS_NETHER);
        BIOMAS.registrar(THE_END.location(), new Biome(new MobSpawnSettings.Builder()
                .addSpawn(MobCategory.MONSTER, new SpawnerData(EntityType.ENDERMAN, 10, 4, 4))
                .build())).comTag(BiomeTags.IS_END);

        ESTRUTURAS.registrar(id("pillager_outpost"), new Structure(HolderSet.direct(plains, desert),
                Map.of(MobCategory.MONSTER, new StructureSpawnOverride(WeightedRandomList.create(
                        new SpawnerData(EntityType.PILLAGER, 1, 1, 1))))));
        ESTRUTURAS.registrar(id("village_plains"), new Structure(HolderSet.direct(plains), Map.of()));
        ESTRUTURAS.registrar(id("village_desert"), new Structure(HolderSet.direct(desert), Map.of()));
        // Deep ocean's holder is looked up here rather than kept in a local, so deep ocean must
        // already be registered above.
        ESTRUTURAS.registrar(id("monument"), new Structure(HolderSet.direct(BIOMAS.getHolder(DEEP_OCEAN).get()),
                Map.of(MobCategory.MONSTER, new StructureSpawnOverride(WeightedRandomList.create(
                        new SpawnerData(EntityType.GUARDIAN, 1, 2, 4))))));
        ESTRUTURAS.registrar(id("bastion_remnant"), new Structure(HolderSet.direct(nether), Map.of()));
    }

    private MundoPlano() {
    }

    private static ResourceLocation id(String caminho) {
        return ResourceLocation.withDefaultNamespace(caminho);
    }

    private static ResourceKey<Biome> bioma(String caminho) {
        return ResourceKey.create(Registries.BIOME, id(caminho));
    }

    /** The terrain of one dimension: its blocks, biomes and build limits. */
    public interface Terreno {
        int minY();

        int maxY();

        /** No block of the terrain stands above this height. */
        int topoMaximo();

        boolean temCeu();

        BlockPos pontoInicial();

        BlockState bloco(int x, int y, int z);

        ResourceKey<Biome> bioma(int x, int y, int z);
    }

    public static Terreno terreno(ResourceKey<Level> dimensao) {
        if (dimensao == Level.NETHER) return NETHER;
        if (dimensao == Level.END) return FIM;
        return SUPERFICIE;
    }

    /** The cave lies more than 128 blocks from the world spawn, out of the spawner's reach there. */
    private static boolean naCaverna(int x, int z) {
        return x >= -64 && x < 64 && z >= 200 && z < 328;
    }

    private static final Terreno SUPERFICIE = new Terreno() {
        public int minY() { return -64; }
        public int maxY() { return 320; }
        // 64 rather than 63, because the lamp at y 64 is the one block over the grass.
        public int topoMaximo() { return 64; }
        public boolean temCeu() { return true; }
        public BlockPos pontoInicial() { return new BlockPos(0, 64, 0); }

        public BlockState bloco(int x, int y, int z) {
            if (y < -64) return Blocks.AIR.defaultBlockState();
            if (y == -64) return Blocks.BEDROCK.defaultBlockState();
            if (x == LAMPADA.getX() && y == LAMPADA.getY() && z == LAMPADA.getZ()) return Blocks.GLOWSTONE.defaultBlockState();
            // West of x -256 lies the sea: stone up to 44, sand at 45 and water from 46 to 62, so
            // the monument at y 46 sits on that sand.
            if (x < -256) {
                if (y <= 44) return Blocks.STONE.defaultBlockState();
                if (y == 45) return Blocks.SAND.defaultBlockState();
                return (y < 63 ? Blocks.WATER : Blocks.AIR).defaultBlockState();
            }
            // The lamp and the sea are settled above, since everything else over 63 is air. A
            // column at x 0, z 0 gives grass at 63, dirt at 61 and 62, stone down to -63 and
            // bedrock at -64.
            if (y > 63) return Blocks.AIR.defaultBlockState();
            if (naCaverna(x, z) && y >= 30 && y <= 33) return Blocks.AIR.defaultBlockState();
            if (x >= 256) return (y >= 60 ? Blocks.SAND : Blocks.STONE).defaultBlockState();
            if (y == 63) return Blocks.GRASS_BLOCK.defaultBlockState();
            return (y >= 61 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
        }

        public ResourceKey<Biome> bioma(int x, int y, int z) {
            if (naCaverna(x, z) && y < 50) return LUSH_CAVES;
            if (x < -768) return DEEP_OCEAN;
            if (x < -256) return OCEAN;
            return x >= 256 ? DESERT : PLAINS;
        }
    };

    private static final Terreno NETHER = new Terreno() {
        public int minY() { return 0; }
        public int maxY() { return 256; }
        public int topoMaximo() { return 127; }
        public boolean temCeu() { return false; }
        // This is the first air above the netherrack floor, which tops out at 40.
        public BlockPos pontoInicial() { return new BlockPos(0, 41, 0); }

        public BlockState bloco(int x, int y, int z) {
            if (y < 0 || y > 127) return Blocks.AIR.defaultBlockState();
            if (y == 0 || y == 127) return Blocks.BEDROCK.defaultBlockState();
            return (y <= 40 ? Blocks.NETHERRACK : Blocks.AIR).defaultBlockState();
        }

        public ResourceKey<Biome> bioma(int x, int y, int z) { return NETHER_WASTES; }
    };

    private static final Terreno FIM = new Terreno() {
        public int minY() { return 0; }
        public int maxY() { return 256; }
        public int topoMaximo() { return 48; }
        public boolean temCeu() { return false; }
        // This is one block above the island's top layer at 48.
        public BlockPos pontoInicial() { return new BlockPos(100, 49, 0); }

        public BlockState bloco(int x, int y, int z) {
            boolean ilha = Math.abs(x) <= 150 && Math.abs(z) <= 150 && y >= 1 && y <= 48;
            return (ilha ? Blocks.END_STONE : Blocks.AIR).defaultBlockState();
        }

        public ResourceKey<Biome> bioma(int x, int y, int z) { return THE_END; }
    };
}
