/*
 * Expands placeholder tokens in a text for one player. Animation values come first, then player,
 * server, location, ping and symbol tokens, and PlaceholderAPI runs last when Values.PAPI is set.
 * Tokens that need a player loop, a proxy request or reflection are only resolved when the text
 * contains them. Symbol replacements are read from the Symbols section of QuavoZaMain.Config.
 */
package me.quavoza.Calculator;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.quavoza.Main.QuavoZaMain;
import me.quavoza.Management.BungeeManagement;
import me.quavoza.Objects.Animation;
import me.quavoza.Values.Values;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class CalcPlaceholder {

	/**
	 * Collects the keys directly under Symbols. If reading them throws, for example when the
	 * section is absent and the lookup yields null, an empty list is returned and no symbols are
	 * applied.
	 */
	private static List<String> getReps(){
		List<String> reps = new ArrayList<String>();
		try{
			for (String s : QuavoZaMain.Config.getConfigurationSection("Symbols").getKeys(false)){
				reps.add(s);
			}
			return reps;
		}catch (Exception e){
			reps.clear();
		}
		return reps;
	}
	
	/**
	 * Takes only the first character of the configured value, so each value must hold at least one
	 * character or this throws.
	 */
	private static char getChar(String Unicode){
        return Unicode.toCharArray()[0];
    }

	public static String replacePlaceholders(String Text, Player player){
		for (Animation animation : Values.Animations){
			Text = Text.replace(animation.getPlaceholder(), animation.getValue());
		}
		Text = Text.replace("%Name%", player.getName());
		Text = Text.replace("%Display%", player.getDisplayName());
		// InetSocketAddress text has the form host/address:port, so the part after the slash still
		// carries the port.
		Text = Text.replace("%IP%", player.getAddress().toString().split("/")[1]);
		Text = Text.replace("%UUID%", player.getUniqueId().toString());
		// The cast binds before the division, so health 19.6 becomes 19 and then 9.5.
		Text = Text.replace("%Health%", String.valueOf((int) player.getHealth()/2.0F));
		Text = Text.replace("%Hunger%", String.valueOf(player.getFoodLevel()/2.0F));
		Text = Text.replace("%MaxHealth%", String.valueOf((int) player.getMaxHealth()/2.0F));
		Text = Text.replace("%Online%", String.valueOf(Bukkit.getOnlinePlayers().size()));
		if (Text.contains("%SOnline%")){
			int OnlinePlayers = 0;
			for (Player other : Bukkit.getOnlinePlayers()){
				if (player.canSee(other)){
					OnlinePlayers = OnlinePlayers + 1;
				}
			}
			Text = Text.replace("%SOnline%", String.valueOf(OnlinePlayers));
 		}
		if (Text.contains("%WOnline%")){
			int OnlinePlayers = 0;
			for (Player other : Bukkit.getOnlinePlayers()){
				if (player.getWorld().equals(other.getWorld())){
					OnlinePlayers = OnlinePlayers + 1;
				}
			}
			Text = Text.replace("%WOnline%", String.valueOf(OnlinePlayers));
		}
		if (Text.contains("%BOnline%")){
			BungeeManagement.sendRequest(player, "PlayerCount");
			Text = Text.replace("%BOnline%", String.valueOf(BungeeManagement.Amount));
		}
		if (Text.contains("%Server%")){
			BungeeManagement.sendRequest(player, "GetServer");
			Text = Text.replace("%Server%", String.valueOf(BungeeManagement.Server));
		}
		Text = Text.replace("%MaxOnline%", String.valueOf(Bukkit.getMaxPlayers()));
		Location location = player.getLocation();
		Text = Text.replace("%World%", location.getWorld().getName());
		Text = Text.replace("%X%", String.valueOf(location.getBlockX()));
		Text = Text.replace("%Y%", String.valueOf(location.getBlockY()));
		Text = Text.replace("%Z%", String.valueOf(location.getBlockZ()));
		Text = Text.replace("%Biome%", location.getBlock().getBiome().name());
		if (Text.contains("%Ping%")){
			try{
			// Reads the ping field of the player's handle by reflection; if any step fails, the
			// token stays in the text unchanged.
			Object craftPlayer = player.getClass().getMethod("getHandle").invoke(player);
            int ping = (Integer) craftPlayer.getClass().getField("ping").get(craftPlayer);
            Text = Text.replace("%Ping%", String.valueOf(ping));
			}catch(Exception e){}
		}
		// Symbols are replaced after the built-in tokens, and PlaceholderAPI then sees the fully
		// expanded text.
		for (String Symbol : getReps()){
			Text = Text.replace(Symbol, String.valueOf(getChar(QuavoZaMain.Config.getString("Symbols." + Symbol))));
		}
		if (Values.PAPI){
		Text = PlaceholderAPI.setPlaceholders(player, Text);
		}
		return Text;
	}
	
}
