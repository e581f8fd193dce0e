/*
 * Keeps holograms in two places, the in-memory HoloList of spawned Holo objects and the YAML file
 * data/holo.data. In the file each hologram sits under "H.<lowercased id>", with the id as typed
 * in I, its lines in C, a "world:x:y:z" location in L and an optional permission in P. Each
 * editing method first maps the given id to the stored spelling through getHoloID, then changes
 * the Holo, refreshes HoloList, writes the file section and saves. spawnHolos reloads the file and
 * fills HoloList, which the per-player and editing methods read from. Two import paths bring in
 * holograms from other file layouts.
 */
package me.quavoza.Management;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.quavoza.Objects.Holo;
import me.quavoza.Values.HoloList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class HoloManagement {
  
  private static File HoloData = new File("plugins/QuavoZa", "data/holo.data");
  private static FileConfiguration HoloD = YamlConfiguration.loadConfiguration(HoloData); 
  
  /**
   * Keys are the lowercased ids; a missing "H" section gives an empty list.
   */
  public static List<String> getHolos () {
    List<String> L = new ArrayList<String>();
    try {
      for (String l : HoloD.getConfigurationSection("H").getKeys(false)) {
        L.add(l);
      }
    } catch (Exception e) {
      L.clear();
    }
    return L;
  }
  /**
   * Maps each lowercase key to the spelling stored in I, which is the form used as the HoloList
   * key.
   */
  public static List<String> getHoloIDs () {
    List<String> L = new ArrayList<String>();
    for (String l : getHolos()) {
      L.add(getHoloID(l));
    }
    return L;
  }
  public static void createHolo (String ID, Location L) {
    Holo h = new Holo(new ArrayList<String>());
    HoloList.addHolo(ID, h, L);
    HoloD.set("H." + ID.toLowerCase() + ".I", ID);
    HoloD.set("H." + ID.toLowerCase() + ".C", new ArrayList<String>());
    HoloD.set("H." + ID.toLowerCase() + ".L", getLocationString(L));
    saveHolos();
  }
  public static void removeHolo (String ID) {
    // Callers are expected to check existsHolo first, because an unknown id resolves to null here.
    ID = getHoloID(ID);
    Holo h = HoloList.getHolo(ID);
    h.remove();
    HoloList.removeHolo(ID);
    // Setting the section to null deletes the whole entry from the file.
    HoloD.set("H." + ID.toLowerCase(), null);
    saveHolos();
  }
  public static void tpHolo (String ID, Location L) {
    ID = getHoloID(ID);
    Holo h = HoloList.getHolo(ID);
    h.teleport(L);
    HoloList.setHolo(ID, h, L);
    HoloD.set("H." + ID.toLowerCase() + ".L", getLocationString(L));
    saveHolos();
  }
  public static void permHolo (String ID, String Perm) {
    ID = getHoloID(ID);
    Holo h = HoloList.getHolo(ID);
    h.setPermission(Perm);
    h.update();
    HoloD.set("H." + ID.toLowerCase() + ".P", Perm);
    saveHolos();
  }
  public static boolean existsHolo (String ID) {
    // Lowercasing matches the way createHolo stores keys, so "SPAWN" and "spawn" are the same
    // hologram.
    return getHolos().contains(ID.toLowerCase());
  }
  public static List<String> getHoloContent (String ID) {
    return HoloD.getStringList("H." + ID.toLowerCase() + ".C");
  }
  public static String getHoloID (String ID) {
    return HoloD.getString("H." + ID.toLowerCase() + ".I");
  }
  public static Location getHoloLocation (String ID) {
    return getStringLocation(HoloD.getString("H." + ID.toLowerCase() + ".L"));
  }
  public static String getHoloPermission (String ID) {
    return HoloD.getString("H." + ID.toLowerCase() + ".P");
  }
  public static void spawnHolos () {
    // Reloading picks up changes made to the file while the server runs. Each hologram below gets
    // its own try, so an entry that throws is skipped without stopping the rest.
    try {
      HoloD = YamlConfiguration.loadConfiguration(HoloData);
    } catch (Exception e) {}
    for (String l : getHoloIDs()) {
      try {
        Holo h = new Holo(getHoloContent(l));
        h.setPermission(getHoloPermission(l));
        h.spawn(getHoloLocation(l));
        HoloList.addHolo(l, h, getHoloLocation(l));
      } catch (Exception e) {}
    } 
  }
  /**
   * Reuses the Holo objects already in HoloList and only shows them to one player, without
   * creating new ones.
   */
  public static void spawnHolos (Player P) {
    for (String l : getHoloIDs()) {
      Holo h = HoloList.getHolo(l);
      try {
        h.spawn(getHoloLocation(l), P);
      } catch (Exception e) {}
    }
  }
  public static void despawnHolos () {
    for (String l : getHoloIDs()) {
      Holo h = HoloList.getHolo(l);
      h.remove();
    }
    // The entities and HoloList are emptied, but the file keeps every entry for the next
    // spawnHolos.
    HoloList.clearHolos();
  }
  public static void despawnHolos (Player P) {
    for (String l : getHoloIDs()) {
      Holo h = HoloList.getHolo(l);
      h.remove(P);
    }
  }
  public static void addTextLine (String ID, String Text) {
    ID = getHoloID(ID);
    Holo h = HoloList.getHolo(ID);
    // The lines are read from the file, changed, and written back to C, so the file stays the
    // source for line content.
    List<String> L = getHoloContent(ID);
    L.add(Text);
    h.setText(L);
    // Calling spawn again after setText redraws the hologram with its new lines at the stored
    // location.
    h.spawn(getHoloLocation(ID));
    HoloList.setHolo(ID, h, getHoloLocation(ID));
    HoloD.set("H." + ID.toLowerCase() + ".C", L);
    saveHolos();
  }
  public static void importTextLine (String ID, int Row, String Text) {
    ID = getHoloID(ID);
    Holo h = HoloList.getHolo(ID);
    List<String> L = getHoloContent(ID);
    // Row counts from 1: Row 1 inserts before the first line and Row equal to size plus one
    // appends. Any other value makes add throw IndexOutOfBoundsException.
    L.add(Row - 1, Text);
    h.setText(L);
    h.spawn(getHoloLocation(ID));
    HoloList.setHolo(ID, h, getHoloLocation(ID));
    HoloD.set("H." + ID.toLowerCase() + ".C", L);
    saveHolos();
  }
  public static void removeTextLine (String ID, int Line) {
    ID = getHoloID(ID);
    Holo h = HoloList.getHolo(ID);
    List<String> L = getHoloContent(ID);
    L.remove(Line - 1);
    h.setText(L);
    h.spawn(getHoloLocation(ID));
    HoloList.setHolo(ID, h, getHoloLocation(ID));
    HoloD.set("H." + ID.toLowerCase() + ".C", L);
    saveHolos();
  }
  public static void setText (String ID, String[] Text) {
    setText(ID, Arrays.asList(Text));
  }
  public static void setText (String ID, List<String> Text) {
    ID = getHoloID(ID);
    Holo h = HoloList.getHolo(ID);
    h.setText(Text);
    h.spawn(getHoloLocation(ID));
    HoloList.setHolo(ID, h, getHoloLocation(ID));
    HoloD.set("H." + ID.toLowerCase() + ".C", Text);
    saveHolos();
  }
  /**
   * Each top-level key of the given file is a hologram name with "location" as "world,x,y,z" and a
   * "lines" list. Names that already exist, or whose world is not loaded, are skipped. The method
   * returns true if at least one hologram was created.
   */
  public static boolean importHolos (File F) {
    boolean re = false;
    try {
      FileConfiguration FD = YamlConfiguration.loadConfiguration(F);
      List<String> L = new ArrayList<String>();
      try {
        // An empty path addresses the root section, so its keys are the top-level entries.
        for (String l : FD.getConfigurationSection("").getKeys(false)) {
          L.add(l);
        }
      } catch (Exception e) {
        L.clear();
      }
      for (String i : L) {
        if (!existsHolo(i)) {
          String[] a = FD.getString(i + ".location").split(",");
          World w = Bukkit.getWorld(a[0]);
          if (w != null) {
            // Y is lowered by 0.51 on import; for example y 65.0 becomes 64.49.
            createHolo(i, new Location(w, Double.parseDouble(a[1]), Double.parseDouble(a[2]) - 0.51, Double.parseDouble(a[3])));
            List<String> r = FD.getStringList(i + ".lines");
            // Looping over a second copy while removing from r avoids a
            // ConcurrentModificationException, and every line equal to "null", in any case, is
            // dropped.
            List<String> r1 = FD.getStringList(i + ".lines");
            for (String t : r1) {
              if (t.equalsIgnoreCase("null")) r.remove(t);
            }
            setText(i, r);
            re = true;
          }
        }
      }
      return re;
    } catch (Exception e) {
      return re;
    }
  }
  /**
   * Migrates data/Holos.data, whose holograms sit under "Holos.<key>" with ID and a serialized
   * Location in L. Each one becomes a new hologram with no lines, and the old file is deleted
   * afterwards even if reading it failed.
   */
  public static void convertHolos () {
    File HoloDataOld = new File("plugins/QuavoZa", "data/Holos.data");
    if (HoloDataOld.exists()) {
      try {
        FileConfiguration FD = YamlConfiguration.loadConfiguration(HoloDataOld);
        List<String> L = new ArrayList<String>();
        try {
          for (String l : FD.getConfigurationSection("Holos").getKeys(false)) {
            L.add(l);
          }
        } catch (Exception e) {
          L.clear();
        }
        for (String i : L) {
          createHolo(FD.getString("Holos." + i + ".ID"), (Location) FD.get("Holos." + i + ".L"));
        }
      } catch (Exception | Error e) {}
      HoloDataOld.delete();
    }
  }
  private static String getLocationString (Location L) {
    // Produces a string such as "world:10.5:64.0:-3.2", which getStringLocation splits on ":" back
    // into world, x, y and z.
    return L.getWorld().getName() + ":" + L.getX() + ":" + L.getY() + ":" + L.getZ();
  }
  private static Location getStringLocation (String L) {
    String[] a = L.split(":");
    return new Location(Bukkit.getWorld(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
  }
  private static void saveHolos () {
    try {
      // Each editing method calls this right after its set calls, so every change is written to
      // disk at once.
      HoloD.save(HoloData);
    } catch (IOException e) {}
  }
}
