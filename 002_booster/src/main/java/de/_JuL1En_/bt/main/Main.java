/*
 * The plugin entry point. On enable it keeps itself for the static reload, writes the default
 * config if none exists, and reads Prefix with & turned into §. It then looks up Vault's economy
 * and creates the listener and command objects, each given this plugin. Prefix, Mversion and eco
 * are static so those classes read them directly.
 */
package de._JuL1En_.bt.main;

import de.torvoDor.booster.BTRLCMD;
import de.torvoDor.booster.BonusBooster;
import de.torvoDor.booster.BoosterCMD;
import de.torvoDor.booster.BoosterListener;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	public static String Prefix;
	public static String Mversion;
	// Stays null without Vault or without an economy registered by it.
	public static Economy eco;

	private static Main plugin;

	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		Prefix = getConfig().getString("Prefix").replace("&", "§");
		Mversion = getDescription().getVersion();
		if (getServer().getPluginManager().getPlugin("Vault") != null) {
			RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
			if (rsp != null) {
				eco = rsp.getProvider();
			}
		}
		new BoosterListener(this);
		new BTRLCMD(this);
		new BonusBooster(this);
		new BoosterCMD(this);
	}

	/**
	 * Only the config and Prefix are read again; Mversion and eco keep the values from onEnable.
	 */
	public static void reload() {
		plugin.reloadConfig();
		Prefix = plugin.getConfig().getString("Prefix").replace("&", "§");
	}
}
