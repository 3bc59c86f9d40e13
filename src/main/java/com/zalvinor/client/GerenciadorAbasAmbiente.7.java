package com.zalvinor.client;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Client-only holder for the side panels (biomes, effects, mob discard, language). All state is
 * static, so there is one copy per client. Every panel sits in the same spot, 176 px to the left
 * of the last recorded anchor (ultimaPosicaoX, ultimaPosicaoY).
 */
@EventBusSubscriber(modid = "zalvinor", value = Dist.CLIENT)
public class GerenciadorAbasAmbiente {
   private static boolean painelIdiomaVisivel = false;
   private static boolean arrastandoBarraIdioma = false;
   private static int scrollIdioma = 0;
   private static final List<EntradaIdioma> idiomasFavoritosFixados = new ArrayList<>();
   private static final List<EntradaIdioma> idiomasRolaveis = new ArrayList<>();
   private static EditBox campoPesquisaIdioma;
   private static boolean painelBiomasVisivel = false;
   private static boolean arrastandoBarra = false;
   private static int scrollBiomas = 0;
   private static int ultimaPosicaoX = -1;
   private static int ultimaPosicaoY = -1;
   private static boolean painelDescarteVisivel = false;
   private static boolean arrastandoBarraDescarte = false;
   private static int scrollDescarte = 0;

   public static record EntradaMobDescarte(ResourceLocation id, EntityType<?> tipo, String nomeExibicao, boolean isVanilla, String nomeMod) {
   }

   private static final List<EntradaMobDescarte> todosOsMobsDescarte = new ArrayList<>();
   private static final List<EntradaMobDescarte> mobsDescarteFiltrados = new ArrayList<>();
   private static final List<EntradaMobDescarte> mobsDescarteFavoritosFixados = new ArrayList<>();
   private static final List<EntradaMobDescarte> mobsDescarteRolaveis = new ArrayList<>();
   private static EditBox campoPesquisaDescarte;
   private static final List<EntradaBioma> biomasFavoritosFixados = new ArrayList<>();
   private static final List<EntradaBioma> biomasRolaveis = new ArrayList<>();
   private static EditBox campoPesquisaBioma;
   private static boolean painelEfeitosVisivel = false;
   private static boolean arrastandoBarraEfeitos = false;
   private static int scrollEfeitos = 0;
   private static final List<EntradaEfeito> efeitosFavoritosFixados = new ArrayList<>();
   private static final List<EntradaEfeito> efeitosRolaveis = new ArrayList<>();
   private static EditBox campoPesquisaEfeito;

   /**
    * Removes mobs, or only those of tipoEspecifico when it is non-null. In singleplayer it works
    * on the integrated server and skips tamed pets and horses. Otherwise it falls back to sending
    * chat commands.
    */
   private static void descartarMobsNoMundo(Minecraft mc, EntityType<?> tipoEspecifico) {
      if (mc.getSingleplayerServer() != null && mc.player != null) {
         ServerLevel sLevel = mc.getSingleplayerServer().getLevel(mc.player.level().dimension());
         ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
         if (sLevel != null && sPlayer != null) {
            // The work is queued on the server thread, so the entity scan, the discards, the
            // message and the sound all happen later, not during this call.
            mc.getSingleplayerServer().execute(() -> {
               // A Set is used because the world scan and the radius scan below overlap. A mob
               // found by both is discarded and counted once.
               Set<Mob> mobsParaDescartar = new HashSet<>();
               for (Entity entidade : sLevel.getAllEntities()) {
                  if (entidade instanceof Mob mob
                        && (!(mob instanceof TamableAnimal pet) || !pet.isTame())
                        && (!(mob instanceof AbstractHorse cavalo) || !cavalo.isTamed())
                        && (tipoEspecifico == null || mob.getType() == tipoEspecifico)) {
                     mobsParaDescartar.add(mob);
                  }
               }

               // Inclui também os mobs num raio de 256 blocos em volta do jogador
               AABB areaAoRedor = new AABB(sPlayer.blockPosition()).inflate(256.0);
               for (Mob mob : sLevel.getEntitiesOfClass(Mob.class, areaAoRedor)) {
                  if (mob instanceof TamableAnimal pet && pet.isTame()
                        || mob instanceof AbstractHorse cavalo && cavalo.isTamed()
                        || tipoEspecifico != null && mob.getType() != tipoEspecifico) {
                     continue;
                  }
                  mobsParaDescartar.add(mob);
               }

               // The size is read before discarding, so the message reports how many mobs were
               // targeted.
               int contagem = mobsParaDescartar.size();
               // Discarding happens only after both scans finish, so the entity collections are
               // not changed while they are being iterated.
               for (Mob mob : mobsParaDescartar) {
                  mob.discard();
               }

               if (tipoEspecifico == null) {
                  mc.player.displayClientMessage(Component.translatable("message.zalvinor.discarded_all", new Object[]{contagem}), true);
               } else {
                  mc.player.displayClientMessage(Component.translatable("message.zalvinor.discarded_single", new Object[]{contagem, tipoEspecifico.getDescription().getString()}), true);
               }

               mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_BREAK, 1.1F));
            });
         }
      } else if (mc.player != null) {
         // Sem servidor integrado: recorre a comandos
         if (tipoEspecifico == null) {
            // This command filter only excludes players. Unlike the integrated-server path, it
            // does not skip tamed animals.
            mc.player.connection.sendCommand("kill @e[type=!player]");
         } else {
            ResourceLocation chave = BuiltInRegistries.ENTITY_TYPE.getKey(tipoEspecifico);
            // No command is sent when the type has no registry key. The sound below still plays.
            if (chave != null) {
               mc.player.connection.sendCommand("kill @e[type=" + chave + "]");
            }
         }

         mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ITEM_BREAK, 1.1F));
      }
   }

   private static void filtrarMobsDescarte(String filtro) {
      mobsDescarteFiltrados.clear();
      mobsDescarteFavoritosFixados.clear();
      mobsDescarteRolaveis.clear();
      String busca = removerAcentos(filtro).trim();
      for (EntradaMobDescarte m : todosOsMobsDescarte) {
         String nomeSem = removerAcentos(m.nomeExibicao());
         String idStr = m.id().toString().toLowerCase(Locale.ROOT);
         String modStr = removerAcentos(m.nomeMod());
         if (!busca.isEmpty() && !nomeSem.contains(busca) && !idStr.contains(busca) && !modStr.contains(busca)) {
            continue;
         }

         mobsDescarteFiltrados.add(m);
         // Favourites go only to the pinned list, never to both lists. They are still counted in
         // mobsDescarteFiltrados.
         if (GerenciadorDescarteFavoritos.isFavorito(m.id())) {
            mobsDescarteFavoritosFixados.add(m);
            continue;
         }

         mobsDescarteRolaveis.add(m);
      }

      // No máximo 7 favoritos ficam fixados; os restantes vão para o início da lista rolável
      if (mobsDescarteFavoritosFixados.size() > 7) {
         // The tail is copied before the subList view is cleared. Clearing the view removes those
         // elements from the backing list, so a view left uncopied would be empty by the time
         // addAll ran.
         List<EntradaMobDescarte> excedentes = new ArrayList<>(mobsDescarteFavoritosFixados.subList(7, mobsDescarteFavoritosFixados.size()));
         mobsDescarteFavoritosFixados.subList(7, mobsDescarteFavoritosFixados.size()).clear();
         // Overflow favourites are placed at the front of the scrolling list in their original
         // order. For example, 9 favourites leave 7 pinned and put 2 ahead of the non-favourites.
         mobsDescarteRolaveis.addAll(0, excedentes);
      }

      // The list length has just changed, so an old offset could go past the new maximum.
      // Resetting to the top avoids that.
      scrollDescarte = 0;
   }

   /**
    * Panel size is fixed at 154×224. The top and left edges get a 1 px light border and the bottom
    * and right edges a 1 px dark border, which gives a bevel.
    */
   private static void desenharFundoPainel(GuiGraphics desenhista, int painelX, int painelY) {
      int corFundoPainel = ConfiguracoesMod.temaEscuro ? -15198184 : -14540254;
      int corBordaPainelClara = ConfiguracoesMod.temaEscuro ? -13092808 : -11184811;
      int corBordaPainelEscura = ConfiguracoesMod.temaEscuro ? -16119286 : -15658735;
      desenhista.fill(painelX, painelY, painelX + 154, painelY + 224, corFundoPainel);
      desenhista.fill(painelX, painelY, painelX + 154, painelY + 1, corBordaPainelClara);
      desenhista.fill(painelX, painelY, painelX + 1, painelY + 224, corBordaPainelClara);
      desenhista.fill(painelX + 154 - 1, painelY, painelX + 154, painelY + 224, corBordaPainelEscura);
      desenhista.fill(painelX, painelY + 224 - 1, painelX + 154, painelY + 224, corBordaPainelEscura);
   }

   /**
    * Hit-test for the discard list. Rows are 16 px tall and start 60 px below the panel top. Up to
    * 7 pinned rows are drawn first, then 10 - numFixos scrolling rows, so 10 rows are visible in
    * all. With 3 pinned, the scroll rows span y+108 to y+220 and map to
    * mobsDescarteRolaveis[scrollDescarte..scrollDescarte+6].
    */
   private static EntradaMobDescarte obterMobDescarteSobMouse(int painelX, int painelY, double mouseX, double mouseY) {
      int listaY = painelY + 60;
      int itemW = 136;
      // The clickable column is x+6 to x+142, inclusive at both ends.
      if (!(mouseX < painelX + 6) && !(mouseX > painelX + 6 + itemW)) {
         int numFixos = Math.min(7, mobsDescarteFavoritosFixados.size());
         int fimFixosY = listaY + numFixos * 16;
         if (mouseY >= listaY && mouseY < fimFixosY) {
            int idx = (int)((mouseY - listaY) / 16.0);
            if (idx >= 0 && idx < mobsDescarteFavoritosFixados.size()) {
               return mobsDescarteFavoritosFixados.get(idx);
            }
         }

         int vagasRolaveis = 10 - numFixos;
         int fimRolaveisY = fimFixosY + vagasRolaveis * 16;
         if (mouseY >= fimFixosY && mouseY < fimRolaveisY) {
            int idxRelativo = (int)((mouseY - fimFixosY) / 16.0);
            int idxReal = scrollDescarte + idxRelativo;
            if (idxReal >= 0 && idxReal < mobsDescarteRolaveis.size()) {
               return mobsDescarteRolaveis.get(idxReal);
            }
         }

         return null;
      }
      return null;
   }

   /**
    * Returns false so the release still reaches other handlers. Every drag flag is cleared,
    * whichever panel started the drag.
    */
   public static boolean mouseReleased(double mouseX, double mouseY, int botao) {
      if (botao == 0) {
         arrastandoBarra = false;
         arrastandoBarraEfeitos = false;
         arrastandoBarraDescarte = false;
         arrastandoBarraIdioma = false;
      }

      return false;
   }

   /**
    * Only the first visible panel, checked in this order, receives the wheel. Its pinned limit and
    * visible-row count must match its hit-test and drag code: biomes 6/9, effects and language
    * 7/11, discard 7/10.
    */
   public static boolean mouseScrolled(double mouseX, double mouseY, double delta) {
      int painelX = ultimaPosicaoX - 22 - 154;
      int painelY = ultimaPosicaoY;
      if (mouseX >= painelX && mouseX <= painelX + 154 && mouseY >= painelY && mouseY <= painelY + 224) {
         if (painelBiomasVisivel) {
            int numFixos = Math.min(6, biomasFavoritosFixados.size());
            int vagasRolaveis = 9 - numFixos;
            // For example, 30 scrolling biomes with 2 pinned leaves 7 slots, so the offset stops
            // at 23. When the list fits, the maximum is 0.
            int maxScroll = Math.max(0, biomasRolaveis.size() - vagasRolaveis);
            // A negative delta (wheel down) moves one row down the list, and a positive delta
            // moves one row up.
            if (delta < 0.0) {
               scrollBiomas = Math.min(maxScroll, scrollBiomas + 1);
            } else if (delta > 0.0) {
               scrollBiomas = Math.max(0, scrollBiomas - 1);
            }

            return true;
         }

         if (painelEfeitosVisivel) {
            int numFixos = Math.min(7, efeitosFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int maxScroll = Math.max(0, efeitosRolaveis.size() - vagasRolaveis);
            if (delta < 0.0) {
               scrollEfeitos = Math.min(maxScroll, scrollEfeitos + 1);
            } else if (delta > 0.0) {
               scrollEfeitos = Math.max(0, scrollEfeitos - 1);
            }

            return true;
         }

         if (painelDescarteVisivel) {
            int numFixos = Math.min(7, mobsDescarteFavoritosFixados.size());
            int vagasRolaveis = 10 - numFixos;
            int maxScroll = Math.max(0, mobsDescarteRolaveis.size() - vagasRolaveis);
            if (delta < 0.0) {
               scrollDescarte = Math.min(maxScroll, scrollDescarte + 1);
            } else if (delta > 0.0) {
               scrollDescarte = Math.max(0, scrollDescarte - 1);
            }

            return true;
         }

         if (painelIdiomaVisivel) {
            int numFixos = Math.min(7, idiomasFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int maxScroll = Math.max(0, idiomasRolaveis.size() - vagasRolaveis);
            if (delta < 0.0) {
               scrollIdioma = Math.min(maxScroll, scrollIdioma + 1);
            } else if (delta > 0.0) {
               scrollIdioma = Math.max(0, scrollIdioma - 1);
            }

            return true;
         }
      }

      return false;
   }

   /**
    * Maps the mouse position on the scrollbar track to a scroll offset. It acts only when the list
    * is longer than its slots. The top offsets 73, 42 and 60 must match where each panel draws its
    * first row.
    */
   public static boolean mouseDragged(double mouseX, double mouseY, int botao, double dragX, double dragY) {
      if (botao == 0) {
         if (arrastandoBarra && painelBiomasVisivel) {
            int numFixos = Math.min(6, biomasFavoritosFixados.size());
            int vagasRolaveis = 9 - numFixos;
            int totalRolaveis = biomasRolaveis.size();
            if (totalRolaveis > vagasRolaveis) {
               int painelY = ultimaPosicaoY;
               int rolaveisY = painelY + 73 + numFixos * 16;
               int trilhoH = vagasRolaveis * 16;
               int thumbH = Math.max(16, vagasRolaveis * trilhoH / totalRolaveis);
               float ratio = (float)(mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
               int maxScroll = totalRolaveis - vagasRolaveis;
               scrollBiomas = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
               return true;
            }
         } else if (arrastandoBarraEfeitos && painelEfeitosVisivel) {
            int numFixos = Math.min(7, efeitosFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int totalRolaveis = efeitosRolaveis.size();
            if (totalRolaveis > vagasRolaveis) {
               int painelY = ultimaPosicaoY;
               int rolaveisY = painelY + 42 + numFixos * 16;
               int trilhoH = vagasRolaveis * 16;
               int thumbH = Math.max(16, vagasRolaveis * trilhoH / totalRolaveis);
               float ratio = (float)(mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
               int maxScroll = totalRolaveis - vagasRolaveis;
               scrollEfeitos = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
               return true;
            }
         } else if (arrastandoBarraDescarte && painelDescarteVisivel) {
            int numFixos = Math.min(7, mobsDescarteFavoritosFixados.size());
            int vagasRolaveis = 10 - numFixos;
            int totalRolaveis = mobsDescarteRolaveis.size();
            if (totalRolaveis > vagasRolaveis) {
               int painelY = ultimaPosicaoY;
               int rolaveisY = painelY + 60 + numFixos * 16;
               int trilhoH = vagasRolaveis * 16;
               // The thumb is sized to the visible fraction, with a minimum of 16 px. For example,
               // 3 pinned leaves 7 slots and a 112 px track. With 28 scrolling entries the thumb
               // is 28 px. The ratio is (mouseY - rolaveisY - 14) / 84, and the maximum offset is
               // 21.
               int thumbH = Math.max(16, vagasRolaveis * trilhoH / totalRolaveis);
               float ratio = (float)(mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
               int maxScroll = totalRolaveis - vagasRolaveis;
               scrollDescarte = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
               return true;
            }
         } else if (arrastandoBarraIdioma && painelIdiomaVisivel) {
            int numFixos = Math.min(7, idiomasFavoritosFixados.size());
            int vagasRolaveis = 11 - numFixos;
            int totalRolaveis = idiomasRolaveis.size();
            if (totalRolaveis > vagasRolaveis) {
               int painelY = ultimaPosicaoY;
               int rolaveisY = painelY + 42 + numFixos * 16;
               int trilhoH = vagasRolaveis * 16;
               int thumbH = Math.max(16, vagasRolaveis * trilhoH / totalRolaveis);
               float ratio = (float)(mouseY - rolaveisY - thumbH / 2.0F) / (trilhoH - thumbH);
               int maxScroll = totalRolaveis - vagasRolaveis;
               scrollIdioma = Math.round(Mth.clamp(ratio, 0.0F, 1.0F) * maxScroll);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Forwards the keystroke only to the focused search field of the first visible panel. The list
    * is re-filtered after every accepted edit, which also resets that panel's scroll.
    */
   public static boolean charTyped(char codePoint, int modifiers) {
      if (painelBiomasVisivel && campoPesquisaBioma != null && campoPesquisaBioma.isFocused()) {
         if (campoPesquisaBioma.charTyped(codePoint, modifiers)) {
            filtrarBiomas(campoPesquisaBioma.getValue());
            return true;
         }
      } else if (painelEfeitosVisivel && campoPesquisaEfeito != null && campoPesquisaEfeito.isFocused()) {
         if (campoPesquisaEfeito.charTyped(codePoint, modifiers)) {
            filtrarEfeitos(campoPesquisaEfeito.getValue());
            return true;
         }
      } else if (painelDescarteVisivel && campoPesquisaDescarte != null && campoPesquisaDescarte.isFocused()) {
         if (campoPesquisaDescarte.charTyped(codePoint, modifiers)) {
            filtrarMobsDescarte(campoPesquisaDescarte.getValue());
            return true;
         }
      } else if (painelIdiomaVisivel && campoPesquisaIdioma != null && campoPesquisaIdioma.isFocused()
            && campoPesquisaIdioma.charTyped(codePoint, modifiers)) {
         filtrarIdiomas(campoPesquisaIdioma.getValue());
         return true;
      }

      return false;
   }

   /**
    * Same routing as charTyped, so keys such as backspace also re-filter.
    */
   public static boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      if (painelBiomasVisivel && campoPesquisaBioma != null && campoPesquisaBioma.isFocused()) {
         if (campoPesquisaBioma.keyPressed(keyCode, scanCode, modifiers)) {
            filtrarBiomas(campoPesquisaBioma.getValue());
            return true;
         }
      } else if (painelEfeitosVisivel && campoPesquisaEfeito != null && campoPesquisaEfeito.isFocused()) {
         if (campoPesquisaEfeito.keyPressed(keyCode, scanCode, modifiers)) {
            filtrarEfeitos(campoPesquisaEfeito.getValue());
            return true;
         }
      } else if (painelDescarteVisivel && campoPesquisaDescarte != null && campoPesquisaDescarte.isFocused()) {
         if (campoPesquisaDescarte.keyPressed(keyCode, scanCode, modifiers)) {
            filtrarMobsDescarte(campoPesquisaDescarte.getValue());
            return true;
         }
      } else if (painelIdiomaVisivel && campoPesquisaIdioma != null && campoPesquisaIdioma.isFocused()
            && campoPesquisaIdioma.keyPressed(keyCode, scanCode, modifiers)) {
         filtrarIdiomas(campoPesquisaIdioma.getValue());
         return true;
      }

      return false;
   }

   /**
    * Teleports the player to their respawn point. If no respawn point is set, it uses the world
    * spawn. If the respawn dimension is null or not loaded, it uses the overworld.
    */
   private static void teleportarParaBase(Minecraft mc) {
      if (mc.getSingleplayerServer() != null && mc.player != null) {
         ServerPlayer sPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
         if (sPlayer != null) {
            BlockPos respawnPos = sPlayer.getRespawnPosition();
            ResourceKey<Level> respawnDim = sPlayer.getRespawnDimension();
            ServerLevel targetLevel = respawnDim != null ? mc.getSingleplayerServer().getLevel(respawnDim) : null;
            if (targetLevel == null) {
               targetLevel = mc.getSingleplayerServer().overworld();
            }

            // Sem ponto de respawn definido, usa o spawn do mundo
            BlockPos posAlvo;
            if (respawnPos != null) {
               posAlvo = encontrarPosicaoSegura(targetLevel, respawnPos.getX(), respawnPos.getY(), respawnPos.getZ(), false, false);
            } else {
               BlockPos worldSpawn = targetLevel.getSharedSpawnPos();
               posAlvo = encontrarPosicaoSegura(targetLevel, worldSpawn.getX(), worldSpawn.getY(), worldSpawn.getZ(), false, false);
            }

            // Adding 0.5 centres the player on the block. Yaw comes from the respawn angle and
            // pitch is levelled to 0.
            sPlayer.teleportTo(targetLevel, posAlvo.getX() + 0.5, posAlvo.getY(), posAlvo.getZ() + 0.5, sPlayer.getRespawnAngle(), 0.0F);
            sPlayer.displayClientMessage(Component.translatable("message.zalvinor.teleported_to_base"), true);
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F));
         }
      } else if (mc.player != null) {
         // Without an integrated server, this relies on the server offering a "spawn" command. The
         // message and sound are shown whether or not the command succeeds.
         mc.player.connection.sendCommand("spawn");
         mc.player.displayClientMessage(Component.translatable("message.zalvinor.teleported_to_base"), true);
         mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENDERMAN_TELEPORT, 1.0F));
      }
   }
}
