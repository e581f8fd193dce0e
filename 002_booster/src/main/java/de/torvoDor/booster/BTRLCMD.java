package de.torvoDor.booster;

import de._JuL1En_.bt.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /boosterreload: non-player senders and players with booster.reload, booster.admin or op
 * reload the config; other players get the command list.
 */
public class BTRLCMD implements CommandExecutor {
	
	private Main plugin;

	public BTRLCMD(Main plugin){
		this.plugin = plugin;
		// The command must be declared in plugin.yml, otherwise getCommand returns null and this
		// constructor throws.
		plugin.getCommand("boosterreload").setExecutor(this);
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// flags[0] is always 0, so this method always returns false, which makes Bukkit also print
		// the command's usage text.
		boolean flag = flags[0] != 0;
		// Any sender that is not a player, such as the console or a command block, reloads with no
		// permission check.
		if (!isNonZero(sender instanceof Player ? 1 : 0)) {
			Main.reload();
			Bukkit.getConsoleSender().sendMessage(String.valueOf(Main.Prefix)
					+ "§aDie Config wurde erfolgreich reloaded");
		} else {
			Player player = (Player) sender;
			if (!isZero(player.hasPermission("booster.reload") ? 1 : 0)) {
				Main.reload();
				player.sendMessage(String.valueOf(Main.Prefix) + "§aDie Config wurde erfolgreich reloaded");
			} else if (!isZero(player.hasPermission("booster.admin") ? 1 : 0)) {
				Main.reload();
				player.sendMessage(String.valueOf(Main.Prefix) + "§aDie Config wurde erfolgreich reloaded");
			} else if (isNonZero(player.isOp() ? 1 : 0)) {
				Main.reload();
				player.sendMessage(String.valueOf(Main.Prefix) + "§aDie Config wurde erfolgreich reloaded");
			} else {
				// Reached only by players without reload rights; Booster.cmds adds the admin
				// commands to the list shown.
				if (!isZero(player.hasPermission("Booster.cmds") ? 1 : 0)) {
					player.sendMessage(String.valueOf(Main.Prefix) + "§cBitte benutzte folgende Befehle");
					player.sendMessage(" ");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster see");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster Fly");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster Break");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster Drops");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster XP");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster Mobs");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster shop");
					player.sendMessage(" ");
					player.sendMessage(String.valueOf(Main.Prefix)
							+ "§8----§c Nur mit Permission §aBooster.cmds §csichtbar!!!§8----");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/boosterreload [btrl]");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster see <Spieler>");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster giveall <Anzahl>");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster set <Spieler> <Anzahl>");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster give <Spieler> <Anzahl>");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster send <Spieler> <Anzahl>");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster remove <Spieler> <Anzahl>");
				} else {
					player.sendMessage(String.valueOf(Main.Prefix) + "§cBitte benutzte folgende Befehle");
					player.sendMessage(" ");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster see");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster Fly");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster Break");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster Drops");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster XP");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster Mobs");
					player.sendMessage(String.valueOf(Main.Prefix) + "§e/booster shop");
				}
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
	private static int[] flags;
	
	private static boolean isZero(int n){
		return n == 0;
	}
	
	private static boolean isNonZero(int n){
		return n != 0;
	}
}
