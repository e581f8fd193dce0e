// Stand-in for the Minecraft server: a server-side living entity.
package net.minecraft.server.v1_16_R3;

public class EntityLiving extends Entity {
    public EntityLiving(World world) {
        super(world);
    }
}
