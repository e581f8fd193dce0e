/*
 * Plugin entry point that wires the hologram system on enable and tears it down on disable.
 * Enabling writes any missing default files and loads config and messages into shared static
 * fields. It then reads the update version, records whether PlaceholderAPI is present, registers
 * the player listener and the BungeeCord channels, and finally loads animations, converts and
 * spawns holograms and starts the refresh. Disabling stops the refresh before it despawns the
 * holograms.
 */
package me.quavoza.Main;

import java.io.File;

import me.quavoza.Events.PlayerHoloEvents;
import me.quavoza.Management.AnimationManagement;
import me.quavoza.Management.BungeeManagement;
import me.quavoza.Management.HoloManagement;
import me.quavoza.Management.UpdateManagement;
import me.quavoza.Values.Values;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class QuavoZaMain extends JavaPlugin {

	/**
	 * Shared with the other classes through static access. It stays null until onEnable has
	 * assigned it.
	 */
	public static FileConfiguration Config;
	public static FileConfiguration Messages;
	
	private static QuavoZaMain instance;
	private static UpdateManagement UManager;
	
	public static QuavoZaMain instance(){ return instance; }
	public static UpdateManagement getUManager(){ return UManager; }
	
	@Override
	public void onEnable(){
		// Set first, so code called later in this method can reach the plugin through instance().
		instance = this;
		// Default files are written only where none exist yet.
		saveDefaultConfig();
		saveResource("messages.yml", false);
		saveResource("Animations.yml", false);
		Config = getConfig();
		Messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
		// Must come after Config is assigned, because the constructor reads Options.update-url
		// from Config and would fail on a null Config.
		UManager = new UpdateManagement(this);
		Values.PAPI = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null;
		Bukkit.getPluginManager().registerEvents(new PlayerHoloEvents(this), this);
		getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		getServer().getMessenger().registerIncomingPluginChannel(this, "BungeeCord", new BungeeManagement());
		AnimationManagement.updateAnimations();
		HoloManagement.convertHolos();
		HoloManagement.spawnHolos();
		AnimationManagement.StartRefresh();
	}
	
	@Override
	public void onDisable(){
		AnimationManagement.StopRefresh();
		HoloManagement.despawnHolos();
	}
	
}
