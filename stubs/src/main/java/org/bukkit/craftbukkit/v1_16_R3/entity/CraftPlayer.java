// Stand-in for the Minecraft server: a player with its server-side handle.
package org.bukkit.craftbukkit.v1_16_R3.entity;

import net.minecraft.server.v1_16_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    private final EntityPlayer handle;

    public CraftPlayer(String name, Location location) {
        super(name, location);
        // The real CraftPlayer receives its handle; here it is made.
        handle = new EntityPlayer(((CraftWorld) location.getWorld()).getHandle());
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
