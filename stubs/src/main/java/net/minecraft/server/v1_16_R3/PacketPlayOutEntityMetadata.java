// Stand-in for the Minecraft server: an entity's metadata; it carries the custom name as it was when the packet was made.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutEntityMetadata implements Packet<Object> {
    private final int id;
    private final String name;

    public PacketPlayOutEntityMetadata(int id, DataWatcher dataWatcher, boolean all) {
        this.id = id;
        IChatBaseComponent customName = dataWatcher.getEntity().getCustomName();
        name = customName == null ? "" : customName.getString();
    }

    @Override
    public void a(PlayerConnection connection) {
        String[] entity = connection.entities.get(id);
        if (entity != null) {
            entity[1] = name;
        }
    }
}
