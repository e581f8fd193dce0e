// Stand-in for the Minecraft server: a server-side item stack.
package net.minecraft.server.v1_16_R3;

public class ItemStack {
    private final String item;
    private final int count;

    public ItemStack(String item, int count) {
        this.item = item;
        this.count = count;
    }

    @Override
    public String toString() {
        return count + " " + item.toLowerCase();
    }
}
