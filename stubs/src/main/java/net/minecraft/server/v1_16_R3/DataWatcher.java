// Stand-in for the Minecraft server: an entity's metadata.
package net.minecraft.server.v1_16_R3;

public class DataWatcher {
    private final Entity entity;

    public DataWatcher(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
