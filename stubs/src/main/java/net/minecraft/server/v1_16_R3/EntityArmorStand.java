// Stand-in for the Minecraft server: a server-side armor stand.
package net.minecraft.server.v1_16_R3;

/**
 * Unlike the server, which keeps these flags in entity metadata, this stub keeps them as plain
 * fields.
 */
public class EntityArmorStand extends EntityLiving {
    private boolean marker, small, basePlate = true;

    public EntityArmorStand(World world, double x, double y, double z) {
        super(world);
        setPosition(x, y, z);
    }

    public void setMarker(boolean flag) {
        marker = flag;
    }

    public void setSmall(boolean flag) {
        small = flag;
    }

    public void setBasePlate(boolean flag) {
        basePlate = flag;
    }

    @Override
    public String describe() {
        return super.describe() + (marker ? " marker" : "") + (small ? " small" : "") + (basePlate ? "" : " no-baseplate");
    }
}
