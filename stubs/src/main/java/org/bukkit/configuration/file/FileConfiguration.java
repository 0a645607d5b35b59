// Stand-in for the Bukkit API (see README.md): a configuration kept in a YAML file, with defaults
// and the copyDefaults option that makes saving write the defaults too.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration extends ConfigurationSection {
    private FileConfiguration defaults;
    private final Options options = new Options();

    public class Options {
        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }

        public boolean copyDefaults() {
            return copyDefaults;
        }
    }

    protected FileConfiguration() {
        super(null, "");
    }

    public Options options() {
        return options;
    }

    public FileConfiguration getDefaults() {
        return defaults;
    }

    /**
     * A null is accepted here and clears the defaults, while Bukkit rejects null with an
     * IllegalArgumentException.
     */
    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }

    public String saveToString() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        o.setIndent(2);
        o.setWidth(4096);
        Map<String, Object> map = toMap(options.copyDefaults ? defaults : null);
        return map.isEmpty() ? "" : new Yaml(o).dump(map);
    }

    public void save(File file) throws IOException {
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        try (InputStream in = new FileInputStream(file)) {
            load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
    }

    public void load(Reader reader) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(reader);
        } catch (RuntimeException e) {
            throw new InvalidConfigurationException(e);
        }
        values.clear();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet()) {
                set(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (data != null) {
            throw new InvalidConfigurationException(new IllegalArgumentException("not a map: " + data));
        }
    }
}
