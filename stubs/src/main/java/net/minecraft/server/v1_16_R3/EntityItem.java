// Stand-in for the Minecraft server: a server-side dropped item.
package net.minecraft.server.v1_16_R3;

/**
 * The item is a plain field here, not entity metadata.
 */
public class EntityItem extends Entity {
    private ItemStack itemStack;

    public EntityItem(World world, double x, double y, double z) {
        super(world);
        setPosition(x, y, z);
    }

    public void setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public String describe() {
        return super.describe() + " " + itemStack;
    }
}
