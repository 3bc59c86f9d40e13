// Stand-in for Minecraft's LanguageInfo.
package net.minecraft.client.resources.language;

public record LanguageInfo(String region, String name, boolean bidirectional) {
}
