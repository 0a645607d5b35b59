// Stand-in for the Bukkit API (see README.md): what a plug-in's plugin.yml declares.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final YamlConfiguration yml;

    public PluginDescriptionFile(InputStream in) {
        // No check is made here, while Bukkit throws InvalidDescriptionException when name, main
        // or version is missing.
        yml = YamlConfiguration.loadConfiguration(in);
    }

    public String getName() {
        return yml.getString("name");
    }

    public String getMain() {
        return yml.getString("main");
    }

    public String getVersion() {
        return yml.getString("version");
    }

    public List<String> getSoftDepend() {
        return yml.getStringList("softdepend");
    }

    /** The commands section, or null. */
    public ConfigurationSection getCommands() {
        return yml.getConfigurationSection("commands");
    }

    /** The aliases of a command, given as one name or a list. */
    public List<String> getAliases(String command) {
        Object a = yml.get("commands." + command + ".aliases");
        return a instanceof List ? yml.getStringList("commands." + command + ".aliases") : a == null ? new ArrayList<>() : List.of(a.toString());
    }

    /** The declared default of a permission node: true, false, op or not op; null when undeclared. */
    public String getPermissionDefault(String node) {
        ConfigurationSection perms = yml.getConfigurationSection("permissions");
        Object p = perms == null ? null : perms.getValues(false).get(node);
        return p instanceof ConfigurationSection ? ((ConfigurationSection) p).getString("default") : null;
    }
}
