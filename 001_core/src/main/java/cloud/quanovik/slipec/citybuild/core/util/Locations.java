/*
 * Stores named locations in plugins/Citybuild-Core/locations.yml and teleports players to them.
 * The YAML is loaded once into the static warp configuration when the class initialises.
 * setLocation writes the world, coordinates and facing under the given name and saves at once.
 * getLocation rebuilds a Location from those keys, and warpPlayer strips colour codes from the
 * name before looking it up.
 */
package cloud.quanovik.slipec.citybuild.core.util;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Locations {
    public static File f = new File("plugins/Citybuild-Core", "locations.yml");
    /**
     * Loaded once, so edits made to the file on disk while the server runs are not seen.
     */
    public static FileConfiguration warp = YamlConfiguration.loadConfiguration(f);
    public static void setLocation(Location loc, String warpName) {
        // Keys nest under the name, so "spawn" produces "spawn.world", "spawn.x" and so on.
        warp.set(warpName+".world", loc.getWorld().getName());
        warp.set(warpName+".x", loc.getX());
        warp.set(warpName+".y", loc.getY());
        warp.set(warpName+".z", loc.getZ());
        warp.set(warpName+".yaw", loc.getYaw());
        warp.set(warpName+".pitch", loc.getPitch());
        savecfg();
    }

    public static Location getLocation(String warpName) {
        // An unknown name returns null instead of a Location.
        if(warp.contains(warpName)) {
            String w = warp.getString(warpName+".world");
            double x = warp.getDouble(warpName+".x");
            double y = warp.getDouble(warpName+".y");
            double z = warp.getDouble(warpName+".z");
            float yaw = (float) warp.getDouble(warpName+".yaw");
            float pitch = (float) warp.getDouble(warpName+".pitch");
            // If the stored world is not loaded, Bukkit.getWorld returns null and the Location has
            // no world.
            Location loc = new Location(Bukkit.getWorld(w), x, y, z, yaw, pitch);
            savecfg();
            return loc;
        }
        return null;
    }

    public static void warpPlayer(Player p, String warpName) {
        // Stripping colour codes lets a coloured name such as "§aspawn" match the stored key
        // "spawn".
        if(warp.contains(ChatColor.stripColor(warpName))) {
            Location loc = getLocation(ChatColor.stripColor(warpName));
            p.teleport(loc);
        }

    }
    /**
     * A failed save is reported with its stack trace; the changes then stay only in memory.
     */
    public static void savecfg(){
        try {
            warp.save(f);
        }catch (IOException ex){
            ex.printStackTrace();
        }
    }
}
