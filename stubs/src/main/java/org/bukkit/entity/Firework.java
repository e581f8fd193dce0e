// Stand-in for the Minecraft server: a firework rocket; setting its meta launches it, which is printed.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
    private FireworkMeta meta = new FireworkMeta();

    public Firework(EntityType type, Location location) {
        super(type, location);
    }

    public FireworkMeta getFireworkMeta() {
        return meta.clone();
    }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta.clone();
        CraftServer.print("[firework] " + getEntityId() + " power " + meta.getPower() + " " + meta.getEffects());
    }
}
