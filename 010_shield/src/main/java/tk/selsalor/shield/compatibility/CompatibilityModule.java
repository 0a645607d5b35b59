/*
 * Base for one compatibility module: it binds a module name to the plugin of that name and to a
 * worker, and tracks whether it is on. enable and disable act only on a change of state. They call
 * the subclass hook before starting or stopping the worker, and return whether anything changed.
 */
package tk.selsalor.shield.compatibility;

import jdk.nashorn.internal.objects.annotations.Getter;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class CompatibilityModule {

    private Plugin plugin;
    private boolean isEnabled;
    private String moduleName;
    private Class<? extends CompatibilityWorker> compatibilityWorkerClass;
    private CompatibilityWorker compatibilityWorker;

    public CompatibilityModule(String moduleName, CompatibilityWorker compatibilityWorker) {
        isEnabled = false;
        this.moduleName = moduleName;
        // Keeps the worker's runtime class, so this is the concrete subclass, not
        // CompatibilityWorker.
        this.compatibilityWorkerClass = compatibilityWorker.getClass();
        this.compatibilityWorker = compatibilityWorker;
        loadPlugin();
    }

    private void loadPlugin() {
        // Looked up once, at construction. It stays null if no plugin with this name is loaded.
        plugin = Bukkit.getPluginManager().getPlugin(moduleName);
    }

    public boolean enable() {
        if (isEnabled) {
            return false;
        }
        isEnabled = true;
        onEnable();
        compatibilityWorker.startWorker();
        return true;
    }

    public boolean disable() {
        if (!isEnabled) {
            return false;
        }
        isEnabled = false;
        onDisable();
        compatibilityWorker.stopWorker();
        return true;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    @Getter
    public Plugin getPlugin() {
        return plugin;
    }

    @Getter
    public boolean isEnabled() {
        return isEnabled;
    }

    @Getter
    public String getModuleName() {
        return moduleName;
    }

    @Getter
    public Class<? extends CompatibilityWorker> getCompatibilityWorkerClass() {
        return compatibilityWorkerClass;
    }

    @Getter
    public CompatibilityWorker getCompatibilityWorker() {
        return compatibilityWorker;
    }
}
