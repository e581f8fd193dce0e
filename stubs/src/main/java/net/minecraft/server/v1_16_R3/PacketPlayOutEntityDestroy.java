// Stand-in for the Minecraft server: removes entities from the client.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutEntityDestroy implements Packet<Object> {
    private final int[] ids;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.ids = ids;
    }

    @Override
    public void a(PlayerConnection connection) {
        for (int id : ids) {
            connection.entities.remove(id);
        }
    }
}
