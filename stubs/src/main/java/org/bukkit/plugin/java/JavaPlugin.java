// Stand-in for the Bukkit API (see README.md): the base of every plug-in. The host's loader hands
// over name, jar and description before the plug-in's own constructor body runs, so getConfig()
// works in field initialisers. The data folder is plugins/<name>/ in the working folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin, CommandExecutor {
    /** Set by the host's loader while it constructs a plug-in: description, file, class loader. */
    public static final ThreadLocal<Object[]> LOADING = new ThreadLocal<>();

    private final PluginDescriptionFile description;
    private final File file, dataFolder, configFile;
    private final URLClassLoader loader;
    private final Logger logger;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    /**
     * Outside the host's loader, LOADING holds no array and this line throws a
     * NullPointerException; Bukkit's JavaPlugin throws an IllegalStateException when its class was
     * not loaded by the plug-in class loader.
     */
    public JavaPlugin() {
        Object[] init = LOADING.get();
        description = (PluginDescriptionFile) init[0];
        file = (File) init[1];
        loader = (URLClassLoader) init[2];
        // Bukkit places the data folder beside the plug-in's jar, in the jar's parent folder, not
        // under a fixed relative path.
        dataFolder = new File("plugins", description.getName());
        configFile = new File(dataFolder, "config.yml");
        final String prefix = "[" + description.getName() + "] ";
        logger = new Logger(description.getName(), null) {
            @Override
            public void log(LogRecord record) {
                record.setMessage(prefix + record.getMessage());
                super.log(record);
            }
        };
        logger.setParent(Logger.getLogger(""));
        ConfigurationSection cmds = description.getCommands();
        if (cmds != null) {
            for (String name : cmds.getKeys(false)) {
                String usage = cmds.getString(name + ".usage", "/" + name);
                commands.put(name, new PluginCommand(name, usage, description.getAliases(name), this));
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public final String getName() {
        return description.getName();
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final Logger getLogger() {
        return logger;
    }

    public final Server getServer() {
        return Bukkit.getServer();
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    protected final File getFile() {
        return file;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        if (value != enabled) {
            enabled = value;
            if (value) {
                onEnable();
            } else {
                onDisable();
                // Bukkit's setEnabled only calls onEnable or onDisable; there, the plug-in loader
                // cancels the plug-in's tasks when it disables it.
                getServer().getScheduler().cancelTasks(this);
            }
        }
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public Map<String, PluginCommand> getCommands() {
        return commands;
    }

    public InputStream getResource(String name) {
        try {
            URL url = loader.findResource(name);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
        InputStream defaults = getResource("config.yml");
        if (defaults != null) {
            config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile, e);
        }
    }

    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            saveResource("config.yml");
        }
    }

    /**
     * Bukkit's saveResource is public, takes a replace flag, and logs a warning instead of
     * overwriting an existing file when that flag is false; this one is private and always
     * overwrites.
     */
    private void saveResource(String name) {
        try (InputStream in = getResource(name)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found in " + file);
            }
            dataFolder.mkdirs();
            Files.copy(in, new File(dataFolder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + name, e);
        }
    }
}
