/*
 * Bukkit plugin entry point that builds the shared CitybuildAPI and starts the addon system.
 * onEnable fills the API in order with the configuration manager, Bukkit's plugin manager, the
 * plugin class loader, an AddonManager and a Database, registers the citybuild command and the
 * join/quit listener, and then schedules addon loading. onDisable has the AddonManager disable the
 * loaded addons, and getCore exposes the running plugin statically.
 */
package cloud.quanovik.slipec.citybuild.core;

import cloud.quanovik.slipec.citybuild.core.addon.AddonManager;
import cloud.quanovik.slipec.citybuild.core.api.API;
import cloud.quanovik.slipec.citybuild.core.api.CitybuildAPI;
import cloud.quanovik.slipec.citybuild.core.command.sub.CitybuildCommand;
import cloud.quanovik.slipec.citybuild.core.config.ConfigurationManager;
import cloud.quanovik.slipec.citybuild.core.database.Database;
import cloud.quanovik.slipec.citybuild.core.listener.PlayerJoinQuitListener;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {
    private static Core core;
    private API citybuildAPI;

    @Override
    public void onEnable() {
        core = this;
        Bukkit.getServer().getConsoleSender().sendMessage("§aCitybuild-Core is starting...");

        // initAPI must run first: it publishes CitybuildAPI.getInstance and creates the addon list
        // and command manager that the later steps and AddonManager.loadAddon read.
        citybuildAPI = new CitybuildAPI();
        citybuildAPI.initAPI();

        citybuildAPI.setConfigurationManager(new ConfigurationManager());
        citybuildAPI.getConfigurationManager().loadConfigurations();

        citybuildAPI.setPluginManager(Bukkit.getPluginManager());

        getCommand("citybuild").setExecutor(new CitybuildCommand());
        citybuildAPI.getPluginManager().registerEvents(new PlayerJoinQuitListener(), this);

        // AddonManager.loadAddon uses this loader as the parent of each addon's URLClassLoader, so
        // it has to be set before addons load.
        citybuildAPI.setClassLoader(getClassLoader());
        // The path is relative to the server process's working directory, not to getDataFolder.
        citybuildAPI.setAddonManager(new AddonManager(new File("./plugins/Citybuild-Core/addons")));

        citybuildAPI.setDatabase(new Database());

        Bukkit.getServer().getConsoleSender().sendMessage("§aCitybuild-Core started!");

        // Load addons with a delay so the server can finish starting up first
        Bukkit.getScheduler().runTaskLater(this, new Runnable() {
            @Override
            public void run() {
                // This runs on the server thread, 4 * 20 ticks = 4 seconds after onEnable. The
                // task is cancelled if the plugin is disabled first.
                citybuildAPI.getAddonManager().loadAddons();
            }
        }, 4 * 20);
    }

    @Override
    public void onDisable() {
        citybuildAPI.getAddonManager().disableAddons();
        Bukkit.getServer().getConsoleSender().sendMessage("§cCitybuild-Core stopped!");
    }

    /**
     * Returns null until onEnable has run.
     */
    public static Core getCore() {
        return core;
    }

    public API getCitybuildAPI() {
        return citybuildAPI;
    }
}
