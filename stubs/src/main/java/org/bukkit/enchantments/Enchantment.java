// Stand-in for the Minecraft server: an enchantment.
package org.bukkit.enchantments;

public class Enchantment {
    public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH");

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Real enchantments print their key too.
        return name;
    }
}
