/*
 * Turns the compatibility settings into module objects for other plugins installed on the server.
 * With compatibility mode on, autoDetectCompatibilityPlugins handles the auto-detect case by
 * scanning the installed plugins, and loadModulesFromList handles the other case by reading the
 * configured names; their conditions exclude each other. Both reset first, then build modules
 * through loadPlugin into loadedModules, which enableAll and disableAll walk. Loading alone
 * enables nothing.
 */
package tk.selsalor.shield.compatibility;

import java.util.ArrayList;
import java.util.List;

import jdk.nashorn.internal.objects.annotations.Getter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import tk.selsalor.shield.Main;
import tk.selsalor.shield.compatibility.modules.citizens.CitizensCompatibilityModule;

public class CompatibilityManager {

    /**
     * Holds only the modules from the latest load. getLoadedModules returns this same list, not a
     * copy.
     */
    private List<CompatibilityModule> loadedModules = new ArrayList<CompatibilityModule>();

    @SuppressWarnings("unchecked")
    public void autoDetectCompatibilityPlugins() {
        // With either flag off, the current modules are left as they are.
        if (Main.getInstance().getDataReader().isAutoDetectCompatibles() && Main.getInstance().getDataReader().isEnableCompatibilityMode()) {

            reset();

            Main.getInstance().getLogger().info("Compatibility Mode is enabled, loading modules!");
            for (Plugin p : Bukkit.getPluginManager().getPlugins()) {
                for (CompatiblePlugins compatibility : CompatiblePlugins.values()) {
                    // Compares the plugin's declared name to the enum constant name ignoring case,
                    // so citizens matches Citizens.
                    if (p.getDescription().getName().equalsIgnoreCase(compatibility.toString())) {
                        CompatibilityModule module = null;
                        try {
                            module = loadPlugin(compatibility);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        }
                        loadedModules.add(module);
                        // Stop at the first match, so each installed plugin yields at most one
                        // module.
                        break;
                    }
                }
            }
            Main.getInstance().getLogger().info("Loaded Compatibility Modules!");
        }
    }

    /*
    This method will not give you modules which does not detect on server
     */
    public void enableAll() {
        for (CompatibilityModule module : loadedModules) {
            module.enable();
        }
    }

    /*
    This method will not give you modules which does not detect on server
     */
    public void disableAll() {
        for (CompatibilityModule module : loadedModules) {
            module.disable();
        }
    }

    @SuppressWarnings("unchecked")
    public void loadModulesFromList() {
        if (!Main.getInstance().getDataReader().isAutoDetectCompatibles() && Main.getInstance().getDataReader().isEnableCompatibilityMode()) {

            reset();

            Main.getInstance().getLogger().info("Compatibility Mode is enabled, loading modules!");

            for (String pluginName : Main.getInstance().getDataReader().getMakeCompatiblePlugins()) {
                for (CompatiblePlugins compatibility : CompatiblePlugins.values()) {
                    // A configured name counts only if it names a CompatiblePlugins constant whose
                    // plugin is loaded. A name listed twice gives two module instances.
                    if (pluginName.equalsIgnoreCase(compatibility.toString())) {
                        Plugin plugin = Bukkit.getPluginManager().getPlugin(compatibility.toString());
                        if (plugin != null) {
                            CompatibilityModule module = null;
                            try {
                                module = loadPlugin(compatibility);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            }
                            loadedModules.add(module);
                        }
                    }
                }
            }

            Main.getInstance().getLogger().info("Loaded Compatibility Modules!");
        }
    }

    /**
     * disable returns early for modules never enabled, so this also works on freshly loaded ones.
     */
    public void reset() {
        for (CompatibilityModule compatibilityModule : loadedModules) {
            compatibilityModule.disable();
        }
        loadedModules.clear();
    }

    /**
     * Creates the mapped class through its no-argument constructor, which looks up the plugin and
     * builds the worker. The module starts disabled.
     */
    public CompatibilityModule loadPlugin(CompatiblePlugins compatiblePlugins) throws IllegalAccessException, InstantiationException {
        Class<? extends CompatibilityModule> clazz = compatiblePlugins.getModuleClass();

        CompatibilityModule module = clazz.newInstance();
        Main.getInstance().getLogger().info("Loaded Compatibility Mode for plugin: " + compatiblePlugins.toString());
        return module;
    }

    @Getter
    public List<CompatibilityModule> getLoadedModules() {
        return loadedModules;
    }

    /**
     * Each constant is named like the plugin it supports and points at that plugin's module class.
     */
    public enum CompatiblePlugins {

        Citizens(CitizensCompatibilityModule.class);

        private Class<? extends CompatibilityModule> moduleClass;

        CompatiblePlugins(Class<? extends CompatibilityModule> moduleClass) {
            this.moduleClass = moduleClass;
        }

        @Getter
        public Class<? extends CompatibilityModule> getModuleClass() {
            return moduleClass;
        }
    }
}
