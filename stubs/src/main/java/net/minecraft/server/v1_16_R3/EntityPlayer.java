// Stand-in for the Minecraft server: the server-side player with its connection.
package net.minecraft.server.v1_16_R3;

public class EntityPlayer extends EntityLiving {
    public final PlayerConnection playerConnection = new PlayerConnection();
    public int ping;

    public EntityPlayer(World world) {
        super(world);
    }
}
