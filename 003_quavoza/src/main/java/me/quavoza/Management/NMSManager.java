package me.quavoza.Management;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class NMSManager {
  /**
   * The last part of the server's package name, for example "v1_16_R3".
   */
  public static String getVersion () {
    return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
  }
  /**
   * A class that this server does not have gives null.
   */
  public static Class<?> getNMSClass (String Name) {
    try {
      return Class.forName("net.minecraft.server." + getVersion() + "." + Name);
    } catch (ClassNotFoundException e) {
      return null;
    }
  }
  public static Class<?> getOBCClass (String Name) {
    try {
      return Class.forName("org.bukkit.craftbukkit." + getVersion() + "." + Name);
    } catch (ClassNotFoundException e) {
      return null;
    }
  }
  /**
   * The first public method of that name whose parameters accept the given types, so that
   * startRiding(Entity) is found for an armor stand. Gives null where none matches.
   */
  public static Method getMethod (String Name, Class<?> C, Class<?>... Parameters) {
    for (Method m : C.getMethods()) {
      Class<?>[] p = m.getParameterTypes();
      if (m.getName().equals(Name) && p.length == Parameters.length) {
        boolean match = true;
        for (int i = 0; i < p.length; i++) {
          if (!p[i].isAssignableFrom(Parameters[i])) match = false;
        }
        if (match) return m;
      }
    }
    return null;
  }
  public static Object invokeMethod (String Name, Object O) throws Exception {
    return getMethod(Name, O.getClass()).invoke(O);
  }
  /**
   * A public field of the player's server handle, for example "playerConnection".
   */
  public static Object getPlayerField (Player P, String Field) throws Exception {
    Object handle = P.getClass().getMethod("getHandle").invoke(P);
    return handle.getClass().getField(Field).get(handle);
  }
  public static void set (Object O, String Field, Object Value) throws Exception {
    O.getClass().getField(Field).set(O, Value);
  }
}
