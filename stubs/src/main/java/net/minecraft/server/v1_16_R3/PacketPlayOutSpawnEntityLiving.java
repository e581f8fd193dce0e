// Stand-in for the Minecraft server: spawns a living entity on the client.
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutSpawnEntityLiving extends PacketPlayOutSpawnEntity {
    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        super(entity);
    }
}
