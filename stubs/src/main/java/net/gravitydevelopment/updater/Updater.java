// Stand-in for the BukkitDev updater that 004_jumppad creates (see README.md): the update server
// can't be reached here, so it checks nothing and downloads nothing.
package net.gravitydevelopment.updater;

import java.io.File;

import org.bukkit.plugin.Plugin;

public class Updater {
    public enum UpdateType {
        DEFAULT
    }

    public Updater(Plugin plugin, int id, File file, UpdateType type, boolean announce) {
    }
}
