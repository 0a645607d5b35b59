// Stand-in for the Bukkit API (see README.md): loads plug-ins from jars or class folders (softdepend
// first), enables them, and passes events to @EventHandler methods by priority, LOWEST to MONITOR.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();

    /** Loads the plug-ins in these jars and class folders, each after the ones it soft-depends on. */
    public void loadPlugins(List<File> files) {
        Map<String, Object[]> found = new LinkedHashMap<>();
        for (File f : files) {
            try {
                URLClassLoader loader = new URLClassLoader(new URL[] {f.toURI().toURL()}, getClass().getClassLoader());
                URL yml = loader.findResource("plugin.yml");
                if (yml == null) {
                    continue;
                }
                try (InputStream in = yml.openStream()) {
                    PluginDescriptionFile d = new PluginDescriptionFile(in);
                    found.put(d.getName(), new Object[] {d, f, loader});
                }
            } catch (Exception e) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not read " + f, e);
            }
        }
        // Only softdepend sets the order here; Bukkit also honours depend and loadbefore and skips
        // a plug-in whose hard dependency is missing.
        while (!found.isEmpty()) {
            Object[] next = null;
            for (Object[] p : found.values()) {
                next = p;
                if (((PluginDescriptionFile) p[0]).getSoftDepend().stream().noneMatch(found::containsKey)) {
                    break;
                }
            }
            PluginDescriptionFile d = (PluginDescriptionFile) next[0];
            found.remove(d.getName());
            JavaPlugin.LOADING.set(next);
            try {
                Class<?> main = Class.forName(d.getMain(), true, (ClassLoader) next[2]);
                plugins.put(d.getName(), (JavaPlugin) main.getDeclaredConstructor().newInstance());
            } catch (Throwable e) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not load " + next[1], e);
            } finally {
                JavaPlugin.LOADING.remove();
            }
        }
    }

    public void enablePlugins() {
        for (JavaPlugin p : plugins.values()) {
            p.getLogger().info("Enabling " + p.getName() + " v" + p.getDescription().getVersion());
            try {
                p.setEnabled(true);
            } catch (Throwable e) {
                p.getLogger().log(Level.SEVERE, "Error occurred while enabling " + p.getName(), e);
                p.setEnabled(false);
            }
        }
    }

    /**
     * Handlers are not unregistered here, only skipped while their plug-in is disabled; Bukkit
     * unregisters them on disable.
     */
    public void disablePlugins() {
        List<JavaPlugin> list = new ArrayList<>(plugins.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            list.get(i).getLogger().info("Disabling " + list.get(i).getName());
            try {
                list.get(i).setEnabled(false);
            } catch (Throwable e) {
                list.get(i).getLogger().log(Level.SEVERE, "Error occurred while disabling " + list.get(i).getName(), e);
            }
        }
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(String name) {
        return plugins.containsKey(name) && plugins.get(name).isEnabled();
    }

    /** The enabled plug-in command with this name or alias, or null. */
    public PluginCommand getCommand(String label) {
        for (JavaPlugin p : plugins.values()) {
            for (PluginCommand c : p.getCommands().values()) {
                if (p.isEnabled() && (c.getName().equalsIgnoreCase(label) || c.getAliases().stream().anyMatch(label::equalsIgnoreCase))) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The declared default of a permission node in any plug-in's plugin.yml, or null. */
    public String getPermissionDefault(String node) {
        for (JavaPlugin p : plugins.values()) {
            String d = p.getDescription().getPermissionDefault(node);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Registers even while the plug-in is disabled; Bukkit throws IllegalPluginAccessException
     * then.
     */
    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Any Event subtype is accepted, even an abstract one such as PlayerEvent; Bukkit
                // rejects a parameter type that has no handler list.
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    m.setAccessible(true);
                    handlers.add(new Object[] {listener, m, plugin});
                }
            }
        }
    }

    public void callEvent(Event event) {
        List<Object[]> list;
        synchronized (this) {
            list = new ArrayList<>(handlers);
        }
        for (EventPriority priority : EventPriority.values()) {
            for (Object[] h : list) {
                Method m = (Method) h[1];
                Plugin plugin = (Plugin) h[2];
                // Matching by isInstance means a handler for a supertype receives every subtype,
                // and cancelled events still reach all handlers.
                if (m.getAnnotation(EventHandler.class).priority() == priority && m.getParameterTypes()[0].isInstance(event) && plugin.isEnabled()) {
                    try {
                        m.invoke(h[0], event);
                    } catch (InvocationTargetException e) {
                        plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + plugin.getName(), e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
