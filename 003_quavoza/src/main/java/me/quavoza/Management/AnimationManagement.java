/*
 * Loads animation definitions from Animations.yml in the plugin folder and turns them into
 * Animation objects in Values.Animations, one per entry under "Animations" plus one rainbow-colour
 * entry from the main config. It also drives a per-tick timer that advances those animations and
 * pushes each hologram part's resolved text to every online player. updateAnimations rereads the
 * file before rebuilding the list, so edits to the file take effect without a restart. StopRefresh
 * cancels every scheduler task of the plugin, not only the refresh timer started by StartRefresh.
 */
package me.quavoza.Management;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.quavoza.Calculator.CalcPlaceholder;
import me.quavoza.Main.QuavoZaMain;
import me.quavoza.Objects.Animation;
import me.quavoza.Objects.ArmorStandObject;
import me.quavoza.Values.HoloList;
import me.quavoza.Values.Values;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class AnimationManagement {
  public static File AnimationData = new File("plugins/QuavoZa", "Animations.yml");
  private static FileConfiguration AnimationD = YamlConfiguration.loadConfiguration(AnimationData); 
  
  /**
   * Returns the top-level keys under "Animations"; when that section is absent,
   * getConfigurationSection yields null, and the exception that follows leaves the list empty.
   */
  private static List<String> getAnimations () {
    List<String> L = new ArrayList<String>();
    try {
      for (String l : AnimationD.getConfigurationSection("Animations").getKeys(false)) {
        L.add(l);
      }
      return L;
    } catch (Exception E) {
      return L;
    }
  }
  public static void updateAnimations () {
    reload();
    // Clearing first keeps repeated reloads from stacking duplicate animations.
    Values.Animations.clear();
    for (String l : getAnimations()) {
      Values.Animations.add(new Animation(AnimationD.getStringList("Animations."+l+".Text"), AnimationD.getInt("Animations."+l+".Update"), l, false));
    }
    // The rainbow entry is always appended last and is the only one flagged true; its name comes
    // from Options.RainbowColor.code rather than from a section key.
    Values.Animations.add(new Animation(QuavoZaMain.Config.getStringList("Options.RainbowColor.colors"), QuavoZaMain.Config.getInt("Options.RainbowColor.refresh"), QuavoZaMain.Config.getString("Options.RainbowColor.code"), true));
  }
  public static void reload () {
    AnimationD = YamlConfiguration.loadConfiguration(AnimationData);
  }
  public static void StopRefresh () {
    Bukkit.getScheduler().cancelTasks(QuavoZaMain.instance());
  }
  /**
   * The timer runs every tick (delay 0, period 1) on the main thread, which alone may touch worlds
   * and entities.
   */
  public static void StartRefresh () {
    BukkitRunnable runnable = new BukkitRunnable() {
      public void run() {
        HashMap<Integer, ArmorStandObject> r = HoloList.getHolderHoloParts();
        // Animations advance only while at least one hologram part exists.
        if (r.size() > 0) {
          for (Animation A : Values.Animations) A.update();
          try {
            for (int h : r.keySet()) {
              ArmorStandObject z = r.get(h);
              for (Player P : Bukkit.getOnlinePlayers()) {
                // The text is built for each player, so placeholders resolve per viewer. The
                // shared armor stand's name is overwritten for each player in turn just before
                // that player's packet is built.
                String t = ChatColor.translateAlternateColorCodes('&', CalcPlaceholder.replacePlaceholders(z.getText(), P).replace("%", "%%"));
                try {
                  try {
                    // First tries the setter that takes a chat component built from the text; if
                    // that class or method is absent, the catch falls back to the setter taking a
                    // plain String.
                    NMSManager.getMethod("setCustomName", NMSManager.getNMSClass("EntityArmorStand"), NMSManager.getNMSClass("IChatBaseComponent")).invoke(z.getArmorStand(), NMSManager.getNMSClass("ChatMessage").getConstructor(String.class, Object[].class).newInstance(t, new Object[0]));
                  } catch (Exception e) {
                    NMSManager.getMethod("setCustomName", NMSManager.getNMSClass("EntityArmorStand"), String.class).invoke(z.getArmorStand(), t);               
                  }
                  Object PC = NMSManager.getPlayerField(P, "playerConnection");
                  // The packet carries the entity id and the data watcher holding the name just
                  // set, and it goes only to this player's connection.
                  Object PPOEM = NMSManager.getNMSClass("PacketPlayOutEntityMetadata").getConstructor(int.class, NMSManager.getNMSClass("DataWatcher"), boolean.class).newInstance(NMSManager.invokeMethod("getId", z.getArmorStand()), NMSManager.invokeMethod("getDataWatcher", z.getArmorStand()), true);
                  NMSManager.getMethod("sendPacket", PC.getClass(), NMSManager.getNMSClass("PacketPlayOutEntityMetadata")).invoke(PC, PPOEM);
                } catch (Exception E3) {}
              }
            }
          } catch (Exception E2) {}
        }
      }
    };
    runnable.runTaskTimer(QuavoZaMain.instance(), 0L, 1L);
  }
}
