// Stand-in for the Minecraft server: YAML files through snakeyaml; a Location is written as a serialized map ("==: org.bukkit.Location") and read back.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class YamlConfiguration extends FileConfiguration {
    private static final String LOCATION = "org.bukkit.Location";

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return map.isEmpty() ? "" : new Yaml(options).dump(plain(map));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        Object data = new Yaml(new SafeConstructor()).load(contents);
        map.clear();
        // Here a top level that is not a map leaves the configuration empty, where Bukkit throws
        // InvalidConfigurationException.
        if (data instanceof Map) {
            map.putAll((Map<String, Object>) read(data));
        }
    }

    /** A missing or broken file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (NoSuchFileException e) {
            // nothing saved yet
        } catch (Exception e) {
            // The error is printed to standard output here, where Bukkit logs it at SEVERE through
            // its logger.
            System.out.println("Cannot load " + file + ": " + e);
        }
        return config;
    }

    @SuppressWarnings("unchecked")
    private static Object read(Object value) {
        if (value instanceof Map) {
            Map<Object, Object> data = (Map<Object, Object>) value;
            Map<String, Object> section = new LinkedHashMap<>();
            data.forEach((k, v) -> section.put(String.valueOf(k), read(v)));
            // Only Location maps become objects again here, where Bukkit rebuilds any class
            // registered for serialization.
            return LOCATION.equals(section.get("==")) ? Location.deserialize(section) : section;
        }
        return value;
    }

    private static Object plain(Object value) {
        if (value instanceof Location) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("==", LOCATION);
            data.putAll(((Location) value).serialize());
            return data;
        }
        if (value instanceof Map) {
            Map<Object, Object> data = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> data.put(k, plain(v)));
            return data;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(plain(v)));
            return list;
        }
        return value;
    }
}
