/*
 * A missing entry reads as 0. addBooster and removeBooster read the count and write the result
 * through setBooster, which saves the whole file at once. A failed save is only printed, so the
 * caller goes on as if it had succeeded.
 */
package de._JuL1En_.bt.main;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps each player's boosters in plugins/Booster/Booster.yml, keyed by player UUID; the file is
 * read again on every call.
 */
public class BoosterCounter {

	private static File cfgF = new File("plugins/Booster/Booster.yml");

	public static int getBooster(Player player) {
		return YamlConfiguration.loadConfiguration(cfgF).getInt(player.getUniqueId().toString());
	}

	public static void setBooster(Player player, int amount) {
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(cfgF);
		cfg.set(player.getUniqueId().toString(), amount);
		try {
			cfg.save(cfgF);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void addBooster(Player player, int amount) {
		// For example, a player stored with 2 who is given 3 is saved with 5; without an entry the
		// result would be 3.
		setBooster(player, getBooster(player) + amount);
	}

	public static void removeBooster(Player player, int amount) {
		setBooster(player, getBooster(player) - amount);
	}
}
