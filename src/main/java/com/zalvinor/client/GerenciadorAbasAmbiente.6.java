package com.zalvinor.client;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class GerenciadorAbasAmbiente {

    /**
     * Language tag the list was last built for. A different selected language triggers a rebuild.
     */
    private static String ultimoIdiomaEfeitos = "";
    private static boolean arrastandoBarraDescarte = false;
    private static int scrollDescarte = 0;
    private static String ultimoIdiomaDescarte = "";

    public record EntradaMobDescarte(ResourceLocation id, EntityType<?> tipo, String nomeExibicao, boolean isVanilla, String nomeMod) {}
    /**
     * Full cached registry list, plus the pinned favourites and the scrolling remainder that the
     * panel draws.
     */
    private static final List<EntradaMobDescarte> todosOsMobsDescarte = new ArrayList<>();
    private static final List<EntradaMobDescarte> mobsDescarteFavoritosFixados = new ArrayList<>();
    private static final List<EntradaMobDescarte> mobsDescarteRolaveis = new ArrayList<>();

    private static EditBox campoPesquisaDescarte;

    private static boolean arrastandoBarraEfeitos = false;
    private static int scrollEfeitos = 0;

    public record EntradaEfeito(ResourceLocation id, Holder<MobEffect> efeito, String nomeExibicao, boolean isVanilla, String nomeMod) {}
    private static final List<EntradaEfeito> efeitosFavoritosFixados = new ArrayList<>();
    private static final List<EntradaEfeito> efeitosRolaveis = new ArrayList<>();

    private static EditBox campoPesquisaEfeito;

    private static void renderizarPainelEfeitos(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;

        // A missing language manager is treated as an empty language tag.
        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";
        boolean idiomaMudou = !idiomaAtual.equals(ultimoIdiomaEfeitos);

        // The box is rebuilt when absent, when the language changes, or when the panel moved. Its
        // position is fixed at construction, so a moved panel needs a new box.
        if (campoPesquisaEfeito == null || idiomaMudou || (campoPesquisaEfeito.getX() != painelX + 8 || campoPesquisaEfeito.getY() != painelY + 22)) {
            // Text and focus are carried over, so a rebuild does not wipe the user's search
            // mid-typing.
            String txtAntigo = campoPesquisaEfeito != null ? campoPesquisaEfeito.getValue() : "";
            boolean focoAntigo = campoPesquisaEfeito != null && campoPesquisaEfeito.isFocused();
            campoPesquisaEfeito = new EditBox(font, painelX + 8, painelY + 22, 138, 15, Component.translatable("gui.zalvinor.search_hint"));
            campoPesquisaEfeito.setValue(txtAntigo);
            campoPesquisaEfeito.setFocused(focoAntigo);
            campoPesquisaEfeito.setHint(Component.literal("§8").append(Component.translatable("gui.zalvinor.search_hint")));
            carregarEfeitos();
            // Reapplies the kept search text to the freshly loaded list.
            filtrarEfeitos(txtAntigo);
        }

        int corFundoPainel = ConfiguracoesMod.temaEscuro ? 0xFF181818 : 0xFF222222;
        int corBordaPainelClara = ConfiguracoesMod.temaEscuro ? 0xFF383838 : 0xFF555555;
        int corBordaPainelEscura = ConfiguracoesMod.temaEscuro ? 0xFF0A0A0A : 0xFF111111;

        // 154 × 224 panel with a light top/left edge and a dark bottom/right edge, which gives a
        // raised look.
        desenhista.fill(painelX, painelY, painelX + 154, painelY + 224, corFundoPainel);
        desenhista.fill(painelX, painelY, painelX + 154, painelY + 1, corBordaPainelClara);
        desenhista.fill(painelX, painelY, painelX + 1, painelY + 224, corBordaPainelClara);
        desenhista.fill(painelX + 154 - 1, painelY, painelX + 154, painelY + 224, corBordaPainelEscura);
        desenhista.fill(painelX, painelY + 224 - 1, painelX + 154, painelY + 224, corBordaPainelEscura);

        Component tituloComp = Component.translatable("gui.zalvinor.choose_effect");
        desenhista.drawString(font, "§e" + tituloComp.getString(), painelX + 8, painelY + 8, 0xFFFFAA, false);

        campoPesquisaEfeito.render(desenhista, mouseX, mouseY, 0.0f);

        int listaY = painelY + 42;
        int itemW = 136;

        // At most 7 pinned favourites are shown, and they take slots from a fixed budget of 11
        // rows. For example, 3 favourites leave 8 scrolling slots. 11 × 16 = 176 px from painelY +
        // 42 ends at 218, inside the 224 px panel.
        int numFixos = Math.min(7, efeitosFavoritosFixados.size());
        int vagasRolaveis = 11 - numFixos;

        for (int i = 0; i < numFixos; i++) {
            EntradaEfeito e = efeitosFavoritosFixados.get(i);
            int itemY = listaY + i * 16;
            int itemX = painelX + 6;
            renderizarItemEfeito(desenhista, font, e, itemX, itemY, itemW, mouseX, mouseY, mc);
        }

        if (numFixos > 0 && !efeitosRolaveis.isEmpty()) {
            // The divider sits 1 px above the first scrolling row, and only when both groups have
            // entries.
            int divY = listaY + numFixos * 16 - 1;
            desenhista.fill(painelX + 8, divY, painelX + 154 - 12, divY + 1, 0x33AAAAAA);
        }

        int rolaveisY = listaY + numFixos * 16;
        // Clamped at 0 so that a scroll offset beyond a shrunken list draws no rows. Since i stays
        // below size minus scroll, idx never passes the end of the list.
        int maxVisiveisRolaveis = Math.min(vagasRolaveis, Math.max(0, efeitosRolaveis.size() - scrollEfeitos));

        for (int i = 0; i < maxVisiveisRolaveis; i++) {
            int idx = scrollEfeitos + i;
            EntradaEfeito e = efeitosRolaveis.get(idx);
            int itemY = rolaveisY + i * 16;
            int itemX = painelX + 6;
            renderizarItemEfeito(desenhista, font, e, itemX, itemY, itemW, mouseX, mouseY, mc);
        }

        int totalRolaveis = efeitosRolaveis.size();
        // The bar is drawn only when entries exceed the slots, which also keeps maxScroll at 1 or
        // more, so the division below never divides by zero.
        if (totalRolaveis > vagasRolaveis) {
            int barraX = painelX + 154 - 9;
            int trilhoH = vagasRolaveis * 16;
            // The thumb height is proportional to the share of rows visible, and never less than
            // one row. For example, 8 slots (128 px track) over 40 entries gives 8 × 128 / 40 = 25
            // px, while 200 entries would give 5 px, raised to 16.
            int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
            int maxScroll = totalRolaveis - vagasRolaveis;
            // The thumb offset is the scroll fraction of the free track. For example, scroll 16 of
            // maxScroll 32 on a 128 px track with a 25 px thumb gives 0.5 × 103 = 51 px below
            // rolaveisY.
            int thumbY = rolaveisY + (int)((float)scrollEfeitos / maxScroll * (trilhoH - thumbH));

            // The hover zone is widened by 1 px on each side of the 6 px bar.
            boolean hoverBarra = mouseX >= barraX - 1 && mouseX <= barraX + 7 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH;
            desenhista.fill(barraX, rolaveisY, barraX + 6, rolaveisY + trilhoH, 0xFF141414);
            int corThumb = hoverBarra || arrastandoBarraEfeitos ? 0xFFB0B0B0 : 0xFF707070;
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + thumbH, corThumb);
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + 1, 0xFFDDDDDD);
            desenhista.fill(barraX, thumbY, barraX + 1, thumbY + thumbH, 0xFFDDDDDD);
            desenhista.fill(barraX + 5, thumbY, barraX + 6, thumbY + thumbH, 0xFF404040);
            desenhista.fill(barraX, thumbY + thumbH - 1, barraX + 6, thumbY + thumbH, 0xFF404040);
        }
    }

    private static void renderizarItemEfeito(GuiGraphics desenhista, Font font, EntradaEfeito e, int itemX, int itemY, int itemW, int mouseX, int mouseY, Minecraft mc) {
        // The bottom edge is exclusive so that two rows 16 px apart never both count as hovered.
        boolean hoverItem = mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY < itemY + 16;
        boolean fav = GerenciadorEfeitosFavoritos.isFavorito(e.id());
        boolean ativoNoJogador = mc.player != null && mc.player.hasEffect(e.efeito());

        if (ativoNoJogador) {
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, 0x3300AA00);
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 1, 0xFF00AA00);
            desenhista.fill(itemX, itemY + 16 - 2, itemX + itemW, itemY + 16 - 1, 0xFF00AA00);
        }
        if (hoverItem) {
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, 0x44FFFFFF);
        }

        // The active-effect check mark replaces the mod marker, so an active modded effect shows
        // no "*".
        String prefixo = ativoNoJogador ? "§a✔ " : (e.isVanilla() ? "" : "§b* ");
        // Text is cut 16 px short of the row width to leave room for the star drawn at itemX +
        // itemW - 11.
        String textoExibir = font.plainSubstrByWidth(prefixo + e.nomeExibicao(), itemW - 16);
        // Colour priority: hover, then active on the player, then vanilla versus modded.
        int corTexto = hoverItem ? 0xFFFFAA : (ativoNoJogador ? 0xAAFFAA : (e.isVanilla() ? 0xCCCCCC : 0x88DDFF));
        desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

        int starX = itemX + itemW - 11;
        // The star's hover area reaches 2 px left of the glyph, which eases clicking.
        boolean hoverStar = mouseX >= starX - 2 && mouseX <= starX + 10 && mouseY >= itemY && mouseY < itemY + 16;
        if (fav) desenhista.drawString(font, "§e★", starX, itemY + 4, 0xFFFFFF, false);
        else if (hoverItem || hoverStar) desenhista.drawString(font, "§7☆", starX, itemY + 4, 0x888888, false);
    }

    /**
     * Turns "dark_forest" into "Dark Forest". Only the first letter of each word is changed, and
     * repeated separators are dropped.
     */
    private static String formatarNomeBioma(String path) {
        String[] partes = path.replace('_', ' ').split(" ");
        StringBuilder sb = new StringBuilder();
        for (String p : partes) {
            if (!p.isEmpty()) {
                sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1)).append(" ");
            }
        }
        return sb.toString().trim();
    }

    private static String obterNomeDoMod(String modId) {
        Optional<? extends ModContainer> container = ModList.get().getModContainerById(modId);
        // Falls back to the raw mod id when no loaded mod has that id.
        return container.map(c -> c.getModInfo().getDisplayName()).orElse(modId);
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, which \p{M} then
     * strips, so "Poção" becomes "pocao". Null yields an empty string. Locale.ROOT keeps
     * lowercasing independent of the user's locale.
     */
    private static String removerAcentos(String texto) {
        if (texto == null) return "";
        String normalizado = Normalizer.normalize(texto, Normalizer.Form.NFD);
        return normalizado.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Returns false for a null client or player. Creative is checked first, then permission level
     * 2. On an integrated server, the world's allow-commands flag or the op list also grant
     * access. Any other case is false.
     */
    public static boolean podeUsarComandosOuCriativo(Minecraft mc) {
        if (mc == null || mc.player == null) return false;

        Player player = mc.player;

        // Se o jogador estiver no modo criativo, ele já pode !
        if (player.isCreative()) return true;

        // Se ele já for Operador (OP) em servidor dedicado ou LAN
        if (player.hasPermissions(2)) return true;

        // Compatibilidade específica para o Singleplayer (Single Player)
        if (mc.getSingleplayerServer() != null) {
            return mc.getSingleplayerServer().getWorldData().isAllowCommands() ||
                    mc.getSingleplayerServer().getPlayerList().isOp(player.getGameProfile());
        }

        return false;
    }

    private static void renderizarPainelDescarte(GuiGraphics desenhista, Minecraft mc, int painelX, int painelY, int mouseX, int mouseY) {
        Font font = mc.font;
        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";
        boolean idiomaMudou = !idiomaAtual.equals(ultimoIdiomaDescarte);

        // Y offset 41 instead of 22 because the discard-all button occupies painelY + 20 to + 36.
        if (campoPesquisaDescarte == null || idiomaMudou || (campoPesquisaDescarte.getX() != painelX + 8 || campoPesquisaDescarte.getY() != painelY + 41)) {
            String txtAntigo = campoPesquisaDescarte != null ? campoPesquisaDescarte.getValue() : "";
            boolean focoAntigo = campoPesquisaDescarte != null && campoPesquisaDescarte.isFocused();
            campoPesquisaDescarte = new EditBox(font, painelX + 8, painelY + 41, 138, 15, Component.translatable("gui.zalvinor.search_hint"));
            campoPesquisaDescarte.setValue(txtAntigo);
            campoPesquisaDescarte.setFocused(focoAntigo);
            campoPesquisaDescarte.setHint(Component.literal("§8").append(Component.translatable("gui.zalvinor.search_hint")));
            carregarMobsDescarte();
            filtrarMobsDescarte(txtAntigo);
        }

        desenharFundoPainel(desenhista, painelX, painelY);

        Component tituloComp = Component.translatable("gui.zalvinor.discard_panel_title");
        desenhista.drawString(font, "§e" + tituloComp.getString(), painelX + 8, painelY + 6, 0xFFFFAA, false);

        int btnTodosW = 138; int btnTodosH = 16; int btnTodosX = painelX + 8; int btnTodosY = painelY + 20;
        boolean hoverTodos = mouseX >= btnTodosX && mouseX <= btnTodosX + btnTodosW && mouseY >= btnTodosY && mouseY <= btnTodosY + btnTodosH;
        int corBgTodos = hoverTodos ? 0xFF881111 : 0xFF550A0A;
        desenhista.fill(btnTodosX, btnTodosY, btnTodosX + btnTodosW, btnTodosY + btnTodosH, corBgTodos);
        desenhista.fill(btnTodosX, btnTodosY, btnTodosX + btnTodosW, btnTodosY + 1, hoverTodos ? 0xFFFF4444 : 0xFFAA2222);
        desenhista.fill(btnTodosX, btnTodosY + btnTodosH - 1, btnTodosX + btnTodosW, btnTodosY + btnTodosH, 0xFF220000);
        desenhista.fill(btnTodosX, btnTodosY, btnTodosX + 1, btnTodosY + btnTodosH, hoverTodos ? 0xFFFF4444 : 0xFFAA2222);
        desenhista.fill(btnTodosX + btnTodosW - 1, btnTodosY, btnTodosX + btnTodosW, btnTodosY + btnTodosH, 0xFF220000);
        Component txtTodos = Component.translatable("gui.zalvinor.discard_all_button");
        desenhista.drawCenteredString(font, txtTodos, btnTodosX + btnTodosW / 2, btnTodosY + 4, hoverTodos ? 0xFFFFAA : 0xFFFFFFFF);

        campoPesquisaDescarte.render(desenhista, mouseX, mouseY, 0.0f);

        int listaY = painelY + 60;
        int itemW = 136;

        // This panel has 10 rows instead of 11 because the discard-all button pushes the list down
        // to painelY + 60. 10 × 16 = 160 px ends at 220.
        int numFixos = Math.min(7, mobsDescarteFavoritosFixados.size());
        int vagasRolaveis = 10 - numFixos;

        for (int i = 0; i < numFixos; i++) {
            EntradaMobDescarte m = mobsDescarteFavoritosFixados.get(i);
            int itemY = listaY + i * 16;
            int itemX = painelX + 6;
            renderizarItemDescarte(desenhista, font, m, itemX, itemY, itemW, mouseX, mouseY);
        }

        if (numFixos > 0 && !mobsDescarteRolaveis.isEmpty()) {
            int divY = listaY + numFixos * 16 - 1;
            desenhista.fill(painelX + 8, divY, painelX + 154 - 12, divY + 1, 0x33AAAAAA);
        }

        int rolaveisY = listaY + numFixos * 16;
        int maxVisiveisRolaveis = Math.min(vagasRolaveis, Math.max(0, mobsDescarteRolaveis.size() - scrollDescarte));

        for (int i = 0; i < maxVisiveisRolaveis; i++) {
            int idx = scrollDescarte + i;
            EntradaMobDescarte m = mobsDescarteRolaveis.get(idx);
            int itemY = rolaveisY + i * 16;
            int itemX = painelX + 6;
            renderizarItemDescarte(desenhista, font, m, itemX, itemY, itemW, mouseX, mouseY);
        }

        int totalRolaveis = mobsDescarteRolaveis.size();
        if (totalRolaveis > vagasRolaveis) {
            int barraX = painelX + 154 - 9;
            int trilhoH = vagasRolaveis * 16;
            int thumbH = Math.max(16, (vagasRolaveis * trilhoH) / totalRolaveis);
            int maxScroll = totalRolaveis - vagasRolaveis;
            int thumbY = rolaveisY + (int)((float)scrollDescarte / maxScroll * (trilhoH - thumbH));

            boolean hoverBarra = mouseX >= barraX - 1 && mouseX <= barraX + 7 && mouseY >= rolaveisY && mouseY <= rolaveisY + trilhoH;
            desenhista.fill(barraX, rolaveisY, barraX + 6, rolaveisY + trilhoH, 0xFF141414);
            int corThumb = hoverBarra || arrastandoBarraDescarte ? 0xFFB0B0B0 : 0xFF707070;
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + thumbH, corThumb);
            desenhista.fill(barraX, thumbY, barraX + 6, thumbY + 1, 0xFFDDDDDD);
            desenhista.fill(barraX, thumbY, barraX + 1, thumbY + thumbH, 0xFFDDDDDD);
            desenhista.fill(barraX + 5, thumbY, barraX + 6, thumbY + thumbH, 0xFF404040);
            desenhista.fill(barraX, thumbY + thumbH - 1, barraX + 6, thumbY + thumbH, 0xFF404040);
        }
    }

    private static void renderizarItemDescarte(GuiGraphics desenhista, Font font, EntradaMobDescarte m, int itemX, int itemY, int itemW, int mouseX, int mouseY) {
        boolean hoverItem = mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY < itemY + 16;
        boolean fav = GerenciadorDescarteFavoritos.isFavorito(m.id());

        if (hoverItem) {
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 16 - 1, 0x44AA0000);
            desenhista.fill(itemX, itemY, itemX + itemW, itemY + 1, 0xFFAA0000);
            desenhista.fill(itemX, itemY + 16 - 2, itemX + itemW, itemY + 16 - 1, 0xFFAA0000);
        }

        String prefixo = m.isVanilla() ? "" : "§b* ";
        String textoExibir = font.plainSubstrByWidth(prefixo + m.nomeExibicao(), itemW - 16);
        int corTexto = hoverItem ? 0xFFFFAA : (m.isVanilla() ? 0xCCCCCC : 0x88DDFF);
        desenhista.drawString(font, textoExibir, itemX + 3, itemY + 4, corTexto, false);

        int starX = itemX + itemW - 11;
        boolean hoverStar = mouseX >= starX - 2 && mouseX <= starX + 10 && mouseY >= itemY && mouseY < itemY + 16;
        if (fav) desenhista.drawString(font, "§e★", starX, itemY + 4, 0xFFFFFF, false);
        else if (hoverItem || hoverStar) desenhista.drawString(font, "§7☆", starX, itemY + 4, 0x888888, false);
    }

    private static void carregarMobsDescarte() {
        Minecraft mc = Minecraft.getInstance();
        String idiomaAtual = mc.getLanguageManager() != null ? mc.getLanguageManager().getSelected() : "";

        // The list is rebuilt only when it is empty or the selected language changed, because
        // display names come from translated descriptions.
        if (!todosOsMobsDescarte.isEmpty() && idiomaAtual.equals(ultimoIdiomaDescarte)) return;
        // Stored before rebuilding, so the render check above sees no language change on the next
        // frame.
        ultimoIdiomaDescarte = idiomaAtual;
        todosOsMobsDescarte.clear();

        for (EntityType<?> tipo : BuiltInRegistries.ENTITY_TYPE) {
            boolean ehMobValido = tipo == EntityType.VILLAGER ||
                    tipo == EntityType.WANDERING_TRADER ||
                    tipo == EntityType.IRON_GOLEM ||
                    tipo == EntityType.SNOW_GOLEM;

            // Entities in the MISC category are skipped, except these four, which are kept
            // whatever their category.
            if (tipo.getCategory() == MobCategory.MISC && !ehMobValido) continue;

            ResourceLocation chave = BuiltInRegistries.ENTITY_TYPE.getKey(tipo);
            // Entity types with no registry key are skipped.
            if (chave == null) continue;

            boolean isVanilla = chave.getNamespace().equals("minecraft");
            String nome = tipo.getDescription().getString();
            // Vanilla entries use a fixed name without a mod-list lookup.
            String modName = isVanilla ? "Minecraft" : obterNomeDoMod(chave.getNamespace());

            todosOsMobsDescarte.add(new EntradaMobDescarte(chave, tipo, nome, isVanilla, modName));
        }

        // Vanilla entries come first. Mod entries are grouped by mod display name, then ordered by
        // display name, ignoring case. Vanilla entries are compared by display name only.
        todosOsMobsDescarte.sort((m1, m2) -> {
            if (m1.isVanilla() && !m2.isVanilla()) return -1;
            if (!m1.isVanilla() && m2.isVanilla()) return 1;
            if (!m1.isVanilla() && !m2.isVanilla()) {
                int cMod = m1.nomeMod().compareToIgnoreCase(m2.nomeMod());
                if (cMod != 0) return cMod;
            }
            return m1.nomeExibicao().compareToIgnoreCase(m2.nomeExibicao());
        });
    }
}
