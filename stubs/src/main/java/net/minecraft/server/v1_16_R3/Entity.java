// Stand-in for the Minecraft server: a server-side entity; ids come from one counter shared with the Bukkit entities.
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Entity {
    private static final AtomicInteger ENTITY_COUNT = new AtomicInteger();

    private final int id = nextId();
    private final DataWatcher dataWatcher = new DataWatcher(this);
    final List<Entity> passengers = new ArrayList<>();
    private final World world;
    double locX, locY, locZ;
    private IChatBaseComponent customName;
    private boolean customNameVisible, invisible, invulnerable;
    private Entity vehicle;

    public Entity(World world) {
        this.world = world;
    }

    public static int nextId() {
        return ENTITY_COUNT.incrementAndGet();
    }

    public int getId() {
        return id;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
    }

    public World getWorld() {
        return world;
    }

    public void setPosition(double x, double y, double z) {
        locX = x;
        locY = y;
        locZ = z;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        // Yaw and pitch are ignored in this stub, while the server's Entity keeps them as the
        // entity's rotation.
        setPosition(x, y, z);
    }

    public IChatBaseComponent getCustomName() {
        return customName;
    }

    public void setCustomName(IChatBaseComponent name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    public void setInvisible(boolean flag) {
        invisible = flag;
    }

    public void setInvulnerable(boolean flag) {
        invulnerable = flag;
    }

    public boolean startRiding(Entity vehicle) {
        if (this.vehicle != null) {
            this.vehicle.passengers.remove(this);
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    /** What a client is told this entity is. */
    public String describe() {
        return getClass().getSimpleName().replace("Entity", "");
    }
}
