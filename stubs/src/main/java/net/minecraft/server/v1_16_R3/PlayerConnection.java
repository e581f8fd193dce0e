// Stand-in for the Minecraft server: a player's connection; it keeps what the client was sent: the entities it still has, their names and mounts.
package net.minecraft.server.v1_16_R3;

import java.util.Map;
import java.util.TreeMap;

public class PlayerConnection {
    /** Entity id to type, name, position and vehicle id, as the client knows them. */
    public final Map<Integer, String[]> entities = new TreeMap<>();

    public void sendPacket(Packet<?> packet) {
        packet.a(this);
    }
}
