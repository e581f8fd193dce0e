package me.quavoza.Values;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.quavoza.Objects.ArmorStandObject;
import me.quavoza.Objects.Holo;

import org.bukkit.Location;

/**
 * Holograms by ID and by location, and the parts that the refresh updates,
 * by entity id.
 */
public class HoloList {

	private static HashMap<String, Holo> holos = new HashMap<String, Holo>();
	private static HashMap<Location, Holo> locationholos = new HashMap<Location, Holo>();
	// The refresh reads the parts off the main thread, so they are kept in a concurrent map.
	private static ConcurrentHashMap<Integer, ArmorStandObject> holderholoparts = new ConcurrentHashMap<Integer, ArmorStandObject>();
	
	public static void addHolo(String ID, Holo H, Location L){ holos.put(ID, H); }
	public static void setHolo(String ID, Holo H, Location L){ addHolo(ID, H, L); }
	public static Holo getHolo(String ID){ return holos.get(ID); }
	
	public static void removeHolo(String ID){ holos.remove(ID); }
	public static void clearHolos(){ holos.clear(); }
	
	/**
	 * By world and position only: a hologram moved to a location with a yaw is still found by the
	 * stored location, which has none.
	 */
	private static Location key(Location L){ return L == null ? null : new Location(L.getWorld(), L.getX(), L.getY(), L.getZ()); }
	public static void addLocationHolo(Location L, Holo H){ locationholos.put(key(L), H); }
	public static Holo getLocationHolo(Location L){ return locationholos.get(key(L)); }
	public static void removeLocationHolo(Location L){ locationholos.remove(key(L)); }
	
	public static void addHolderHoloPart(int ID, Object ArmorStand, String Text){ holderholoparts.put(ID, new ArmorStandObject(ArmorStand, Text)); }
	public static void removeHolderHoloPart(int ID){ holderholoparts.remove(ID); }
	
	/**
	 * A copy, so the caller can walk it while parts are added or removed.
	 */
	public static HashMap<Integer, ArmorStandObject> getHolderHoloParts(){ return new HashMap<Integer, ArmorStandObject>(holderholoparts); }
	
}
