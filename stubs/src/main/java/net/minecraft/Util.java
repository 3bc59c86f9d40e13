// Stand-in for Minecraft's Util: the clock and the platform's browser, which the host records.
package net.minecraft;

import java.net.URI;

import net.minecraft.client.Minecraft;

public class Util {
    public static long getMillis() { return System.nanoTime() / 1_000_000L; }

    public static OS getPlatform() { return new OS(); }

    public static class OS {
        public void openUri(URI uri) { Minecraft.relatar("navegador: " + uri); }

        public void openUri(String uri) { openUri(URI.create(uri)); }
    }
}
