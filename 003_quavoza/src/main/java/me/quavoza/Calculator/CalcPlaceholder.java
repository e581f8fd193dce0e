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
	 * These are the keys under "Symbols". If the section is missing, getConfigurationSection
	 * returns null, the exception is caught, and the list comes back empty.
	 */
	private static List<String> getReps(){
		List<String> List = new ArrayList<String>();
		try{
			for (String s : QuavoZaMain.Config.getConfigurationSection("Symbols").getKeys(false)){
				List.add(s);
			}
			return List;
		}catch (Exception e){
			List.clear();
		}
		return List;
	}
	
	/**
	 * An empty string has no first character and throws, so every Symbols value needs at least one
	 * character.
	 */
	private static char getChar(String Unicode){
        return Unicode.toCharArray()[0];
    }

	/**
	 * Animations are replaced first, so their values may contain any placeholder handled later.
	 * PlaceholderAPI runs last, on the finished text.
	 */
	public static String replacePlaceholders(String Text, Player player){
		for (Animation animation : Values.Animations){
			Text = Text.replace(animation.getPlaceholder(), animation.getValue());
		}
		Text = Text.replace("%Name%", player.getName());
		Text = Text.replace("%Display%", player.getDisplayName());
		// Keeps the text after the leading slash, which includes the port.
		Text = Text.replace("%IP%", player.getAddress().toString().split("/")[1]);
		Text = Text.replace("%UUID%", player.getUniqueId().toString());
		// The int cast applies before halving, so 7.5 health shows as 3.5.
		Text = Text.replace("%Health%", new StringBuilder().append((int) player.getHealth()/2.0F).toString());
		// A food level of 17 shows as 8.5.
		Text = Text.replace("%Hunger%", new StringBuilder().append((float) player.getFoodLevel()/2.0F).toString());
		Text = Text.replace("%MaxHealth%", new StringBuilder().append((int) player.getMaxHealth()/2.0F).toString());
		Text = Text.replace("%Online%", new StringBuilder().append(Bukkit.getOnlinePlayers().size()).toString());
		if (Text.contains("%SOnline%")){
			int OnlinePlayers = 0;
			for (Player other : Bukkit.getOnlinePlayers()){
				if (player.canSee(other)){
					OnlinePlayers = OnlinePlayers + 1;
				}
			}
			Text = Text.replace("%SOnline%", new StringBuilder().append(OnlinePlayers).toString());
 		}
		if (Text.contains("%WOnline%")){
			int OnlinePlayers = 0;
			for (Player other : Bukkit.getOnlinePlayers()){
				// Counts every online player in the viewer's world, the viewer included.
				if (player.getWorld().equals(other.getWorld())){
					OnlinePlayers = OnlinePlayers + 1;
				}
			}
			Text = Text.replace("%WOnline%", new StringBuilder().append(OnlinePlayers).toString());
		}
		if (Text.contains("%BOnline%")){
			BungeeManagement.sendRequest(player, "PlayerCount");
			Text = Text.replace("%BOnline%", new StringBuilder().append(BungeeManagement.Amount).toString());
		}
		if (Text.contains("%Server%")){
			BungeeManagement.sendRequest(player, "GetServer");
			Text = Text.replace("%Server%", new StringBuilder().append(BungeeManagement.Server).toString());
		}
		Text = Text.replace("%MaxOnline%", new StringBuilder().append(Bukkit.getMaxPlayers()).toString());
		Location location = player.getLocation();
		Text = Text.replace("%World%", location.getWorld().getName());
		Text = Text.replace("%X%", new StringBuilder().append((int) location.getBlockX()).toString());
		Text = Text.replace("%Y%", new StringBuilder().append((int) location.getBlockY()).toString());
		Text = Text.replace("%Z%", new StringBuilder().append((int) location.getBlockZ()).toString());
		Text = Text.replace("%Biome%", location.getBlock().getBiome().name());
		if (Text.contains("%Ping%")){
			try{
			// Reads the ping field from the server handle by reflection. Any failure is swallowed
			// and leaves %Ping% in the text unchanged.
			Object craftPlayer = player.getClass().getMethod("getHandle", new Class[0]).invoke(player, new Object[0]);
            int ping = ((Integer)craftPlayer.getClass().getField("ping").get(craftPlayer)).intValue();
            Text = Text.replace("%Ping%", new StringBuilder().append(ping).toString());
			}catch(Exception e){}
		}
		for (String Symbol : getReps()){
			// Each symbol key is replaced by the first character of its configured value.
			Text = Text.replace(Symbol, new StringBuilder().append(getChar(QuavoZaMain.Config.getString(new StringBuilder().append("Symbols").append(".").append(Symbol).toString()))).toString());
		}
		if (Values.PAPI){
		Text = PlaceholderAPI.setPlaceholders(player, Text);
		}
		return Text;
	}
	
}
