// Stand-in for the metrics client that 008_CCTV starts (see README.md): the statistics server
// can't be reached here, so it sends nothing.
package me.cyvanor.CCTV.misc;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class MetricsLite {
    public MetricsLite(Plugin plugin) throws IOException {
    }

    public boolean start() {
        return false;
    }
}
