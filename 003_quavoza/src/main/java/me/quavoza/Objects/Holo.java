/*
 * Shows lines of text as client-side armor stands, one stand per line stacked downward from a
 * location, using reflected server classes and packets. spawn(Location) first calls remove() to
 * destroy the previous stands and load the reflected classes and options. It then builds a stand
 * per line, sends named spawn and metadata packets to each eligible player, and registers the
 * hologram in HoloList by location. spawn(Location, Player) replays the existing stands for one
 * viewer, remove() and remove(Player) send destroy packets by stored entity id, and update() and
 * teleport() rebuild everything.
 */
package me.quavoza.Objects;

import java.util.ArrayList;
import java.util.List;

import me.quavoza.Calculator.CalcPlaceholder;
import me.quavoza.Main.QuavoZaMain;
import me.quavoza.Management.NMSManager;
import me.quavoza.Values.HoloList;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Holo {

	private Class<?> PacketPlayOutSpawnEntityLiving;
	private Class<?> PacketPlayOutEntityDestroy;
	private Class<?> EntityArmorStand;
	
	/**
	 * Resolves the packet and entity classes and reads text-distance and empty-line from the
	 * config on every call; spawn(Location) relies on its own remove() call to run this first, and
	 * the other public entry points reach it directly or through remove().
	 */
	private void loadClasses(){
		PacketPlayOutSpawnEntityLiving = NMSManager.getNMSClass("PacketPlayOutSpawnEntityLiving");
		PacketPlayOutEntityDestroy = NMSManager.getNMSClass("PacketPlayOutEntityDestroy");
		EntityArmorStand = NMSManager.getNMSClass("EntityArmorStand");
		textdistance = (float) QuavoZaMain.Config.getDouble("Options.text-distance");
		empty = QuavoZaMain.Config.getString("Options.empty-line"); 
	}
	
	private String permission = null;
	public String getPermission() { return permission; }
	
	public void setPermission(String Permission) { permission = Permission; }
	
	private List<String> text = new ArrayList<String>();
	private Location location;
	
	public List<String> getText(){ return text; }
	
	public void setText(List<String> Text){ text = Text; }
	
	public Location getLocation(){ return location; }
	
	public void setLocation(Location L){ location = L; }
	
	/**
	 * Entity ids of the spawned stands, in the same order as armorstand and the lines of text;
	 * destroy packets are built from these ids.
	 */
	private List<Integer> content = new ArrayList<Integer>();
	public List<Integer> getContent(){ return content; }
	
	public void setContent(List<Integer> Content){ content = Content; }
	
	private float textdistance = 0;
	private String empty;
	
	public float getTextDistance(){ return textdistance; }
	public String getEmpty(){ return empty; }
	
	private List<Object> armorstand = new ArrayList<Object>();
	public List<Object> getArmorStand(){ return armorstand; }
	public void setArmorStand(List<Object> ArmorStand){ armorstand = ArmorStand; }
	
	public Holo(List<String> Text){
		this.text = Text;
	}
	
	public boolean spawn(Location L){
		// Must run before the lists are cleared, because it destroys the old stands for all
		// players by their stored ids and loads the reflected classes used below.
		remove();
		content.clear();
		armorstand.clear();
		for(int h : content){
			HoloList.removeHolderHoloPart(h);
		}
		try {
			// Running downward offset, so with text-distance 0.3 three lines land at Y, Y-0.3 and
			// Y-0.6.
			float di = 0;
			for(String t : text){
				// Each stand is created in the world's server handle at 0,0,0 and then moved;
				// clients only see it through the packets sent below.
				Object AS = EntityArmorStand.getConstructor(NMSManager.getNMSClass("World"), double.class, double.class, double.class).newInstance(L.getWorld().getClass().getMethod("getHandle").invoke(L.getWorld()), 0, 0, 0);
				// On server versions whose package string contains 1_8, the stand is lowered a
				// further 1.5 blocks.
				NMSManager.getMethod("setLocation", EntityArmorStand, double.class, double.class, double.class, float.class, float.class).invoke(AS, L.getX(), L.getY() - di - (NMSManager.getVersion().contains("1_8") ? 1.5 : 0), L.getZ(), 0, 0);
				// Each flag setter is wrapped so that a NullPointerException only skips that flag;
				// other exceptions reach the outer catch and make spawn return false.
				try {
					NMSManager.getMethod("setCustomNameVisible", EntityArmorStand, boolean.class).invoke(AS, true);
				} catch(NullPointerException ex){}
				try {
					NMSManager.getMethod("setInvisible", EntityArmorStand, boolean.class).invoke(AS, true);
				} catch(NullPointerException ex){}
				try {
					NMSManager.getMethod("setMarker", EntityArmorStand, boolean.class).invoke(AS, true);
				} catch(NullPointerException ex){}
				try {
					NMSManager.getMethod("setSmall", EntityArmorStand, boolean.class).invoke(AS, true);
				} catch(NullPointerException ex){}
				try {
					NMSManager.getMethod("setBasePlate", EntityArmorStand, boolean.class).invoke(AS, false);
				} catch(NullPointerException ex){}
				try {
					NMSManager.getMethod("setInvulnerable", EntityArmorStand, boolean.class).invoke(AS, true);
				} catch(NullPointerException ex){}
				int id = (int) NMSManager.invokeMethod("getId", AS);
				content.add(id);
				armorstand.add(AS);
				// Lines containing the configured rainbow code or at least two percent signs are
				// registered in HoloList together with their stand and raw text.
				if(t.contains(QuavoZaMain.Config.getString("Options.RainbowColor.code")) ||
				   StringUtils.countMatches(t, "%") > 1){ HoloList.addHolderHoloPart(id, AS, t); }
				// Empty lines and lines matching empty-line get no name and no packets, but still
				// take a stand, an id and a step of spacing.
				if(!t.equalsIgnoreCase(empty) & !t.equals("")){
					for(Player p : Bukkit.getOnlinePlayers()){
						// The viewer must be in the same world, and either no permission is set,
						// or they hold QuavoZa.Show.<permission> or QuavoZa.*.
						if(p.getWorld().getName().equals(L.getWorld().getName()) && (permission == null || p.hasPermission("QuavoZa.Show." + permission) || p.hasPermission("QuavoZa.*"))){
							// Placeholders are resolved per viewer, so each player receives the
							// same stand with their own name text.
							String r = CalcPlaceholder.replacePlaceholders(t, p);
							// Names the stand through the chat-component setter and falls back to
							// the String setter on a NullPointerException; in both cases color
							// codes are translated after placeholder replacement and each percent
							// sign is doubled.
							try { NMSManager.getMethod("setCustomName", EntityArmorStand, NMSManager.getNMSClass("IChatBaseComponent")).invoke(AS, NMSManager.getNMSClass("ChatMessage").getConstructor(String.class, Object[].class).newInstance(ChatColor.translateAlternateColorCodes('&', r).replace("%", "%%"), new Object[]{})); } catch(NullPointerException ex){ NMSManager.getMethod("setCustomName", EntityArmorStand, String.class).invoke(AS, ChatColor.translateAlternateColorCodes('&', r).replace("%", "%%")); }
							Object PC = NMSManager.getPlayerField(p, "playerConnection");
							Object PPOSEL = PacketPlayOutSpawnEntityLiving.getConstructor(NMSManager.getNMSClass("EntityLiving")).newInstance(AS);
							NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutSpawnEntityLiving).invoke(PC, PPOSEL);
							Object PPOEM = NMSManager.getNMSClass("PacketPlayOutEntityMetadata").getConstructor(int.class, NMSManager.getNMSClass("DataWatcher"), boolean.class).newInstance(id, NMSManager.invokeMethod("getDataWatcher", AS), true);
							NMSManager.getMethod("sendPacket", PC.getClass(), NMSManager.getNMSClass("PacketPlayOutEntityMetadata")).invoke(PC, PPOEM);
						}
					}
				}
				// A text-distance of exactly 0.26 is replaced by a step of 0.1; any other value,
				// including 0, is used as it is.
				di += getTextDistance() == 0.26f ? 0.1 : getTextDistance();
			}
			// The location is stored and registered only after every line succeeded; an exception
			// returns false before this point.
			this.location = L;
			HoloList.addLocationHolo(this.location, this);
			return true;
		} catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Shows this hologram's already-built stands to one player who passes the same world and
	 * permission check as spawn(Location), renaming each stand for that player. Packets go out
	 * only when some hologram is registered at L, but the method still returns true when none is.
	 */
	public boolean spawn(Location L, Player P){
		if(P.getWorld().getName().equals(L.getWorld().getName()) && (permission == null || P.hasPermission("QuavoZa.Show." + permission) || P.hasPermission("QuavoZa.*"))){
			loadClasses();
			try {
				Holo H = HoloList.getLocationHolo(L);
				if(H != null){
					int a = 0;
					for(Object A : armorstand){
						try {
							// Stands and lines are walked together by the index a.
							String Text = text.get(a);
							if(!Text.equalsIgnoreCase(empty) & !Text.equals("")){
								// Here color codes are translated before placeholders are
								// replaced, the reverse of the order in spawn(Location).
								try { NMSManager.getMethod("setCustomName", EntityArmorStand, NMSManager.getNMSClass("IChatBaseComponent")).invoke(A, NMSManager.getNMSClass("ChatMessage").getConstructor(String.class, Object[].class).newInstance(CalcPlaceholder.replacePlaceholders(ChatColor.translateAlternateColorCodes('&', Text), P).replace("%", "%%"), new Object[]{})); } catch(NullPointerException ex){ NMSManager.getMethod("setCustomName", EntityArmorStand, String.class).invoke(A, CalcPlaceholder.replacePlaceholders(ChatColor.translateAlternateColorCodes('&', Text), P).replace("%", "%%")); }
								Object PC = NMSManager.getPlayerField(P, "playerConnection");
								Object PPOSEL = PacketPlayOutSpawnEntityLiving.getConstructor(NMSManager.getNMSClass("EntityLiving")).newInstance(A);
								NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutSpawnEntityLiving).invoke(PC, PPOSEL);
								Object PPOEM = NMSManager.getNMSClass("PacketPlayOutEntityMetadata").getConstructor(int.class, NMSManager.getNMSClass("DataWatcher"), boolean.class).newInstance(NMSManager.invokeMethod("getId", A), NMSManager.invokeMethod("getDataWatcher", A), true);
								NMSManager.getMethod("sendPacket", PC.getClass(), NMSManager.getNMSClass("PacketPlayOutEntityMetadata")).invoke(PC, PPOEM);
							}
							a++;
						} catch(ArrayIndexOutOfBoundsException ex){}
					}
					return true;
				}
				return true;
			} catch(Exception ex){
				ex.printStackTrace();
				return false;
			}
		} else { return false; }
	}
	
	/**
	 * Sends one destroy packet per stored id to every online player and drops the id and the
	 * location entry from HoloList; the id list itself is kept, so spawn(Location) clears it
	 * afterwards.
	 */
	public boolean remove(){
		loadClasses();
		try {
			for(int h : content){
				for(Player p : Bukkit.getOnlinePlayers()){
					Object PC = NMSManager.getPlayerField(p, "playerConnection");
					Object PPOED = PacketPlayOutEntityDestroy.getConstructor(int[].class).newInstance(new Object[]{new int[]{ h }});
					NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutEntityDestroy).invoke(PC, PPOED);
				}
				HoloList.removeHolderHoloPart(h);
				HoloList.removeLocationHolo(location);
			}
			return true;
		} catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Hides the stands from one player only; HoloList and the stored ids stay unchanged, so
	 * spawn(Location, Player) can show them again.
	 */
	public boolean remove(Player P){
		loadClasses();
		try {
			Object PC = NMSManager.getPlayerField(P, "playerConnection");
			for(int h : content){
				Object PPOED = PacketPlayOutEntityDestroy.getConstructor(int[].class).newInstance(new Object[]{new int[]{ h }});
				NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutEntityDestroy).invoke(PC, PPOED);
			}
			return true;
		} catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Rebuilds all stands at the stored location through spawn(Location), which creates new stands
	 * with new ids.
	 */
	public boolean update(){
		try {
			remove();
			return spawn(location);
		} catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Stores L before update(), so the rebuild happens at the new location.
	 */
	public boolean teleport(Location L){
		this.location = L;
		return update();
	}
	
}
