/*
 * Service registry through which the plugin and its addons reach shared managers, the addon list,
 * version numbers and a logger; CitybuildAPI implements it. Core fills it through the setters
 * during startup.
 */
package cloud.quanovik.slipec.citybuild.core.api;

import cloud.quanovik.slipec.citybuild.core.Core;
import cloud.quanovik.slipec.citybuild.core.addon.AddonManager;
import cloud.quanovik.slipec.citybuild.core.addon.CitybuildAddon;
import cloud.quanovik.slipec.citybuild.core.command.CommandManager;
import cloud.quanovik.slipec.citybuild.core.config.ConfigurationManager;
import cloud.quanovik.slipec.citybuild.core.database.Database;
import cloud.quanovik.slipec.citybuild.core.logger.Logger;

import java.util.List;

import org.bukkit.plugin.PluginManager;

public interface API {

    void addCitybuildAddon(CitybuildAddon citybuildAddon);

    List<CitybuildAddon> getCitybuildAddons();

    Core getPluginInstance();

    int getCitybuildVersion();

    int getPluginVersion();

    Logger getCitybuildLogger();

    void setAddonManager(AddonManager addonManager);

    void setConfigurationManager(ConfigurationManager configurationManager);

    AddonManager getAddonManager();

    ConfigurationManager getConfigurationManager();

    /**
     * In CitybuildAPI this creates the addon list and command manager and publishes getInstance,
     * so it is called before the other methods.
     */
    void initAPI();

    void setClassLoader(ClassLoader classLoader);

    ClassLoader getClassLoader();

    Database getDatabase();

    void setDatabase(Database database);

    PluginManager getPluginManager();

    void setPluginManager(PluginManager pluginManager);

    CommandManager getCommandManager();

}
