// Stand-in for the Minecraft server: spawns an entity on the client.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutSpawnEntity implements Packet<Object> {
    private final int id;
    private final String type, position;

    public PacketPlayOutSpawnEntity(Entity entity) {
        id = entity.getId();
        type = entity.describe();
        position = entity.locX + "," + entity.locY + "," + entity.locZ;
    }

    @Override
    public void a(PlayerConnection connection) {
        connection.entities.put(id, new String[] {type, "", position, ""});
    }
}
