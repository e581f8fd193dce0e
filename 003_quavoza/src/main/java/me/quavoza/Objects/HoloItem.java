/*
 * Shows an item stack floating on an invisible marker armor stand, built from reflected server
 * classes and shown to clients only through packets. spawn(Location) creates the stand holder and
 * an item entity, sends spawn and metadata packets for both to every online player, mounts the
 * item on the holder and registers the object in HoloItemList. spawn(Location, Player) replays
 * those same entities for one player and needs an earlier successful spawn(Location). remove()
 * destroys both for everyone and unregisters the object, and update() and teleport() rebuild them.
 */
package me.quavoza.Objects;

import me.quavoza.Management.NMSManager;
import me.quavoza.Values.HoloItemList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class HoloItem {

	private Class<?> PacketPlayOutSpawnEntityLiving;
	private Class<?> PacketPlayOutSpawnEntity;
	private Class<?> PacketPlayOutEntityMetadata;
	private Class<?> PacketPlayOutMount;
	private Class<?> PacketPlayOutAttachEntity;
	private Class<?> PacketPlayOutEntityDestroy;
	private Class<?> ItemStack;
	private Class<?> EntityArmorStand;
	private Class<?> EntityItem;
	
	/**
	 * Resolves the reflected classes again on every call; spawn(Location), spawn(Location, Player)
	 * and remove() each start with it, and update() reaches it through remove().
	 */
	private void loadClasses(){
		PacketPlayOutSpawnEntityLiving = NMSManager.getNMSClass("PacketPlayOutSpawnEntityLiving");
		PacketPlayOutSpawnEntity = NMSManager.getNMSClass("PacketPlayOutSpawnEntity");
		PacketPlayOutEntityMetadata = NMSManager.getNMSClass("PacketPlayOutEntityMetadata");
		PacketPlayOutMount = NMSManager.getNMSClass("PacketPlayOutMount");
		PacketPlayOutAttachEntity = NMSManager.getNMSClass("PacketPlayOutAttachEntity");
		PacketPlayOutEntityDestroy = NMSManager.getNMSClass("PacketPlayOutEntityDestroy");
		ItemStack = NMSManager.getNMSClass("ItemStack");
		EntityArmorStand = NMSManager.getNMSClass("EntityArmorStand");
		EntityItem = NMSManager.getNMSClass("EntityItem");
	}
	
	private org.bukkit.inventory.ItemStack itemstack;
	public org.bukkit.inventory.ItemStack getItemStack(){ return itemstack; }
	
	private Location location;
	public Location getLocation(){ return location; }
	
	/**
	 * Item entity and holder stand from the latest spawn(Location); both stay null until then.
	 */
	private Object item;
	public Object getItem(){ return item; }
	
	private Object holder;
	public Object getHolder(){ return holder; }
	
	/**
	 * Only stores the stack; nothing is built or sent until spawn(Location).
	 */
	public HoloItem(org.bukkit.inventory.ItemStack ItemStack){
		this.itemstack = ItemStack;
	}
	
	public boolean spawn(Location L){
		loadClasses();
		this.location = L;
		try {
			// The holder is created at 0,0,0 in the world's server handle and then moved to L,
			// lowered 1.5 blocks when the version string contains 1_8.
			Object AS = EntityArmorStand.getConstructor(NMSManager.getNMSClass("World"), double.class, double.class, double.class).newInstance(L.getWorld().getClass().getMethod("getHandle").invoke(L.getWorld()), 0, 0, 0);
			NMSManager.getMethod("setLocation", EntityArmorStand, double.class, double.class, double.class, float.class, float.class).invoke(AS, L.getX(), L.getY() - (NMSManager.getVersion().contains("1_8") ? 1.5 : 0), L.getZ(), 0, 0);
			// A NullPointerException from a setter only skips that flag; any other failure ends
			// spawn with false.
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
			// Stored before any packet is sent, so a later failure still leaves the holder
			// referenced.
			this.holder = AS;
			// Spawn and full metadata packets for the holder go to every online player, with no
			// world or permission filter.
			for(Player p : Bukkit.getOnlinePlayers()){
				Object PC = NMSManager.getPlayerField(p, "playerConnection");
				Object PPOOW = PacketPlayOutSpawnEntityLiving.getConstructor(NMSManager.getNMSClass("EntityLiving")).newInstance(AS);
				NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutSpawnEntityLiving).invoke(PC, PPOOW);
				Object PPOEM = NMSManager.getNMSClass("PacketPlayOutEntityMetadata").getConstructor(int.class, NMSManager.getNMSClass("DataWatcher"), boolean.class).newInstance(NMSManager.invokeMethod("getId", AS), NMSManager.invokeMethod("getDataWatcher", AS), true);
				NMSManager.getMethod("sendPacket", PC.getClass(), NMSManager.getNMSClass("PacketPlayOutEntityMetadata")).invoke(PC, PPOEM);
			}
			Object EI = EntityItem.getConstructor(NMSManager.getNMSClass("World"), double.class, double.class, double.class).newInstance(L.getWorld().getClass().getMethod("getHandle").invoke(L.getWorld()), 0, 0, 0);
			// The Bukkit stack is converted through the static CraftItemStack.asNMSCopy, invoked
			// with a null receiver.
			Object IS = NMSManager.getOBCClass("inventory.CraftItemStack").getDeclaredMethod("asNMSCopy", org.bukkit.inventory.ItemStack.class).invoke(null, itemstack);
			try {
				NMSManager.getMethod("setItemStack", EntityItem, ItemStack).invoke(EI, IS);
			} catch(NullPointerException ex){}
			try {
				// The item is placed at L's exact coordinates, without the 1.5 version offset
				// applied to the holder.
				NMSManager.getMethod("setPosition", EntityItem, double.class, double.class, double.class).invoke(EI, L.getX(), L.getY(), L.getZ());
			} catch(NullPointerException ex){}
			this.item = EI;
			for(Player p : Bukkit.getOnlinePlayers()){
				Object PC = NMSManager.getPlayerField(p, "playerConnection");
				// Tries the one-argument spawn-entity constructor first; if building or sending
				// that packet throws, it uses the constructor with an extra int and passes 2.
				try {
					Object PPOSE = PacketPlayOutSpawnEntity.getConstructor(NMSManager.getNMSClass("Entity")).newInstance(EI);
					NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutSpawnEntity).invoke(PC, PPOSE);
				} catch(Exception ex){
					Object PPOSE = PacketPlayOutSpawnEntity.getConstructor(NMSManager.getNMSClass("Entity"), int.class).newInstance(EI, 2);
					NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutSpawnEntity).invoke(PC, PPOSE);
				}
				// The item's metadata follows its spawn packet and is built from its id and data
				// watcher, in the same way as the holder's.
				Object PPOEM = PacketPlayOutEntityMetadata.getConstructor(int.class, NMSManager.getNMSClass("DataWatcher"), boolean.class).newInstance(NMSManager.invokeMethod("getId", EI), NMSManager.invokeMethod("getDataWatcher", EI), true);
				NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutEntityMetadata).invoke(PC, PPOEM);
			}
			// Mounts the item on the holder through startRiding and a mount packet. If anything in
			// this block throws, it instead sets the holder's passenger field and sends an attach
			// packet with 0, the item and the holder. Players who were already sent a mount packet
			// before the throw receive the attach packet as well.
			try {
				NMSManager.getMethod("startRiding", EntityItem, EntityArmorStand).invoke(EI, AS);
				for(Player p : Bukkit.getOnlinePlayers()){
					Object PC = NMSManager.getPlayerField(p, "playerConnection");
					Object PPOM = PacketPlayOutMount.getConstructor(NMSManager.getNMSClass("Entity")).newInstance(AS);
					NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutMount).invoke(PC, PPOM);
				}
			} catch(Exception ex){
				NMSManager.set(AS, "passenger", EI);
				for(Player p : Bukkit.getOnlinePlayers()){
					Object PC = NMSManager.getPlayerField(p, "playerConnection");
					Object PPOAE = PacketPlayOutAttachEntity.getConstructor(int.class, NMSManager.getNMSClass("Entity"), NMSManager.getNMSClass("Entity")).newInstance(0, EI, AS);
					NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutAttachEntity).invoke(PC, PPOAE);
				}
			}
			// Registered only after every packet went out; any exception returns false without
			// registering.
			HoloItemList.addHoloItem(this);
			return true;
		} catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Works on the entities of the last spawn(Location); L is never read, and startRiding runs
	 * again on each call.
	 */
	public boolean spawn(Location L, Player P){
		loadClasses();
		try {
			Object PC = NMSManager.getPlayerField(P, "playerConnection");
			// Resends the holder, the item, their metadata and the mount for one player, with the
			// same constructor fallbacks as spawn(Location).
			Object PPOOW = PacketPlayOutSpawnEntityLiving.getConstructor(NMSManager.getNMSClass("EntityLiving")).newInstance(getHolder());
			NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutSpawnEntityLiving).invoke(PC, PPOOW);
			Object PPOEMH = PacketPlayOutEntityMetadata.getConstructor(int.class, NMSManager.getNMSClass("DataWatcher"), boolean.class).newInstance(NMSManager.invokeMethod("getId", getHolder()), NMSManager.invokeMethod("getDataWatcher", getHolder()), true);
			NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutEntityMetadata).invoke(PC, PPOEMH);
			try {
				Object PPOSE = PacketPlayOutSpawnEntity.getConstructor(NMSManager.getNMSClass("Entity")).newInstance(getItem());
				NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutSpawnEntity).invoke(PC, PPOSE);
			} catch(Exception ex){
				Object PPOSE = PacketPlayOutSpawnEntity.getConstructor(NMSManager.getNMSClass("Entity"), int.class).newInstance(getItem(), 2);
				NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutSpawnEntity).invoke(PC, PPOSE);
			}
			Object PPOEM = PacketPlayOutEntityMetadata.getConstructor(int.class, NMSManager.getNMSClass("DataWatcher"), boolean.class).newInstance(NMSManager.invokeMethod("getId", getItem()), NMSManager.invokeMethod("getDataWatcher", getItem()), true);
			NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutEntityMetadata).invoke(PC, PPOEM);
			try {
				NMSManager.getMethod("startRiding", EntityItem, EntityArmorStand).invoke(getItem(), getHolder());
				Object PPOM = PacketPlayOutMount.getConstructor(NMSManager.getNMSClass("Entity")).newInstance(getHolder());
				NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutMount).invoke(PC, PPOM);
			} catch(Exception ex){
				NMSManager.set(getHolder(), "passenger", getItem());
				Object PPOAE = PacketPlayOutAttachEntity.getConstructor(int.class, NMSManager.getNMSClass("Entity"), NMSManager.getNMSClass("Entity")).newInstance(0, getItem(), getHolder());
				NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutAttachEntity).invoke(PC, PPOAE);
			}
			return true;
		} catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Reads both entity ids from the stored entities and sends each player two single-id destroy
	 * packets, item first, then unregisters from HoloItemList; a failure returns false and leaves
	 * the registration in place.
	 */
	public boolean remove(){
		loadClasses();
		try {
			int EI = (int) NMSManager.invokeMethod("getId", item);
			int AS = (int) NMSManager.invokeMethod("getId", holder);
			for(Player p : Bukkit.getOnlinePlayers()){
				Object PC = NMSManager.getPlayerField(p, "playerConnection");
				Object PPOED = PacketPlayOutEntityDestroy.getConstructor(int[].class).newInstance(new Object[]{new int[]{ EI }});
				NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutEntityDestroy).invoke(PC, PPOED);
				PPOED = PacketPlayOutEntityDestroy.getConstructor(int[].class).newInstance(new Object[]{new int[]{ AS }});
				NMSManager.getMethod("sendPacket", PC.getClass(), PacketPlayOutEntityDestroy).invoke(PC, PPOED);
			}
			HoloItemList.removeHoloItem(this);
			return true;
		} catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Destroys and rebuilds both entities at the stored location, so the holder and item are new
	 * objects with new ids afterwards.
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
	 * Sets the location first, so update() respawns at L.
	 */
	public boolean teleport(Location L){
		this.location = L;
		return update();
	}
	
}
