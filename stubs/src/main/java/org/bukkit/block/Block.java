// Stand-in for the Minecraft server: one block of a world.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /**
     * The block itself, or nothing for air and where the tool is no pickaxe good enough for it: stone, coal, quartz
     * and nether gold ore need any pickaxe, iron and lapis ore a stone one, the other ores an iron one.
     */
    public Collection<ItemStack> getDrops(ItemStack tool) {
        if (type == Material.AIR) {
            return List.of();
        }
        int needed = switch (type) {
            case STONE, COBBLESTONE, COAL_ORE, NETHER_QUARTZ_ORE, NETHER_GOLD_ORE -> 1;
            case IRON_ORE, LAPIS_ORE -> 2;
            case GOLD_ORE, DIAMOND_ORE, EMERALD_ORE, REDSTONE_ORE -> 3;
            default -> 0;
        };
        int tier = List.of(Material.WOODEN_PICKAXE, Material.STONE_PICKAXE, Material.IRON_PICKAXE, Material.DIAMOND_PICKAXE)
                .indexOf(tool.getType()) + 1;
        return tier >= needed ? List.of(new ItemStack(type)) : List.of();
    }

    public Biome getBiome() {
        return Biome.PLAINS;
    }
}
