// Stand-in for the Bukkit API (see README.md): a section of a configuration, addressed by dotted
// paths. Keys keep file order; a value missing here is looked up in the root's defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<>();
    private final FileConfiguration root;
    private final String path;

    protected ConfigurationSection(FileConfiguration root, String path) {
        this.root = root == null ? (FileConfiguration) this : root;
        this.path = path;
    }

    private String full(String p) {
        return path.isEmpty() ? p : path + "." + p;
    }

    private Object defaultOf(String p) {
        FileConfiguration defaults = root.getDefaults();
        return defaults == null ? null : defaults.get(full(p), null);
    }

    public Object get(String p) {
        return get(p, defaultOf(p));
    }

    public Object get(String p, Object def) {
        ConfigurationSection s = this;
        String[] parts = p.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object o = s.values.get(parts[i]);
            if (!(o instanceof ConfigurationSection)) {
                return def;
            }
            s = (ConfigurationSection) o;
        }
        Object v = s.values.get(parts[parts.length - 1]);
        return v == null ? def : v;
    }

    public void set(String p, Object value) {
        ConfigurationSection s = this;
        String[] parts = p.split("\\.");
        for (int i = 0; i < parts.length - 1; i++) {
            Object o = s.values.get(parts[i]);
            if (!(o instanceof ConfigurationSection)) {
                if (value == null) {
                    return;
                }
                o = new ConfigurationSection(root, s.full(parts[i]));
                s.values.put(parts[i], o);
            }
            s = (ConfigurationSection) o;
        }
        String key = parts[parts.length - 1];
        if (value == null) {
            s.values.remove(key);
        } else if (value instanceof Map) {
            ConfigurationSection c = new ConfigurationSection(root, s.full(key));
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                c.set(String.valueOf(e.getKey()), e.getValue());
            }
            s.values.put(key, c);
        } else {
            s.values.put(key, value);
        }
    }

    public boolean isSet(String p) {
        return (root.options().copyDefaults() ? get(p) : get(p, null)) != null;
    }

    public String getString(String p) {
        Object v = get(p);
        return v == null ? null : v.toString();
    }

    public String getString(String p, String def) {
        Object v = get(p, def);
        return v == null ? def : v.toString();
    }

    public int getInt(String p) {
        return (int) getDouble(p);
    }

    /**
     * A string value is parsed here, so "2.5" gives 2.5 and anything unparsable gives 0, while
     * Bukkit gives the default for any non-number.
     */
    public double getDouble(String p) {
        Object v = get(p);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String p) {
        return getBoolean(p, false);
    }

    public boolean getBoolean(String p, boolean def) {
        Object v = get(p);
        return v instanceof Boolean ? (Boolean) v : def;
    }

    public List<?> getList(String p) {
        Object v = get(p);
        return v instanceof List ? (List<?>) v : null;
    }

    public List<String> getStringList(String p) {
        List<String> result = new ArrayList<>();
        List<?> list = getList(p);
        if (list != null) {
            for (Object o : list) {
                if (o != null) {
                    result.add(String.valueOf(o));
                }
            }
        }
        return result;
    }

    public ConfigurationSection getConfigurationSection(String p) {
        Object v = get(p, null);
        if (v == null) {
            // When only the defaults hold the section, the defaults' own section comes back, so
            // setting values on it changes the defaults; Bukkit instead creates a section at this
            // path.
            v = defaultOf(p);
        }
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    /**
     * Keys from the defaults are never added here, while Bukkit adds them when copyDefaults is on.
     */
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            keys.add(e.getKey());
            if (deep && e.getValue() instanceof ConfigurationSection) {
                for (String k : ((ConfigurationSection) e.getValue()).getKeys(true)) {
                    keys.add(e.getKey() + "." + k);
                }
            }
        }
        return keys;
    }

    /**
     * deep is ignored and nested sections stay whole, while Bukkit with deep true also lists each
     * nested path.
     */
    public Map<String, Object> getValues(boolean deep) {
        return new LinkedHashMap<>(values);
    }

    /** The values as plain maps and lists, with the defaults added where copyDefaults asks. */
    protected Map<String, Object> toMap(ConfigurationSection defaults) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof ConfigurationSection) {
                Object d = defaults == null ? null : defaults.values.get(e.getKey());
                v = ((ConfigurationSection) v).toMap(d instanceof ConfigurationSection ? (ConfigurationSection) d : null);
            }
            map.put(e.getKey(), v);
        }
        if (defaults != null) {
            for (Map.Entry<String, Object> e : defaults.values.entrySet()) {
                if (!map.containsKey(e.getKey())) {
                    Object v = e.getValue();
                    map.put(e.getKey(), v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap(null) : v);
                }
            }
        }
        return map;
    }
}
