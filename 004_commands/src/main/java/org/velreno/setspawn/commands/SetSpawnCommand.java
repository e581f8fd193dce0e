/*
 * Handles /setspawn. A player's current location is written under spawn in the config and saved,
 * where getSpawnLocation reads it; the console is refused.
 */
package org.velreno.setspawn.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.velreno.setspawn.SetSpawnPlugin;

public class SetSpawnCommand implements CommandExecutor {

	SetSpawnPlugin plugin;

	public SetSpawnCommand(SetSpawnPlugin plugin) {
		this.plugin = plugin;
		// setspawn must be declared in plugin.yml, or getPluginCommand gives null here.
		this.plugin.getServer().getPluginCommand("setspawn")
				.setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage("[SetSpawn] You must be player to execute this command.");
			return true;
		}
		this.plugin.getConfig().set("spawn", ((Player) sender).getLocation());
		// Saving at once writes the location to config.yml, so it survives a restart.
		this.plugin.saveConfig();
		sender.sendMessage(this.plugin.getMessage("spawn_set"));
		return true;
	}
}
