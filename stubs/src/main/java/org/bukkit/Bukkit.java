// Stand-in for the Bukkit API (see README.md): static access to the one server.
package org.bukkit;

import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /**
     * Replaces any server already set, unlike Bukkit, whose setServer throws an
     * UnsupportedOperationException once a server has been set.
     */
    public static void setServer(Server s) {
        server = s;
    }

    public static Server getServer() {
        return server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static List<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static int broadcastMessage(String message) {
        return server.broadcastMessage(message);
    }

    public static Set<OfflinePlayer> getWhitelistedPlayers() {
        return server.getWhitelistedPlayers();
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.getOfflinePlayer(name);
    }

    public static String getIp() {
        return server.getIp();
    }

    public static int getPort() {
        return server.getPort();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    /** Runs a command for a plug-in; the command line is printed first. */
    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        standin.Out.line("dispatch", sender.getName() + ": " + commandLine);
        return server.dispatchCommand(sender, commandLine);
    }
}
