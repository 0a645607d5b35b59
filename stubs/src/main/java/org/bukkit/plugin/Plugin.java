// Stand-in for the Bukkit API (see README.md).
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    Logger getLogger();

    FileConfiguration getConfig();

    boolean isEnabled();
}
