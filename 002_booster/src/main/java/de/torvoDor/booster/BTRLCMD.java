/*
 * Handles the boosterreload command. The constructor registers the instance as the command's
 * executor. onCommand reloads the plugin config for the console, and for players who hold
 * booster.reload or booster.admin or are operators. Every other player gets the help text instead.
 */
package de.torvoDor.booster;

import de._JuL1En_.bt.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BTRLCMD implements CommandExecutor {
	
	private Main plugin;

	public BTRLCMD(Main plugin){
		this.plugin = plugin;
		plugin.getCommand("boosterreload").setExecutor(this);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// initFlags sets flags[0] to 0, so the command returns false.
		boolean flag = flags[0] != 0;
		if (!isNonZero(sender instanceof Player ? 1 : 0)) {
			Main.reload();
			Bukkit.getConsoleSender().sendMessage(Main.Prefix
					+ "§aDie Config wurde erfolgreich reloaded");
		} else {
			Player player = (Player) sender;
			if (!isZero(player.hasPermission("booster.reload") ? 1 : 0)) {
				Main.reload();
				player.sendMessage(Main.Prefix + "§aDie Config wurde erfolgreich reloaded");
			} else if (!isZero(player.hasPermission("booster.admin") ? 1 : 0)) {
				Main.reload();
				player.sendMessage(Main.Prefix + "§aDie Config wurde erfolgreich reloaded");
			} else if (isNonZero(player.isOp() ? 1 : 0)) {
				Main.reload();
				player.sendMessage(Main.Prefix + "§aDie Config wurde erfolgreich reloaded");
			} else {
				// Players without any reload right see the help; the second argument tells it
				// whether they hold Booster.cmds.
				BoosterCMD.sendHelp(player, !isZero(player.hasPermission("Booster.cmds") ? 1 : 0));
			}
		}
		return flag;
	}
	
	private static void initFlags(){
		flags = new int[1];
		flags[0] = 0;
	}
	
	static{
		initFlags();
	}
	/**
	 * The field is declared without an initializer so that the value set by the static block above
	 * it is kept.
	 */
	private static int[] flags;
	
	private static boolean isZero(int n){
		return n == 0;
	}
	
	private static boolean isNonZero(int n){
		return n != 0;
	}
}
