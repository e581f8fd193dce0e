// Stand-in for the Minecraft server: biomes; the stand-in's worlds are flat plains.
package org.bukkit.block;

public enum Biome {
    PLAINS
}
