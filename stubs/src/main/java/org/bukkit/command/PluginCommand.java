// Stand-in for the Bukkit API (see README.md): a plug-in's command; the plug-in runs it unless
// another executor is set.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
    private final JavaPlugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage, List<String> aliases, JavaPlugin plugin) {
        super(name, usage, aliases);
        this.plugin = plugin;
        this.executor = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }
}
