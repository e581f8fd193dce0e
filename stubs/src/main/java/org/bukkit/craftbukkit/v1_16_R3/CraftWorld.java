// Stand-in for the Minecraft server: a world with its server-side handle.
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.World;

public class CraftWorld extends World {
    private final net.minecraft.server.v1_16_R3.World handle = new net.minecraft.server.v1_16_R3.World(this);

    public CraftWorld(String name) {
        super(name);
    }

    public net.minecraft.server.v1_16_R3.World getHandle() {
        return handle;
    }
}
