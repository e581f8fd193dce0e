/*
 * Registers the /spawn and /setspawn executors at enable and gives them shared helpers for colored
 * config messages, the spawn location and delayed teleports.
 */
package org.velreno.setspawn;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.velreno.setspawn.commands.SetSpawnCommand;
import org.velreno.setspawn.commands.SpawnCommand;

public class SetSpawnPlugin extends JavaPlugin {

	@Override
	public void onEnable() {
		// Writes the bundled config.yml only where none exists, so a stored spawn and edited
		// messages survive restarts.
		this.saveDefaultConfig();
		new SpawnCommand(this);
		new SetSpawnCommand(this);
	}

	public String getMessage(String key) {
		// Reads messages.<key>, for example messages.spawn_set, and turns its & color codes into
		// Minecraft's color codes.
		return ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("messages." + key));
	}

	public Location getSpawnLocation() {
		// The spawn set by /setspawn, else the spawn of the main world.
		Location spawn = (Location) this.getConfig().get("spawn");
		return spawn != null ? spawn : Bukkit.getWorlds().get(0).getSpawnLocation();
	}

	public void teleportPlayerWithDelay(Player player, long seconds) {
		// Runs on the main thread after seconds × 20 ticks, so 5 seconds is 100 ticks. The message
		// switch and the spawn are read when the task runs, so a /setspawn made during the wait
		// changes the target.
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, () -> {
			if (this.getConfig().getBoolean("enable_messages.spawn", true)) {
				player.sendMessage(this.getMessage("spawn"));
			}
			player.teleport(this.getSpawnLocation());
		}, seconds * 20);
	}
}
