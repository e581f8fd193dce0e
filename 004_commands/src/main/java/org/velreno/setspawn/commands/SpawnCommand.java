/*
 * Teleports players to the plugin's spawn location. With an argument, a sender holding the command
 * permission plus ".others" moves that online player at once; without one, a player sender moves
 * themselves, either immediately or through the plugin's delayed teleport when a cooldown is
 * enabled.
 */
package org.velreno.setspawn.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.velreno.setspawn.SetSpawnPlugin;

public class SpawnCommand implements CommandExecutor {
	
	SetSpawnPlugin plugin;

	/**
	 * Constructing one instance registers it as the executor; "spawn" must be declared in the
	 * plugin descriptor or the lookup returns null.
	 */
	public SpawnCommand(SetSpawnPlugin plugin) {
		this.plugin = plugin;
		this.plugin.getServer().getPluginCommand("spawn")
				.setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		// Only args[0] is read; extra arguments are ignored.
		if (args.length != 0) {
			if (!sender.hasPermission(command.getPermission() + ".others")) {
				sender.sendMessage(this.plugin.getMessage("permissions"));
				return true;
			}
			Player other = this.plugin.getServer().getPlayer(args[0]);
			if (other == null) {
				sender.sendMessage(this.plugin.getMessage("unknown_player"));
				return true;
			}
			if (this.plugin.getConfig().getBoolean("enable_messages.spawn", true)) {
				other.sendMessage(this.plugin.getMessage("spawn"));
			}
			other.teleport(this.plugin.getSpawnLocation());
			return true;
		}
		if (!(sender instanceof Player)) {
			sender.sendMessage("[SetSpawn] You must be player to execute this command.");
			return true;
		}
		Player player = (Player) sender;
		// Missing keys fall back to no cooldown and a delay of 5.
		if (this.plugin.getConfig().getBoolean("teleport.cooldown_enabled", false)) {
			player.sendMessage(this.plugin.getMessage("pleasewait"));
			this.plugin.teleportPlayerWithDelay(player, this.plugin.getConfig().getLong("teleport.cooldown", 5));
		} else {
			if (this.plugin.getConfig().getBoolean("enable_messages.spawn", true)) {
				player.sendMessage(this.plugin.getMessage("spawn"));
			}
			player.teleport(this.plugin.getSpawnLocation());
		}
		
		// Returning true stops Bukkit from sending the usage text.
		return true;
	}
}
