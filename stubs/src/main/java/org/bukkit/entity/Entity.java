// Stand-in for the Minecraft server: an entity in a world; its id comes from the server's entity counter.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

public class Entity {
    private final int id = net.minecraft.server.v1_16_R3.Entity.nextId();
    private final EntityType type;
    private Location location;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public int getEntityId() {
        return id;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        // This always succeeds here; the real server refuses dead entities and vehicles that carry
        // passengers.
        this.location = location.clone();
        CraftServer.print("[teleport] " + this + " to " + location);
        return true;
    }

    @Override
    public String toString() {
        return type + " " + id;
    }
}
