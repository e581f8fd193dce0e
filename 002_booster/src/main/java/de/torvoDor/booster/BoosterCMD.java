/*
 * Dispatches /booster by its first argument. A booster kind starts a timed booster for the whole
 * server, see and shop serve everyone, and giveall, set, give, send and remove need Booster.cmds;
 * anything else shows the help. Counts go through BoosterCounter, texts start with Main.Prefix,
 * and durations and shop names come from the plugin config. startBooster sets a kind's flag and a
 * scheduled task clears it again.
 */
package de.torvoDor.booster;

import de._JuL1En_.bt.main.BoosterCounter;
import de._JuL1En_.bt.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Handles /booster: starts the server-wide boosters, shows and changes the players' boosters and
 * opens the shop.
 */
public class BoosterCMD implements CommandExecutor {

	// 0 off, 1 on; BoosterListener reads them.
	public static int FlyB = 0;
	public static int XPB = 0;
	public static int BreakB = 0;
	public static int DropB = 0;
	public static int MobB = 0;

	/**
	 * The first argument is matched case-insensitively, but the kind is passed on with this
	 * spelling, which active, setActive, the Fly/Break checks and the config keys such as
	 * Fly-Booster.time_in_sec depend on.
	 */
	private static final String[] KINDS = { "Fly", "Break", "Drops", "XP", "Mobs" };

	private Main plugin;

	public BoosterCMD(Main plugin) {
		this.plugin = plugin;
		// The command must be declared in the plugin's description for getCommand to find it.
		plugin.getCommand("booster").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(Main.Prefix + "§cDie Konsole kann das nicht! ");
			return true;
		}
		Player player = (Player) sender;
		// Without Booster.cmds the admin branches below never match, so those sub-commands fall
		// through to the help.
		boolean cmds = player.hasPermission("Booster.cmds");
		// No argument gives "", which matches nothing below and shows the help.
		String sub = args.length == 0 ? "" : args[0];
		for (String kind : KINDS) {
			if (kind.equalsIgnoreCase(sub)) {
				startBooster(player, kind);
				return true;
			}
		}
		// "see" with exactly one argument shows the sender's own count; with more arguments it
		// reaches the Booster.cmds branch for another player.
		if (sub.equalsIgnoreCase("see") && args.length == 1) {
			player.sendMessage(Main.Prefix + "§aDu hast §e" + BoosterCounter.getBooster(player) + " §aBooster.");
		} else if (sub.equalsIgnoreCase("shop")) {
			Inventory inv = Bukkit.createInventory(null, 9, "Booster Shop");
			inv.setItem(2, shopItem(Material.IRON_BLOCK, 1));
			inv.setItem(4, shopItem(Material.GOLD_BLOCK, 2));
			inv.setItem(6, shopItem(Material.DIAMOND_BLOCK, 3));
			player.openInventory(inv);
		} else if (cmds && sub.equalsIgnoreCase("see")) {
			Player target = target(player, args[1]);
			if (target != null) {
				player.sendMessage(Main.Prefix + "§aDer Spieler §e" + target.getName() + " §ahat §e"
						+ BoosterCounter.getBooster(target) + " §aBooster.");
			}
		} else if (cmds && sub.equalsIgnoreCase("giveall")) {
			if (args.length < 2) {
				player.sendMessage(Main.Prefix + "§cBenutze: §e/booster giveall <Anzahl>");
				return true;
			}
			// number has already told the player when the text is not a number; null skips the
			// change.
			Integer amount = number(player, args[1]);
			if (amount != null) {
				for (Player all : Bukkit.getOnlinePlayers()) {
					BoosterCounter.addBooster(all, amount);
					all.sendMessage(Main.Prefix + "§aDu hast §e" + amount + " §aBooster erhalten!");
				}
				player.sendMessage(Main.Prefix + "§aAlle Spieler haben §e" + amount + " §aBooster erhalten.");
			}
		} else if (cmds && (sub.equalsIgnoreCase("set") || sub.equalsIgnoreCase("give")
				|| sub.equalsIgnoreCase("send") || sub.equalsIgnoreCase("remove"))) {
			if (args.length < 3) {
				player.sendMessage(Main.Prefix + "§cBenutze: §e/booster " + sub.toLowerCase() + " <Spieler> <Anzahl>");
				return true;
			}
			Player target = target(player, args[1]);
			// Parsing is skipped for an offline target, so the player gets one error message, not
			// two.
			Integer amount = target == null ? null : number(player, args[2]);
			if (amount != null) {
				// Lowercased to match the equals checks in changeBooster.
				changeBooster(player, sub.toLowerCase(), target, amount);
			}
		} else {
			sendHelp(player, cmds);
		}
		return true;
	}

	/**
	 * "remove" is the final else, reached for any other sub value. For example, Carl sets 9,
	 * removes 3, gets 1 from giveall and sends 4, leaving him with 3; Dora gets 2, 1 and 4 and
	 * holds 7.
	 */
	private void changeBooster(Player player, String sub, Player target, int amount) {
		if (sub.equals("set")) {
			BoosterCounter.setBooster(target, amount);
			player.sendMessage(Main.Prefix + "§aDer Spieler §e" + target.getName() + " §ahat nun §e" + amount + " §aBooster.");
		} else if (sub.equals("give")) {
			BoosterCounter.addBooster(target, amount);
			player.sendMessage(Main.Prefix + "§aDu hast §e" + target.getName() + " " + amount + " §aBooster gegeben.");
			target.sendMessage(Main.Prefix + "§aDu hast §e" + amount + " §aBooster erhalten!");
		} else if (sub.equals("send")) {
			// send spends the sender's own boosters, so it is refused when the sender holds fewer
			// than the amount.
			if (BoosterCounter.getBooster(player) < amount) {
				player.sendMessage(Main.Prefix + "§cDu hast nicht genug Booster!");
				return;
			}
			BoosterCounter.removeBooster(player, amount);
			BoosterCounter.addBooster(target, amount);
			player.sendMessage(Main.Prefix + "§aDu hast §e" + target.getName() + " " + amount + " §aBooster geschickt.");
			target.sendMessage(Main.Prefix + "§aDu hast §e" + amount + " §aBooster von §e" + player.getName() + " §aerhalten!");
		} else {
			int has = BoosterCounter.getBooster(target);
			if (has < amount) {
				player.sendMessage(Main.Prefix + "§cDer Spieler §e" + target.getName() + " §chat nur §e" + has + " §cBooster!");
				return;
			}
			BoosterCounter.removeBooster(target, amount);
			player.sendMessage(Main.Prefix + "§aDu hast §e" + target.getName() + " " + amount + " §aBooster abgezogen.");
		}
	}

	/**
	 * Takes one booster (none from booster.admin or op), switches the kind on for
	 * <Kind>-Booster.time_in_sec seconds and off again, telling everyone online both times.
	 */
	private void startBooster(Player player, String kind) {
		// Each kind runs at most once at a time; a second start is refused until the scheduled
		// task clears the flag.
		if (active(kind) != 0) {
			player.sendMessage(Main.Prefix + "§cDer §e" + kind + "-Booster §cist bereits aktiv!");
			return;
		}
		if (!player.hasPermission("booster.admin") && !player.isOp()) {
			if (BoosterCounter.getBooster(player) < 1) {
				player.sendMessage(Main.Prefix + "§cDu hast keine Booster!");
				return;
			}
			BoosterCounter.removeBooster(player, 1);
		}
		// Durations are in seconds and multiplied by 20 for ticks: 600 seconds gives a potion
		// effect and a delay of 12000 ticks.
		int sec = plugin.getConfig().getInt(kind + "-Booster.time_in_sec");
		setActive(kind, 1);
		// Flight and haste are given only to players online now; the expiry task again acts only
		// on those online when it runs.
		for (Player all : Bukkit.getOnlinePlayers()) {
			if (kind.equals("Fly")) {
				all.setAllowFlight(true);
			} else if (kind.equals("Break")) {
				// Same haste as BoosterListener gives on join and respawn.
				all.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, sec * 20, 50));
			}
			all.sendMessage(Main.Prefix + "§e" + player.getName() + " §ahat den §e" + kind + "-Booster §afür §e" + sec
					+ " Sekunden §aaktiviert!");
		}
		// The task runs on the main server thread after sec * 20 ticks; it clears the flag first,
		// so the kind can be started again right away.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			public void run() {
				setActive(kind, 0);
				for (Player all : Bukkit.getOnlinePlayers()) {
					// Flight is taken only from survival and adventure players, so creative and
					// spectator players keep it.
					if (kind.equals("Fly") && (all.getGameMode() == GameMode.SURVIVAL
							|| all.getGameMode() == GameMode.ADVENTURE)) {
						all.setAllowFlight(false);
					} else if (kind.equals("Break")) {
						all.removePotionEffect(PotionEffectType.FAST_DIGGING);
					}
					all.sendMessage(Main.Prefix + "§cDer §e" + kind + "-Booster §cist abgelaufen!");
				}
			}
		}, sec * 20L);
	}

	/**
	 * Any name other than the four listed maps to the Mobs flag.
	 */
	private static int active(String kind) {
		switch (kind) {
		case "Fly":
			return FlyB;
		case "Break":
			return BreakB;
		case "Drops":
			return DropB;
		case "XP":
			return XPB;
		default:
			return MobB;
		}
	}

	private static void setActive(String kind, int value) {
		switch (kind) {
		case "Fly":
			FlyB = value;
			break;
		case "Break":
			BreakB = value;
			break;
		case "Drops":
			DropB = value;
			break;
		case "XP":
			XPB = value;
			break;
		default:
			MobB = value;
		}
	}

	// Named as onClick in BoosterListener expects it.
	private ItemStack shopItem(Material material, int block) {
		ItemStack item = new ItemStack(material);
		ItemMeta meta = item.getItemMeta();
		// The display name is read from Booster-Shop.Block_<block>.block_message_1 with & turned
		// into §; the shop puts blocks 1 to 3 in slots 2, 4 and 6 of its nine slots.
		meta.setDisplayName(plugin.getConfig().getString("Booster-Shop.Block_" + block + ".block_message_1").replace("&", "§"));
		item.setItemMeta(meta);
		return item;
	}

	private static Player target(Player player, String name) {
		// Returns null and tells the player when no online player is found for the name.
		Player target = Bukkit.getPlayer(name);
		if (target == null) {
			player.sendMessage(Main.Prefix + "§cDer Spieler §e" + name + " §cist nicht online!");
		}
		return target;
	}

	private static Integer number(Player player, String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			player.sendMessage(Main.Prefix + "§e" + text + " §cist keine Zahl!");
			return null;
		}
	}

	/**
	 * The admin lines are added only when cmds is true, that is, for senders with Booster.cmds.
	 */
	static void sendHelp(Player player, boolean cmds) {
		player.sendMessage(Main.Prefix + "§cBitte benutzte folgende Befehle");
		player.sendMessage(" ");
		player.sendMessage(Main.Prefix + "§e/booster see");
		player.sendMessage(Main.Prefix + "§e/booster Fly");
		player.sendMessage(Main.Prefix + "§e/booster Break");
		player.sendMessage(Main.Prefix + "§e/booster Drops");
		player.sendMessage(Main.Prefix + "§e/booster XP");
		player.sendMessage(Main.Prefix + "§e/booster Mobs");
		player.sendMessage(Main.Prefix + "§e/booster shop");
		if (cmds) {
			player.sendMessage(" ");
			player.sendMessage(Main.Prefix + "§8----§c Nur mit Permission §aBooster.cmds §csichtbar!!!§8----");
			player.sendMessage(Main.Prefix + "§e/boosterreload [btrl]");
			player.sendMessage(Main.Prefix + "§e/booster see <Spieler>");
			player.sendMessage(Main.Prefix + "§e/booster giveall <Anzahl>");
			player.sendMessage(Main.Prefix + "§e/booster set <Spieler> <Anzahl>");
			player.sendMessage(Main.Prefix + "§e/booster give <Spieler> <Anzahl>");
			player.sendMessage(Main.Prefix + "§e/booster send <Spieler> <Anzahl>");
			player.sendMessage(Main.Prefix + "§e/booster remove <Spieler> <Anzahl>");
		}
	}
}
