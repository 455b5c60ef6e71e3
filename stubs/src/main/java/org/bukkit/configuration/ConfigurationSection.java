// Stand-in for Bukkit's configuration sections (the host server's API): YAML read with snakeyaml,
// values looked up by dotted path.
package org.bukkit.configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class ConfigurationSection {
    private final Map<?, ?> map;

    public ConfigurationSection(Map<?, ?> map) {
        this.map = map;
    }

    // Reads a YAML file; a missing file gives an empty section.
    public static ConfigurationSection load(File file) {
        try {
            return load(file.exists() ? new FileInputStream(file) : null);
        } catch (FileNotFoundException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Reads YAML; no stream (a missing resource) gives an empty section.
    public static ConfigurationSection load(InputStream in) {
        if (in == null) {
            return new ConfigurationSection(new HashMap<>());
        }
        try (InputStream stream = in) {
            Object data = new Yaml().load(stream);
            // A top level that is not a map gives an empty section here, whereas Bukkit's YAML
            // loading rejects it as invalid.
            return new ConfigurationSection(data instanceof Map ? (Map<?, ?>) data : new HashMap<>());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object element : (List<?>) value) {
                // Every element is turned into text, maps and nulls included; Bukkit's
                // getStringList keeps only strings and primitive values.
                list.add(String.valueOf(element));
            }
        }
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            keys.add(key);
            if (deep && entry.getValue() instanceof Map) {
                for (String child : new ConfigurationSection((Map<?, ?>) entry.getValue()).getKeys(true)) {
                    keys.add(key + "." + child);
                }
            }
        }
        return keys;
    }
}
