/*
 * Grants a bonus booster through the bonusbooster command, at most once per cooldown. Each
 * player's cooldown expiry is kept as epoch milliseconds, keyed by UUID, in
 * plugins/Booster/BonusBooster.yml. onCommand loads that file and builds its messages from the
 * plugin config. For a permitted player whose entry is absent, null or already past, it grants the
 * booster through BoosterCounter, calls SetTime to store the next expiry, and launches a firework.
 * SetTime reloads and saves the file itself, so the copy loaded in onCommand is only read.
 */
package de.torvoDor.booster;

import de._JuL1En_.bt.main.BoosterCounter;
import de._JuL1En_.bt.main.Main;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.FireworkMeta;

public class BonusBooster implements CommandExecutor {

	private Main plugin;

	public BonusBooster(Main plugin){
		this.plugin = plugin;
		plugin.getCommand("bonusbooster").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// multipliers[0] is 1, so the command returns true.
		boolean flag = multipliers[0] != 0;
		File cfgF = new File("plugins/Booster/BonusBooster.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(cfgF);
		if (!isNonZero(sender instanceof Player ? 1 : 0)) {
			Bukkit.getConsoleSender().sendMessage(Main.Prefix + "§cDie Konsole kann das nicht! ");
		} else {
			Player player = (Player) sender;
			// The stored expiry is formatted as a date and a time before any branch, so the
			// time_not_over text can show when the cooldown ends.
			long time = cfg.getLong(player.getUniqueId().toString());
			Date dateC = new Date(time);
			String date = new SimpleDateFormat("dd.MM.yyyy").format(dateC);
			String time2 = new SimpleDateFormat("HH:mm").format(dateC);
			String msg = plugin.getConfig().getString("Bonusbooster.message").replace("&", "§");
			int booster = plugin.getConfig().getInt("Bonusbooster.booster");
			int sec = plugin.getConfig().getInt("Bonusbooster.time_in_sec");
			String noperm = plugin.getConfig().getString("Bonusbooster.no_perm").replace("&", "§");
			String timenotover = plugin.getConfig().getString("Bonusbooster.time_not_over").replace("&", "§")
					.replace("[DATE]", date).replace("[TIME]", time2);
			if (isNonZero(player.hasPermission("booster.bonusbooster") ? 1 : 0)) {
				Firework fw;
				FireworkEffect effect;
				FireworkMeta fm;
				// There are three grant paths: no key, a key with a null value, or an expiry
				// earlier than now. Each runs the same message, booster, SetTime and firework
				// steps.
				if (isNonZero(cfg.contains(player.getUniqueId().toString()) ? 1 : 0)) {
					if (isNull(cfg.get(player.getUniqueId().toString()))) {
						player.sendMessage(Main.Prefix + msg);
						BoosterCounter.addBooster(player, booster);
						SetTime(player.getUniqueId(), sec, player);
						fw = player.getWorld().spawn(player.getLocation(), Firework.class);
						effect = FireworkEffect.builder().withColor(Color.GREEN).flicker(multipliers[0] != 0).trail(multipliers[0] != 0)
								.withFade(Color.RED).with(FireworkEffect.Type.BALL_LARGE).build();
						fm = fw.getFireworkMeta();
						fm.addEffect(effect);
						// The power comes from multipliers[0], which also drives the flicker and
						// trail switches, so power is 1 and both effects are on.
						fm.setPower(multipliers[0]);
						fw.setFireworkMeta(fm);
					} else {
						// compareTimes returns -1 only when the expiry is strictly before now. An
						// expiry equal to the current millisecond counts as not over.
						if (isNegative(BonusBooster.compareTimes(cfg.getLong(player.getUniqueId().toString()),
								System.currentTimeMillis()))) {
							player.sendMessage(Main.Prefix + msg);
							BoosterCounter.addBooster(player, booster);
							SetTime(player.getUniqueId(), sec, player);
							fw = player.getWorld().spawn(player.getLocation(), Firework.class);
							effect = FireworkEffect.builder().withColor(Color.GREEN).flicker(multipliers[0] != 0).trail(multipliers[0] != 0)
									.withFade(Color.RED).with(FireworkEffect.Type.BALL_LARGE).build();
							fm = fw.getFireworkMeta();
							fm.addEffect(effect);
							fm.setPower(multipliers[0]);
							fw.setFireworkMeta(fm);
						} else {
							player.sendMessage(Main.Prefix + timenotover);
						}
					}
				} else {
					player.sendMessage(Main.Prefix + msg);
					BoosterCounter.addBooster(player, booster);
					SetTime(player.getUniqueId(), sec, player);
					fw = player.getWorld().spawn(player.getLocation(), Firework.class);
					effect = FireworkEffect.builder().withColor(Color.GREEN).flicker(multipliers[0] != 0).trail(multipliers[0] != 0)
							.withFade(Color.RED).with(FireworkEffect.Type.BALL_LARGE).build();
					fm = fw.getFireworkMeta();
					fm.addEffect(effect);
					fm.setPower(multipliers[0]);
					fw.setFireworkMeta(fm);
				}
			} else {
				player.sendMessage(Main.Prefix + noperm);
			}
		}
		return flag;
	}

	public void SetTime(UUID uuid, int Sec, Player player) {
		String name = player.getName();
		
		File cfgF = new File("plugins/Booster/BonusBooster.yml");
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(cfgF);
		cfg.set(player.getUniqueId().toString() + ".Name", name);
		// Sec is cast to long before multiplying so large values do not overflow int. For example,
		// 3600 seconds gives now + 3,600,000 ms, while 3,000,000 seconds gives 3,000,000,000 ms,
		// which is past the int range.
		cfg.set(uuid.toString(), System.currentTimeMillis() + (long) Sec * multipliers[1]);
		try {
			// If the save fails, the stack trace is printed and the new expiry is not written to
			// disk.
			cfg.save(cfgF);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}

	private static void initFlags(){
		multipliers = new int[2];
		multipliers[0] = 1;
		// milliseconds per second
		multipliers[1] = 1000;
	}
	
	static{
		initFlags();
	}
	/**
	 * Index 0 drives the return value and the firework settings; index 1 converts seconds to
	 * milliseconds.
	 */
	private static int[] multipliers;
	
	private static boolean isNonZero(int n){
		return n != 0;
	}
	
	private static boolean isNegative(int n){
		return n < 0;
	}
	
	private static boolean isNull(Object o){
		return o == null;
	}
	
	private static int compareTimes(long a, long b){
		return a < b ? -1 : (a == b ? 0 : 1);
	}
}
