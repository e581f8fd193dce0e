/*
 * Holds the services the plugin shares and is reached statically through getInstance. Apart from
 * initAPI, which creates the addon list and command manager, each setter just stores its value, so
 * each getter returns null until Core.onEnable has set it. AddonManager appends every enabled
 * addon through addCitybuildAddon.
 */
package cloud.quanovik.slipec.citybuild.core.api;

import cloud.quanovik.slipec.citybuild.core.Core;
import cloud.quanovik.slipec.citybuild.core.addon.AddonManager;
import cloud.quanovik.slipec.citybuild.core.addon.CitybuildAddon;
import cloud.quanovik.slipec.citybuild.core.command.CommandManager;
import cloud.quanovik.slipec.citybuild.core.config.ConfigurationManager;
import cloud.quanovik.slipec.citybuild.core.database.Database;
import cloud.quanovik.slipec.citybuild.core.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.PluginManager;

public class CitybuildAPI implements API {

    /**
     * Assigned in initAPI rather than in a constructor, so getInstance returns null until initAPI
     * runs; calling initAPI on another object replaces it.
     */
    private static CitybuildAPI citybuildAPI;

    private ClassLoader classLoader;
    private AddonManager addonManager;
    private ConfigurationManager configurationManager;
    private List<CitybuildAddon> addons;
    private Database database;
    private PluginManager pluginManager;
    private CommandManager commandManager;

    @Override
    public void initAPI() {
        citybuildAPI = this;
        addons = new ArrayList<>();
        commandManager = new CommandManager();
    }

    @Override
    public CommandManager getCommandManager() {
        return commandManager;
    }

    @Override
    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    @Override
    public void setPluginManager(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void setDatabase(Database database) {
        this.database = database;
    }

    @Override
    public Database getDatabase() {
        return database;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public void setConfigurationManager(ConfigurationManager configurationManager) {
        this.configurationManager = configurationManager;
    }

    public static CitybuildAPI getInstance(){
        return citybuildAPI;
    }

    @Override
    public Core getPluginInstance() {
        return Core.getCore();
    }

    @Override
    public int getCitybuildVersion() {
        // Both version numbers are constants here and are not read from any descriptor.
        return 100;
    }

    @Override
    public int getPluginVersion() {
        return 100;
    }

    @Override
    public void addCitybuildAddon(CitybuildAddon citybuildAddon) {
        // The list exists only after initAPI, so calling this earlier throws NullPointerException.
        addons.add(citybuildAddon);
    }

    @Override
    public List<CitybuildAddon> getCitybuildAddons() {
        // Returns the live list, so callers see later additions and any change they make lands in
        // it.
        return addons;
    }

    @Override
    public void setAddonManager(AddonManager addonManager) {
        this.addonManager = addonManager;
    }

    @Override
    public AddonManager getAddonManager() {
        return addonManager;
    }

    @Override
    public Logger getCitybuildLogger() {
        // Creates a new Logger on every call.
        return new Logger();
    }

    @Override
    public ConfigurationManager getConfigurationManager() {
        return configurationManager;
    }
}
