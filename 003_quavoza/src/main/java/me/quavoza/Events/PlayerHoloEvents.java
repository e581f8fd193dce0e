/*
 * Keeps each player's holograms in step with the player's presence. They are spawned 15 ticks
 * after a join or respawn and at once on a world change, and despawned on quit. On join, holders
 * of the update permissions also get a configured notice when the update manager reports a newer
 * version.
 */
package me.quavoza.Events;

import me.quavoza.Main.QuavoZaMain;
import me.quavoza.Management.HoloManagement;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerHoloEvents implements Listener{
	
	/**
	 * The plugin reference supplies the update manager and the website from the plugin
	 * description.
	 */
	public PlayerHoloEvents(QuavoZaMain plugin){
		this.plugin = plugin;
	}
	
	private QuavoZaMain plugin;

	@EventHandler
	public void onJoin(final PlayerJoinEvent e){
		// The event is final so the anonymous Runnable can reach its player; spawning runs on the
		// main thread 15 ticks later.
		Bukkit.getScheduler().scheduleSyncDelayedTask(QuavoZaMain.instance(), new Runnable(){public void run(){HoloManagement.spawnHolos(e.getPlayer());}},15);
		// The update notice goes only to holders of QuavoZa.Update or QuavoZa.*, and only when the
		// message is configured.
		if (!plugin.getUManager().isNewestVersion()){
			String me = QuavoZaMain.Messages.getString("Plugin.plugin-update");
			if (me != null){
				// %Path% is filled from the website entry of the plugin description.
				me = me.replace("%Name%", "QuavoZa").replace("%NewVersion%", plugin.getUManager().getSpigotVersion()).replace("%Version%", plugin.getUManager().getPluginVersion()).replace("%Path%", plugin.getDescription().getWebsite());
				if (e.getPlayer().hasPermission("QuavoZa.Update") || e.getPlayer().hasPermission("QuavoZa.*")){
					e.getPlayer().sendMessage(me);
				}
			}
		}
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
			HoloManagement.despawnHolos(e.getPlayer());
	}
	
	@EventHandler
	public void onRespawn(final PlayerRespawnEvent e){
		Bukkit.getScheduler().scheduleSyncDelayedTask(QuavoZaMain.instance(), new Runnable(){public void run(){HoloManagement.spawnHolos(e.getPlayer());}},15);
	}
	
	/**
	 * A world change spawns holograms at once.
	 */
	@EventHandler
	public void onWorldChange(PlayerChangedWorldEvent e){
		HoloManagement.spawnHolos(e.getPlayer());
	}
	
}
