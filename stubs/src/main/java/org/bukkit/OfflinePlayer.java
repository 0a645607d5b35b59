// Stand-in for the Bukkit API (see README.md): a player known by name, online or not.
package org.bukkit;

public interface OfflinePlayer {
    String getName();

    boolean isOp();
}
