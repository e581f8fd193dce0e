// Stand-in for the Minecraft server: a plugin, as other plugins and the scheduler see it.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();

    PluginDescriptionFile getDescription();
}
