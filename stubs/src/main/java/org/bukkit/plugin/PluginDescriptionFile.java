// Stand-in for the Minecraft server: what a plugin's plugin.yml says.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final YamlConfiguration yml = new YamlConfiguration();

    public PluginDescriptionFile(String contents) {
        // Any text is accepted, while Bukkit throws InvalidDescriptionException when name, version
        // or main is missing.
        yml.loadFromString(contents);
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        yml.set("name", pluginName);
        yml.set("version", pluginVersion);
        yml.set("main", mainClass);
    }

    public String getName() {
        return yml.getString("name");
    }

    public String getVersion() {
        return yml.getString("version");
    }

    public String getMain() {
        return yml.getString("main");
    }

    public String getWebsite() {
        return yml.getString("website");
    }

    public List<String> getSoftDepend() {
        return yml.getStringList("softdepend");
    }

    /** Each command with its entries (aliases, permission, usage). */
    public ConfigurationSection getCommands() {
        // Bukkit returns a map of maps here, not a section.
        return section("commands");
    }

    /** Each permission node with its entries (default). */
    public ConfigurationSection getPermissions() {
        return section("permissions");
    }

    private ConfigurationSection section(String path) {
        ConfigurationSection section = yml.getConfigurationSection(path);
        return section != null ? section : new YamlConfiguration();
    }

    @SuppressWarnings("unchecked")
    static List<String> list(Object value) {
        return value instanceof List ? (List<String>) value : value == null ? List.of() : List.of(value.toString());
    }
}
