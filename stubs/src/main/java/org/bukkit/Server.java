// Stand-in for the Bukkit API (see README.md): the server the plug-ins run in. It keeps the online
// players, the worlds, ops, whitelist and granted permissions, runs commands and prints what the
// players and the console see. The host's console thread holds this object's lock while it
// handles a line or a tick; commands dispatched from other threads take it too.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.Out;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Set<String> whitelist = new LinkedHashSet<>();
    private final Map<String, Map<String, Boolean>> granted = new HashMap<>();
    /** Host commands the console may run and plug-ins may dispatch, after the plug-ins' own. */
    public java.util.function.Predicate<String> hostCommands = line -> false;

    public Server() {
        getWorldOrCreate("world");
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * Fixed here; Bukkit returns the server-ip and server-port set in server.properties.
     */
    public String getIp() {
        return "";
    }

    public int getPort() {
        return 25565;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public World getWorldOrCreate(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public List<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /** The online player with this name, in any case, or null. */
    public Player getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    /** The online player with this name, or else the first whose name starts with it. */
    public Player getPlayer(String name) {
        Player p = getPlayerExact(name);
        if (p == null) {
            // The first prefix match in join order wins; Bukkit picks the online name closest in
            // length.
            for (Player q : players.values()) {
                if (q.getName().toLowerCase().startsWith(name.toLowerCase())) {
                    return q;
                }
            }
        }
        return p;
    }

    public void addPlayer(Player p) {
        players.put(p.getName().toLowerCase(), p);
    }

    public void quit(Player p) {
        PlayerQuitEvent e = new PlayerQuitEvent(p, "\u00a7e" + p.getName() + " left the game");
        pluginManager.callEvent(e);
        players.remove(p.getName().toLowerCase());
        p.setOnline(false);
        if (e.getQuitMessage() != null) {
            broadcastMessage(e.getQuitMessage());
        }
    }

    public int broadcastMessage(String message) {
        Out.line("broadcast", message);
        return players.size();
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public void setOp(String name, boolean op) {
        if (op) {
            ops.add(name.toLowerCase());
        } else {
            ops.remove(name.toLowerCase());
        }
    }

    public void grant(String name, String node, boolean value) {
        granted.computeIfAbsent(name.toLowerCase(), k -> new HashMap<>()).put(node, value);
    }

    /** Granted by the console, else held by ops, else the default plugin.yml declares. */
    public boolean hasPermission(String name, String node) {
        Boolean g = granted.getOrDefault(name.toLowerCase(), Map.of()).get(node);
        if (g != null) {
            return g;
        }
        String def = pluginManager.getPermissionDefault(node);
        // Ops hold every node here, even one whose default is false or not op; Bukkit denies ops
        // those.
        return isOp(name) || "true".equals(def) || "not op".equals(def);
    }

    public void whitelist(String name) {
        whitelist.add(name);
    }

    public Set<OfflinePlayer> getWhitelistedPlayers() {
        Set<OfflinePlayer> set = new LinkedHashSet<>();
        for (String name : whitelist) {
            set.add(getOfflinePlayer(name));
        }
        return set;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayerExact(name);
        if (p != null) {
            return p;
        }
        return new OfflinePlayer() {
            public String getName() {
                return name;
            }

            public boolean isOp() {
                return Server.this.isOp(name);
            }
        };
    }

    /** Runs a command line (without the slash): a plug-in's command, else a host command. */
    public synchronized boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        String label = words[0];
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = pluginManager.getCommand(label);
        if (command == null) {
            if (sender == console && hostCommands.test(line)) {
                return true;
            }
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        boolean ok;
        try {
            // No permission of the command is tested first, unlike Bukkit's PluginCommand.
            ok = command.getExecutor().onCommand(sender, command, label, args);
        } catch (Throwable e) {
            command.getPlugin().getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + label + "'", e);
            sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
            return false;
        }
        if (!ok) {
            for (String usage : command.getUsage().replace("<command>", label).split("\n")) {
                sender.sendMessage(usage);
            }
        }
        return true;
    }
}
